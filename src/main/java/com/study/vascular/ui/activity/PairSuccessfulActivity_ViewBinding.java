/*
 * Looks up the nine required views of PairSuccessfulActivity by id, checks each against its
 * declared class, and stores it in the activity's field; unbind nulls the same nine fields.
 */
package com.study.vascular.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.study.vascular.ui.view.CircularPointBarView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.study.vascular.R;

/**
 * Binds the nine views PairSuccessfulActivity marks with BindView.
 */
public class PairSuccessfulActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; this is what makes a second unbind throw.
     */
    private PairSuccessfulActivity target;

    @UiThread
    public PairSuccessfulActivity_ViewBinding(PairSuccessfulActivity target, View source) {
        this.target = target;

        // Each lookup throws when its id is absent or its view has another class, and it names the
        // field. A layout change therefore shows up at bind time rather than later.
        target.mTvDevicePairing = Utils.findRequiredViewAsType(source, R.id.tv_device_pairing, "field 'mTvDevicePairing'", TextView.class);
        target.mTvPairResult = Utils.findRequiredViewAsType(source, R.id.tv_pair_result, "field 'mTvPairResult'", TextView.class);
        target.mBtnPairDone = Utils.findRequiredViewAsType(source, R.id.btn_pair_done, "field 'mBtnPairDone'", Button.class);
        target.mIvPairResult = Utils.findRequiredViewAsType(source, R.id.iv_pair_result, "field 'mIvPairResult'", ImageView.class);
        target.mTvPairResultDetail = Utils.findRequiredViewAsType(source, R.id.tv_pair_result_detail, "field 'mTvPairResultDetail'", TextView.class);
        target.pointView = Utils.findRequiredViewAsType(source, R.id.pointView, "field 'pointView'", CircularPointBarView.class);
        // The class given here must match the layout's view: ll_pair_done is cast to
        // RelativeLayout and ll_pairing to LinearLayout.
        target.mLlPairDone = Utils.findRequiredViewAsType(source, R.id.ll_pair_done, "field 'mLlPairDone'", RelativeLayout.class);
        target.mLlPairing = Utils.findRequiredViewAsType(source, R.id.ll_pairing, "field 'mLlPairing'", LinearLayout.class);
        // The device image field is bound to the id img1.
        target.mIVDevice = Utils.findRequiredViewAsType(source, R.id.img1, "field 'mIVDevice'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is kept in a local so that its fields can be nulled after this.target is
        // cleared.
        PairSuccessfulActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvDevicePairing = null;
        target.mTvPairResult = null;
        target.mBtnPairDone = null;
        target.mIvPairResult = null;
        target.mTvPairResultDetail = null;
        target.pointView = null;
        target.mLlPairDone = null;
        target.mLlPairing = null;
        target.mIVDevice = null;
    }
}
