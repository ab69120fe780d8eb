/*
 * Shows a fixed introduction page whose content comes from the layout; the code only sets the
 * toolbar title.
 */
package com.study.vascular.ui.activity;

import com.study.vascular.R;
import com.study.vascular.base.BaseActivity;

/**
 * 产品介绍：未加入研究的帐号（服务端没有其研究用户记录）由闪屏或登录页带到这里
 */
public class ProductIntroductionActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_introduction;
    }

    @Override
    public void initView() {
        setToolbarTitle(R.string.product_introduction);
    }
}
