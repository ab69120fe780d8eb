/*
 * Shows the about screen, setting its title and a version line built from a label, the letter V
 * and the app's version name.
 */
package com.study.vascular.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import com.study.vascular.R;
import com.study.vascular.base.BaseActivity;
import com.study.vascular.utils.DeviceInfoUtils;

public class AboutActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initData(Intent intent) {

    }

    @Override
    public void initView() {
        setToolbarTitle(R.string.about);
        TextView tv_app_version = findViewById(R.id.tv_app_version);
        // For version name 2.1.0, the text is the version label followed by V2.1.0.
        tv_app_version.setText(getString(R.string.version) + "V" + DeviceInfoUtils.getVersionName(this));
    }

}
