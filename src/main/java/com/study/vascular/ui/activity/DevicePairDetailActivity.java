/*
 * Drives the pairing screen for one DeviceType passed in the intent. It shows a pager of device
 * images with a matching description line, and hands the pair and buy buttons to a
 * DevicePairPresenter built from the type's filter name. The presenter's view callbacks are turned
 * into toasts, dialogs, a system Bluetooth enable request or a scan list. initData must run before
 * initView and initListeners, because both read deviceType and the presenter. A device picked from
 * the list opens PairSuccessfulActivity under request 205. A matching result posts an event and
 * closes this screen.
 */
package com.study.vascular.ui.activity;

import android.app.Activity;
import android.app.DialogFragment;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.study.common.log.LogUtils;
import com.study.vascular.R;
import com.study.vascular.base.BaseActivity;
import com.study.vascular.core.connect.BltDevice;
import com.study.vascular.core.connect.DeviceManager;
import com.study.vascular.manager.store.AppStoreNavigator;
import com.study.vascular.model.EventBusBean;
import com.study.vascular.persistence.bean.DeviceType;
import com.study.vascular.ui.callback.LinkSpan;
import com.study.vascular.ui.contract.BleSettingsContract;
import com.study.vascular.ui.presenter.DevicePairPresenter;
import com.study.vascular.ui.fragment.BleListDialogFragment;
import com.study.vascular.ui.view.CircleIndicatorView;
import com.study.vascular.utils.AppNameHelper;
import com.study.vascular.utils.DeviceInfoUtils;
import com.study.common.utils.HuaweiHealthLauncher;
import com.study.vascular.utils.StatusBarUtil;
import com.study.vascular.utils.ToastUtils;
import com.obrora.extra.dialog.CommonDialog;
import com.obrora.extra.dialog.Dialogs;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Callback target of the presenter. The connected dialog and the scan list are kept in fields so
 * repeated callbacks reuse them, while the other notices are built fresh each time.
 */
public class DevicePairDetailActivity extends BaseActivity implements BleSettingsContract.BleSettingsView {

    @BindView(R.id.indicator_view)
    CircleIndicatorView indicatorView;
    @BindView(R.id.tv_device_content)
    TextView tvDeviceContent;
    @BindView(R.id.vp_device_img)
    ViewPager vpDeviceImg;
    @BindView(R.id.btn_pair_device)
    Button btnPairDevice;
    @BindView(R.id.btn_buy_device)
    TextView btnBuyDevice;

    /**
     * Set from the "flag" extra in initData, which start() fills. The views, listeners, dialogs
     * and scan all read it afterwards.
     */
    private DeviceType deviceType;

    /**
     * Bound to the thread that creates the activity, and used by showEnabled to queue the list
     * dialog and the delayed scan start.
     */
    private Handler handler = new Handler();
    private BleSettingsContract.BleSettingsPresenter presenter;
    private PairImageAdapter pagerAdapter;
    /**
     * Built by the first showName and reused after that, so later calls only re-show it.
     */
    private DialogFragment connectedDialog;
    /**
     * Built by the first showEnabled and reused. showEnableDialog, showTimeout and the dialog's
     * own button 1 dismiss it, showDisconnected resets it, and showDevice feeds it scan results.
     */
    private BleListDialogFragment bleListDialog;

    /**
     * Puts the device type under the "flag" extra, which initData reads back with
     * getParcelableExtra.
     */
    public static void start(Context context, DeviceType deviceType) {
        context.startActivity(new Intent(context, DevicePairDetailActivity.class)
                .putExtra("flag", deviceType));
    }

    @Override
    public void initData(Intent intent) {
        StatusBarUtil.setStatusBarColor(this, R.color.bg_white);
        // Reads the launching intent through getIntent(), not the parameter. A missing extra gives
        // null, and the presenter line below would then throw.
        deviceType = getIntent().getParcelableExtra("flag");
        LogUtils.i(TAG, "initData mDeviceType " + deviceType);
        // The presenter is keyed by the filter name and attached here, before the click listeners
        // that call it are set.
        presenter = new DevicePairPresenter(deviceType.getFilterName());
        attachPresenter(presenter);
    }

    @Override
    public void initView() {
        setToolbarTitle(R.string.pair);
        // The page count comes from the description list, while the images come from resolveImages
        // by product type. The text starts at description 0 to match page 0, so that list must not
        // be empty.
        pagerAdapter = new PairImageAdapter(deviceType.getDeviceDesrcribes().size());
        tvDeviceContent.setText(deviceType.getDeviceDesrcribes().get(0));
        vpDeviceImg.setAdapter(pagerAdapter);
        indicatorView.setUpWithViewPager(vpDeviceImg);
    }

    @Override
    public void initListeners() {
        // Keeps the text in step with the page. A position past the last description falls back to
        // description 0: with 2 descriptions, positions 0 and 1 map directly and position 2 shows
        // description 0.
        vpDeviceImg.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position > deviceType.getDeviceDesrcribes().size() - 1) {
                    tvDeviceContent.setText(deviceType.getDeviceDesrcribes().get(0));
                    return;
                }
                tvDeviceContent.setText(deviceType.getDeviceDesrcribes().get(position));
            }
        });

        //配对设备
        btnPairDevice.setOnClickListener(this::onPairClick);
        //购买设备
        btnBuyDevice.setOnClickListener(this::onBuyClick);
    }


    /**
     * Pairing starts in requestEnable. The same call is made again after the system enable request
     * returns and after a permission denial.
     */
    private void onPairClick(View v) {
        presenter.requestEnable((Activity) this);
    }


    private void onBuyClick(View v) {
        openBuyPage();
    }

    /**
     * Product type 0 opens its own product page, and every other type opens the store home page.
     */
    private void openBuyPage() {
        if (deviceType.getProductType() == 0) {
            DeviceInfoUtils.openUrl(this, "https://m.vmall.com/product/10086081129119.html?");
        } else {
            DeviceInfoUtils.openUrl(this, "https://m.vmall.com");
        }
    }

    /**
     * The argument is a string resource id. One id is special-cased to show the app name returned
     * for the filter name instead of that string's text.
     */
    @Override
    public void showProgress(int progress) {
        if (progress == R.string.forward_to_huawei_health_app_2) {
            ToastUtils.show(AppNameHelper.getAppName(context, deviceType.getFilterName()));
        } else {
            ToastUtils.show(getString(progress));
        }
    }

    /**
     * The message's "()" placeholder receives info, so info "X" turns "...()" into "...(X)". The
     * button calls presenter.onPermissionDenied, and the isAdded check stops a second call from
     * showing the same fragment twice.
     */
    @Override
    public void showName(String info) {
        if (connectedDialog == null) {
            connectedDialog = Dialogs.showCancelable(this, getString(R.string.note),
                    getString(R.string.device_connected_dialog_msg).replace("()", "(" + info + ")"),
                    true, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            presenter.onPermissionDenied(DevicePairDetailActivity.this);
                        }
                    });
        }
        if (!connectedDialog.isAdded()) {
            connectedDialog.show(getFragmentManager(), "DeviceConnectedDialog");
        }
    }

    /**
     * Non-cancelable notice whose positive button launches the health app. Any open scan list is
     * dismissed once it is shown.
     */
    @Override
    public void showEnableDialog() {
        new CommonDialog.Builder(context)
                .setTitle(R.string.dialog_title_note)
                .setMessage(buildSupportText())
                .setCancelable(false)
                .setPositiveListener(this::onSupportClick)
                .build()
                .show(getFragmentManager(), TAG);
        if (bleListDialog != null) {
            bleListDialog.dismiss();
        }
    }

    private void onSupportClick(View v) {
        HuaweiHealthLauncher.launchHuaweiHealth(context);
    }

    /**
     * The message is the app name followed by a fixed string. The click span and the color span
     * cover the same range [length-11, length), so a 40-character message spans 29 to 40.
     * SPAN_EXCLUSIVE_INCLUSIVE lets text appended at the end join the span.
     */
    private SpannableString buildSupportText() {
        String string = AppNameHelper.getAppName(context, deviceType.getFilterName()) + getString(R.string.check_support_device_simple);
        SpannableString spannable = new SpannableString(string);
        // the last 11 characters act as a link to the supported device list
        LinkSpan span = new LinkSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(DevicePairDetailActivity.this,
                        ShowSupportDeviceActivity.class));
            }
        };
        spannable.setSpan(span, string.length() - 11, string.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Colors the same tail as the click span. Both uses of 11 must change together.
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)),
                string.length() - 11, string.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannable;
    }

    @Override
    public void showNoDevice() {
        new CommonDialog.Builder(context)
                .setTitle(R.string.dialog_title_note)
                .setMessage(R.string.note_device_not_support)
                .build()
                .show(getFragmentManager(), TAG);
    }

    /**
     * Non-cancelable dialog whose positive button sends the user to the app store through
     * AppStoreNavigator.
     */
    @Override
    public void showConnected() {
        new CommonDialog.Builder(context)
                .setTitle(R.string.dialog_title_request_permission)
                .setMessage(R.string.forward_to_huawei_health_app_1)
                .setCancelable(false)
                .setPositiveListener(this::onPermissionClick)
                .build()
                .show(getFragmentManager(), TAG);
    }

    private void onPermissionClick(View v) {
        AppStoreNavigator.getInstance().jumpToAppStore(this);
    }

    /**
     * Creates the scan list once, with type 0. Button code 1 closes it, and a tapped device opens
     * PairSuccessfulActivity for request 205, which onActivityResult handles.
     */
    @Override
    public void showEnabled(boolean fromEnable) {
        if (bleListDialog == null) {
            bleListDialog = new BleListDialogFragment();
            bleListDialog.setType(0);
            bleListDialog.setOnDialogClickListener(new BleListDialogFragment.DialogClickListener() {
                @Override
                public void onButtonClick(int buttonCode) {
                    if (buttonCode == 1) {
                        bleListDialog.dismiss();
                    }
                }

                @Override
                public void onDeviceClick(BltDevice bltDevice) {
                    Intent intent = new Intent(context, PairSuccessfulActivity.class);
                    intent.putExtra("device", bltDevice);
                    startActivityForResult(intent, 205);
                }
            });
        }
        bleListDialog.setCancelable(false);
        // Posting lets the current call return before the dialog is shown. With fromEnable true,
        // startScan waits 2000 ms and receives 2000; with false it runs at once with 0.
        handler.post(this::showBleList);
        long duration = (fromEnable ? 2000 : 0L);
        handler.postDelayed(() -> startScan(duration), duration);
    }

    /**
     * executePendingTransactions makes isAdded reflect any show still queued, so two close calls
     * don't add the dialog twice.
     */
    private void showBleList() {
        getSupportFragmentManager().executePendingTransactions();
        if (!bleListDialog.isAdded()) {
            bleListDialog.show(getSupportFragmentManager(), "bleListDialog");
        }
    }

    /**
     * Sets the product type on the shared DeviceManager first, then hands the delay value to the
     * presenter.
     */
    private void startScan(long duration) {
        DeviceManager.getInstance().applyDeviceType(deviceType.getProductType());
        presenter.setDuration(duration);
    }

    /**
     * Asks the system to turn Bluetooth on. Whatever the outcome, the result re-enters
     * requestEnable through request code 10002.
     */
    @Override
    public void showRetrying() {
        startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 10002);
    }

    @Override
    public void showDisconnected() {
        bleListDialog.reset();
    }

    @Override
    public void showTimeout(int point) {
        if (bleListDialog != null) {
            bleListDialog.dismiss();
        }
    }

    /**
     * Request 10002 retries requestEnable whatever resultCode is. Request 205 counts only when the
     * result code is also 205; then an EventBusBean with code 13 goes out on the default bus and
     * this screen closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10002) {
            presenter.requestEnable((Activity) this);
        }
        if (requestCode == 205 && resultCode == 205) {
            EventBus.getDefault().post(new EventBusBean(13));
            finish();
        }
    }

    /**
     * The add runs through runOnUiThread, so the dialog is touched on the UI thread whatever
     * thread calls this. Null devices, and devices arriving before the list exists, are dropped.
     */
    @Override
    public void showDevice(BltDevice device) {
        runOnUiThread(() -> addBleDevice(device));
    }

    private void addBleDevice(BltDevice device) {
        if (bleListDialog != null && device != null) {
            bleListDialog.addDevice(device);
        }
    }

    @Override
    public void showSettings() {
        presenter.onPermissionGranted(this);
    }

    /**
     * Only 1002, -2, 1004 and 1005 act, and any other value does nothing. 1002 shows a toast. The
     * other three pick a dialog: when neither isEmui nor isHuaweiBrand holds, a non-cancelable
     * dialog links to the local FAQ page; otherwise a dialog offers to open the health app.
     */
    @Override
    public void showRssi(int point) {
        switch (point) {
            case 1002:
                showToast(R.string.toast_no_health_app);
                break;
            case -2:
            case 1004:
            case 1005:
                if (!DeviceInfoUtils.isEmui() && !DeviceInfoUtils.isHuaweiBrand()) {
                    LogUtils.d(TAG, "是非华为手机");
                    new CommonDialog.Builder(this)
                            .setTitle(R.string.hint)
                            .setMessage(R.string.third_phone_pair_error)
                            .setPositiveButton(R.string.conform)
                            .setCancelable(false)
                            .setPositiveListener(this::onFaqClick)
                            .build()
                            .show(getFragmentManager(), "third_phone_pair_error");
                } else {
                    new CommonDialog.Builder(this)
                            .setTitle(R.string.hint)
                            .setMessage(R.string.toast_healthapp_version_error)
                            .setPositiveListener(this::onHealthAppClick)
                            .build()
                            .show(getFragmentManager(), TAG);
                }
                break;
            default:
                break;
        }
    }

    private void onFaqClick(View v) {
        ShowH5Activity.launch(this, "file:////android_asset/FAQ_help/FAQ_syncFiled_01.html");
    }

    private void onHealthAppClick(View v) {
        HuaweiHealthLauncher.launchHuaweiHealth(this);
    }

    /**
     * A permission denial starts the enable flow again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        presenter.requestEnable((Activity) this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_paire;
    }

    /**
     * Pager of plain ImageViews whose count is given by the caller. The image for position p is
     * imageIds[p], so every position must stay below imageIds.length.
     */
    class PairImageAdapter extends PagerAdapter {
        private int[] imageIds;
        private int pageCount;

        PairImageAdapter(int size) {
            imageIds = resolveImages();
            pageCount = size;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is its ImageView itself, so an identity check is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Builds a new ImageView for each page, adds it to the container and returns it as the
            // key, which destroyItem later removes.
            ImageView imageView = new ImageView(DevicePairDetailActivity.this);
            imageView.setImageResource(this.imageIds[position]);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        /**
         * Product types 0 and 1 each get two images, and every other type gets one. It reads
         * deviceType, so the adapter must be built after initData.
         */
        private int[] resolveImages() {
            int productType = deviceType.getProductType();
            if (productType == 0) {
                return new int[]{
                        R.drawable.bg_watch_1,
                        R.drawable.bg_watch_2
                };
            } else if (productType == 1) {
                return new int[]{
                        R.drawable.bg_watch_molly_1,
                        R.drawable.bg_watch_molly_2
                };
            } else {
                return new int[]{
                        R.drawable.bg_watch_general_1
                };
            }
        }
    }
}
