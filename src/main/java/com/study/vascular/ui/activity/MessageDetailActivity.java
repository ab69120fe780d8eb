/*
 * Shows one stored message (date, title, content) that arrives in the launching intent's "bundle"
 * extra under the key "mine_message". onCreate sets the toolbar title and then calls loadMessage.
 * loadMessage may first save the message through MineMessageManager and tell the list screen over
 * RxBus, then fills the three text views. Those views are bound by
 * MessageDetailActivity_ViewBinding, so binding must be done before loadMessage reads them.
 */
package com.study.vascular.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.study.vascular.R;
import com.study.vascular.base.BaseActivity;
import com.study.vascular.manager.RxBus;
import com.study.vascular.persistence.callback.ResultCallback;
import com.study.vascular.persistence.manager.MineMessageManager;
import com.study.vascular.persistence.bean.MineMessage;

public class MessageDetailActivity extends BaseActivity {

    @BindView(R.id.tv_message_detail)
    TextView mTvMessageDetail;

    @BindView(R.id.tv_message_time)
    TextView mTvMessageTime;

    @BindView(R.id.tv_message_title)
    TextView mTvMessageTitle;

    private MineMessage mineMessage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setToolbarTitle(getString(R.string.mine_message_detail));

        loadMessage();
    }

    /**
     * When the bundle flag "StartFromPushNotification" is set, the message is stored through
     * MineMessageManager before it is shown. Once saved, the message list is asked to reload
     * (RxBus event 11111).
     */
    private void loadMessage() {
        Bundle bundle = this.getIntent().getBundleExtra("bundle");
        this.mineMessage = bundle.getParcelable("mine_message");
        // The flag is read from the same bundle, and a missing key reads as false, so a message
        // opened from the list is shown without being saved again.
        final boolean startFromPush = this.getIntent().getBundleExtra("bundle").getBoolean("StartFromPushNotification");
        if (startFromPush) {
            // The save is asynchronous, so the RxBus post comes later, possibly after the views
            // are filled. NoOpCallback's empty onError drops any save error.
            MineMessageManager.getInstance().saveAsync(this.mineMessage,new NoOpCallback() {
                @Override
                public void onSuccess(Object ret) {
                    // The saved message is the event payload; MessageMineActivity listens for
                    // 11111 and restarts its paging from page 0.
                    RxBus.getInstance().post(11111, mineMessage);
                }
            });
        }
        // Without a parcelled message, the views keep what the layout defines.
        if (this.mineMessage == null) return;

        // Each field is set only when non-empty, so an empty date, title or content leaves that
        // view unchanged.
        if (!TextUtils.isEmpty(mineMessage.getDate())) {
            mTvMessageTime.setText(mineMessage.getDate());
        }
        if (!TextUtils.isEmpty(mineMessage.getTitle())) {
            mTvMessageTitle.setText(mineMessage.getTitle());
        }
        if (!TextUtils.isEmpty(mineMessage.getContent())) {
            mTvMessageDetail.setText(mineMessage.getContent());
        }

    }

    @Override
    public void initData(Intent intent) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    public void initView() {

    }
    /**
     * Callback with empty bodies, so a subclass overrides only the outcome it needs, as
     * loadMessage does with onSuccess.
     */
    static class NoOpCallback implements ResultCallback {

        @Override
        public void onSuccess(Object ret) {

        }

        @Override
        public void onError(Throwable e) {

        }
    }
}
