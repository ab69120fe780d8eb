/*
 * Shows and edits one stored user passed in the intent. On open, UserInfoDownloadPresenter fetches
 * the server record in the background, and onQueried then reloads the user from UserInfoManager.
 * Each edit from the shared rows or from the area picker calls upload, which sends the bean
 * through modifyPresenter; onUploadSuccess then writes it locally. InputInfoActivity also uses the
 * static initRows, ageOf and showUser, passing its own holder and change action.
 */
package com.study.vascular.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.obrora.extra.dialog.ListPickerDialog;
import com.study.common.log.LogUtils;
import com.study.vascular.R;
import com.study.vascular.base.BaseActivity;
import com.study.vascular.model.Birthday;
import com.study.vascular.model.EventBusBean;
import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.vascular.persistence.manager.UserInfoManager;
import com.study.vascular.ui.callback.UploadView;
import com.study.vascular.ui.contract.LoginCallback;
import com.study.vascular.ui.dialog.DialogFactory;
import com.study.vascular.ui.presenter.ParseSyncPresenter;
import com.study.vascular.ui.presenter.UserInfoDownloadPresenter;
import com.study.vascular.ui.presenter.UserInfoModifyPresenter;
import com.study.vascular.ui.view.RecordView;
import com.study.vascular.utils.CityDataLoader;
import com.study.vascular.utils.EmojiUtils;
import com.study.vascular.utils.ReLoginHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

/**
 * 个人信息：type 1 本人，type 2 家人。打开时从服务端下载该用户的记录，
 * 每次修改昵称、出生日期、身高、体重或地区后保存到服务端，成功后保存到本地并通知我的页面刷新。
 */
public class PersonalInfoActivity extends BaseActivity implements UploadView, RecordView {
    private static final int REQUEST_CITY = 1;

    /**
     * Replaced by the downloaded row in onQueried; the rows read it through a holder, so edits
     * reach whichever object it holds.
     */
    private UserInfoBean mUser;
    private int mType;
    private UserInfoModifyPresenter modifyPresenter;
    private UserInfoDownloadPresenter downloadPresenter;
    private LoginCallback mLoginTask;

    public static void start(Context context, UserInfoBean user, int type) {
        Intent intent = new Intent(context, PersonalInfoActivity.class);
        intent.putExtra("user", user);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override
    public void initData(Intent intent) {
        mUser = intent.getParcelableExtra("user");
        mType = intent.getIntExtra("type", 1);
        // 本人的记录同时写入已同意的协议版本
        modifyPresenter = mType == 1 ? new ParseSyncPresenter() : new UserInfoModifyPresenter();
        attachPresenter(modifyPresenter);
        downloadPresenter = new UserInfoDownloadPresenter();
        attachPresenter(downloadPresenter);
    }

    @Override
    public void initView() {
        // Without a user there is nothing to show, so the page closes; loadData checks the same
        // case.
        if (mUser == null) {
            finish();
            return;
        }
        setToolbarTitle(R.string.mine_personal_profile);
        // Here every row change uploads at once. The holder lambda reads mUser at each tap, so the
        // user that onQueried swapped in is the one edited.
        initRows(this, () -> mUser, this::upload);
        findViewById(R.id.ll_area).setOnClickListener(v -> showProvincePicker());
        refreshViews();
    }

    @Override
    public void loadData() {
        if (mUser == null) {
            return;
        }
        // goal 101 is the download at sign-in (it also sets the current user); here only the
        // records are stored
        if (mType == 1) {
            // The user's own record uses goal 102; a family member uses the plain download.
            downloadPresenter.submitTextWithType(mUser.getUserStudyId(), 102);
        } else {
            downloadPresenter.submitText(mUser.getUserStudyId());
        }
    }

    /**
     * Lets the row listeners fetch the user when a tap happens rather than when initRows ran,
     * because the caller may swap its user object.
     */
    interface UserHolder {
        UserInfoBean get();
    }

    /**
     * 昵称、出生日期、身高、体重的选择；选定后写入 holder 的用户并运行 onChanged
     */
    static void initRows(BaseActivity activity, UserHolder holder, Runnable onChanged) {
        // Each row opens its picker preset from the current value. A picked value is written to
        // the user and onChanged runs; an empty or emoji nickname only shows a toast and changes
        // nothing.
        activity.findViewById(R.id.ll_nickname).setOnClickListener(v -> DialogFactory.showNicknameInput(activity,
                holder.get().getUsername(), text -> {
                    if (TextUtils.isEmpty(text.trim())) {
                        activity.showToast(R.string.input_tip);
                    } else if (EmojiUtils.containsEmoji(text)) {
                        activity.showToast(R.string.nickname_emoji);
                    } else {
                        holder.get().setUsername(text.trim());
                        onChanged.run();
                    }
                }));
        activity.findViewById(R.id.ll_birthday).setOnClickListener(v -> {
            Birthday birthday = new Birthday();
            int age = holder.get().getAge();
            // The picker is preset from the stored age: an age of 30 gives the year 30 before the
            // current one, and no age gives -1. Month and day are always -1, because the age alone
            // does not keep them.
            birthday.setYear(age > 0 ? Calendar.getInstance().get(Calendar.YEAR) - age : -1);
            birthday.setMonth(-1);
            birthday.setDay(-1);
            DialogFactory.showBirthdayPicker(activity, birthday, (year, month, day) -> {
                // Only the age derived from the picked date is stored; the date itself is dropped.
                holder.get().setAge(ageOf(year, month, day));
                onChanged.run();
            });
        });
        activity.findViewById(R.id.ll_height).setOnClickListener(v -> DialogFactory.showHeightPicker(activity,
                holder.get().getHeight(), height -> {
                    holder.get().setHeight(height);
                    onChanged.run();
                }));
        activity.findViewById(R.id.ll_weight).setOnClickListener(v -> DialogFactory.showWeightPicker(activity,
                holder.get().getBodyweight(), weight -> {
                    holder.get().setBodyweight(weight);
                    onChanged.run();
                }));
    }

    /**
     * 周岁：今年的生日未到时减一
     */
    static int ageOf(int year, int month, int day) {
        Calendar now = Calendar.getInstance();
        // month is compared 1-based, matching the +1 on Calendar.MONTH. For example, if today is
        // month 6 day 15, today is 615: a birthday of month 7 day 1 (701) takes one year off the
        // difference, while a birthday of month 6 day 15 (615) does not.
        int age = now.get(Calendar.YEAR) - year;
        int today = (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DATE);
        return month * 100 + day > today ? age - 1 : age;
    }

    static void showUser(BaseActivity activity, UserInfoBean user) {
        // Empty text, or a number of zero or less, shows the not-set text; height and weight get
        // cm and kg appended.
        String notSet = activity.getString(R.string.not_set);
        ((TextView) activity.findViewById(R.id.tv_nickname)).setText(TextUtils.isEmpty(user.getUsername()) ? notSet : user.getUsername());
        ((TextView) activity.findViewById(R.id.tv_birthday)).setText(user.getAge() > 0 ? activity.getString(R.string.age_format, user.getAge()) : notSet);
        ((TextView) activity.findViewById(R.id.tv_height)).setText(user.getHeight() > 0 ? user.getHeight() + "cm" : notSet);
        ((TextView) activity.findViewById(R.id.tv_weight)).setText(user.getBodyweight() > 0 ? user.getBodyweight() + "kg" : notSet);
        ((TextView) activity.findViewById(R.id.tv_area)).setText(TextUtils.isEmpty(user.getProvince()) ? notSet : user.getProvince());
    }

    private void refreshViews() {
        showUser(this, mUser);
    }

    private void showProvincePicker() {
        // The province chosen here is passed to CityPickerActivity, whose result comes back under
        // REQUEST_CITY.
        new ListPickerDialog.Builder<String>(this)
                .setTitle(R.string.choice_area)
                .setItems(CityDataLoader.getProvinceNames())
                .setListener(province -> {
                    Intent intent = new Intent(this, CityPickerActivity.class);
                    intent.putExtra("province", province);
                    startActivityForResult(intent, REQUEST_CITY);
                })
                .build().show(getFragmentManager(), "province");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CITY && resultCode == RESULT_OK) {
            // The province and city are stored joined by one space, then uploaded like any other
            // edit; a cancelled picker changes nothing.
            mUser.setProvince(data.getStringExtra("province") + " " + data.getStringExtra("city"));
            upload();
        }
    }

    private void upload() {
        // The view shows the new value before the server answers; onUploadSuccess or
        // onUploadFailed hides the loading view.
        refreshViews();
        showLoading();
        modifyPresenter.loadUserInfo(mUser);
    }

    @Override
    public void onUploadSuccess() {
        hideLoading();
        // The local write follows the server's success; a failure leaves the local row as it was.
        UserInfoManager.getInstance().save(mUser);
        EventBus.getDefault().post(new EventBusBean(5));
    }

    @Override
    public void onUploadFailed() {
        hideLoading();
        showToast(R.string.save_fail);
    }

    @Override
    public void showError() {
        // Parse 会话失效：重新登录后再保存
        if (mLoginTask != null) {
            mLoginTask.unregister();
        }
        // The old callback is unregistered so that only one is registered. After sign-in, the
        // callback unregisters itself and repeats the upload of the same bean; closing the login
        // dialog leads to the re-login prompt through onNetworkError.
        mLoginTask = new LoginCallback(this) {
            @Override
            public void onSuccess() {
                mLoginTask.unregister();
                modifyPresenter.loadUserInfo(mUser);
            }

            @Override
            public void dismiss() {
                super.dismiss();
                onNetworkError();
            }
        };
        mLoginTask.register();
    }

    @Override
    public void onNetworkError() {
        runOnUiThread(() -> ReLoginHelper.showReLoginIfNeeded(this));
    }

    @Override
    public void onQueried(int goal, String accountId) {
        // Downloads for other accounts are ignored.
        if (!accountId.equals(mUser.getAccountId())) {
            return;
        }
        // 下载在后台线程保存，界面在主线程刷新
        runOnUiThread(() -> {
            // The user is re-read from the database rather than taken from the download, so only
            // an effective row of this study replaces mUser; with no match, the shown user stays.
            for (UserInfoBean user : UserInfoManager.getInstance().getUsers()) {
                if (accountId.equals(user.getAccountId())) {
                    mUser = user;
                    refreshViews();
                }
            }
        });
    }

    @Override
    public void onQueryResult(int code, String message, String info) {
        // Query results and an invalid download session are only logged here.
        LogUtils.i(TAG, "download " + message);
    }

    @Override
    public void onSessionInvalid() {
        LogUtils.i(TAG, "download session invalid");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLoginTask != null) {
            mLoginTask.unregister();
        }
    }
}
