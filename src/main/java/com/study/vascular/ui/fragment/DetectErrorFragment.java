/*
 * Shows a measurement error as a tip text and a wearing picture chosen by a tip number. The number
 * comes from the arguments and can be replaced later through updateCode without a new fragment.
 * The retry button calls the host's ErrorListener.onReset, and the other button opens the screen
 * that shows the correct way to measure.
 */
package com.study.vascular.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.study.vascular.R;
import com.study.vascular.base.BaseFragment;
import com.study.vascular.ui.activity.ShowCorrectActivity;
import com.study.vascular.ui.callback.ErrorListener;
import com.study.vascular.ui.fragment.errortip.ErrorTipFactory;
import com.study.vascular.ui.fragment.errortip.ErrorTipProvider;
import com.study.vascular.utils.ActivityNavigator;

/**
 * 测量异常：按提示编号（ErrorTipFactory）显示文字和佩戴示意图，可查看正确的测量方式或重新测量。
 */
public class DetectErrorFragment extends BaseFragment {
    ImageView mImageView;
    TextView mTip;
    TextView showError;
    TextView showCorrectTest;
    Button redetectView;
    LottieAnimationView lavResult;

    private int code;

    /**
     * The code travels in the arguments, so a recreated fragment gets it back in initData.
     */
    public static DetectErrorFragment newInstance(int code) {
        DetectErrorFragment fragment = new DetectErrorFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_detect_error;
    }

    @Override
    public void initData(Bundle bundle) {
        code = bundle.getInt("code");
    }

    @Override
    public void initView(View view) {
        updateCode(code);
    }

    @Override
    public void initListener(View view) {
        // The host activity must implement ErrorListener; otherwise this cast throws a
        // ClassCastException on the tap.
        redetectView.setOnClickListener(v -> ((ErrorListener) mActivity).onReset());
        showCorrectTest.setOnClickListener(v -> ActivityNavigator.startActivity(mActivity, ShowCorrectActivity.class));
    }

    public void updateCode(int code) {
        this.code = code;
        ErrorTipProvider tip = ErrorTipFactory.create(code);
        // A resource id of 0 means the factory has no tip for this number, and the text and image
        // from the previous code stay on screen.
        if (tip.getTipResId() != 0) {
            mTip.setText(tip.getTipResId());
            // The picture depends on the last connected device type, with 0 when no device is
            // known.
            mImageView.setImageResource(tip.getImageResId(DetectingFragment.getDeviceType()));
        }
    }
}
