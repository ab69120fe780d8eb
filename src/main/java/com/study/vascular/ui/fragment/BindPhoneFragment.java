/*
 * Collects a phone number and hands it to the hosting activity. newInstance packs the mode and an
 * optional current number into the arguments, and initData reads them back. initView shows the
 * current number only in mode 2. The next button checks the format before calling onBindNext.
 */
package com.study.vascular.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.study.vascular.R;
import com.study.vascular.base.BaseFragment;
import com.study.vascular.ui.callback.BindPhoneView;
import com.study.vascular.utils.AppNameHelper;

/**
 * 输入手机号：mode 1 第一次绑定，mode 2 更换手机号（显示当前号码）。
 * 号码为 11 位、以 1 开头时交给宿主页面的 BindPhoneView.onBindNext，否则提示格式错误。
 */
public class BindPhoneFragment extends BaseFragment {
    private int mMode;
    private String mPhone;
    private EditText mEtPhone;

    public static BindPhoneFragment newInstance(int mode) {
        return newInstance(mode, null);
    }

    public static BindPhoneFragment newInstance(int mode, String phone) {
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        args.putString("phone", phone);
        BindPhoneFragment fragment = new BindPhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bind_phone;
    }

    @Override
    public void initData(Bundle bundle) {
        mMode = bundle.getInt("mode");
        mPhone = bundle.getString("phone");
    }

    @Override
    public void initView(View view) {
        mEtPhone = view.findViewById(R.id.et_phone);
        TextView tvCurrent = view.findViewById(R.id.tv_current_phone);
        if (mMode == 2) {
            // mPhone comes from newInstance(mode, phone); the one-argument newInstance passes null
            // for it.
            tvCurrent.setText(getString(R.string.current_phone_num, AppNameHelper.formatPhoneNumber(mPhone)));
        } else {
            tvCurrent.setVisibility(View.GONE);
        }
        // The fragment itself is the click listener; onClick below handles the tap.
        view.findViewById(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = mEtPhone.getText().toString().trim();
        // matches must cover the whole trimmed string: a 1 followed by exactly ten digits.
        // "13800000000" passes, while "1380000000" (ten digits) fails. Past this check, the
        // hosting activity must implement BindPhoneView, or the cast throws ClassCastException.
        if (!phone.matches("1\\d{10}")) {
            showToast(R.string.phone_num_error);
            return;
        }
        ((BindPhoneView) mActivity).onBindNext(phone);
    }
}
