/*
 * Hosts a FriendFragment under a toolbar titled with the friends and family account string. The
 * layout comes from getLayoutId and the fragment from initView.
 */
package com.study.vascular.ui.activity;

import android.content.Intent;

import com.study.vascular.R;
import com.study.vascular.base.BaseActivity;
import com.study.vascular.ui.fragment.FriendFragment;

public class FriendActivity extends BaseActivity {
    @Override
    public void initView() {
        setToolbarTitle(R.string.friends_family_account);
        // initView adds a new FriendFragment into R.id.container of layout_container unless one is already there.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new FriendFragment())
                    .commit();
        }
    }

    /**
     * No intent data is read; the fragment is created without arguments.
     */
    @Override
    public void initData(Intent intent) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_container;
    }
}
