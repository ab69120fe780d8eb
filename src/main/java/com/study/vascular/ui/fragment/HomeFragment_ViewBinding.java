/*
 * Connects HomeFragment's view fields to the views of an inflated layout, and clears them later.
 * The constructor looks up each id in source, casts the view to the field's declared type and
 * writes it straight into the fragment. unbind() drops the reference to the fragment and nulls the
 * same fields. The layout must be inflated before the constructor runs. unbind() works once per
 * instance, because a second call finds target already null and throws.
 */
package com.study.vascular.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.study.vascular.R;
import com.study.vascular.ui.view.CompareView;
import com.study.vascular.ui.view.QuarterView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements ButterKnife's Unbinder, and this class clears the fragment's fields only through that
 * unbind() call.
 */
public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(), which uses null to mark the bindings as already
     * cleared.
     */
    private HomeFragment target;

    /**
     * Must run on the UI thread, with source being the inflated root that holds every id below.
     * Each lookup throws, with a message naming the field, if the id is missing or the view is not
     * of the requested class. So renaming a layout id or changing a widget type without editing
     * its line here breaks binding at this point.
     */
    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        // These assignments write the fragment's fields directly, so those fields can't be
        // private. The quoted string only feeds the error message.
        target.cvCompare = Utils.findRequiredViewAsType(source, R.id.cv_compare, "field 'cvCompare'", CompareView.class);
        target.mSvHome = Utils.findRequiredViewAsType(source, R.id.sv_home, "field 'mSvHome'", ScrollView.class);
        target.mCvHomeTop = Utils.findRequiredViewAsType(source, R.id.cv_home_top, "field 'mCvHomeTop'", CardView.class);
        target.mLlCompare = Utils.findRequiredViewAsType(source, R.id.ll_compare, "field 'mLlCompare'", LinearLayout.class);
        target.detectTime = Utils.findRequiredViewAsType(source, R.id.detect_time, "field 'detectTime'", TextView.class);
        target.tvHomePulse = Utils.findRequiredViewAsType(source, R.id.tv_home_pulse, "field 'tvHomePulse'", TextView.class);
        target.tvHomeRate = Utils.findRequiredViewAsType(source, R.id.tv_home_rate, "field 'tvHomeRate'", TextView.class);
        target.mIvCompare = Utils.findRequiredViewAsType(source, R.id.iv_compare, "field 'mIvCompare'", ImageView.class);
        target.temp = Utils.findRequiredViewAsType(source, R.id.temp, "field 'temp'", TextView.class);
        // Field names need not match their ids: mUserName comes from tv_home_name and mCivAvatar
        // from iv_mine_photo.
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.tv_home_name, "field 'mUserName'", TextView.class);
        target.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_mine_photo, "field 'mCivAvatar'", CircleImageView.class);
        target.mQvHome = Utils.findRequiredViewAsType(source, R.id.qv_home, "field 'mQvHome'", QuarterView.class);
        target.tvTopAdvice = Utils.findRequiredViewAsType(source, R.id.tv_top_advice, "field 'tvTopAdvice'", TextView.class);
        target.tvRecentlyTotal = Utils.findRequiredViewAsType(source, R.id.tv_recently_total, "field 'tvRecentlyTotal'", TextView.class);
        target.tvResultType = Utils.findRequiredViewAsType(source, R.id.tv_result_type, "field 'tvResultType'", TextView.class);
        target.tvResultDate = Utils.findRequiredViewAsType(source, R.id.tv_result_date, "field 'tvResultDate'", TextView.class);
        target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
        target.ivQuestionClose = Utils.findRequiredViewAsType(source, R.id.iv_question_close, "field 'ivQuestionClose'", ImageView.class);
        target.ivHomeFillIn = Utils.findRequiredViewAsType(source, R.id.iv_home_fill_in, "field 'ivHomeFillIn'", ImageView.class);
        target.cvQuestionnaire = Utils.findRequiredViewAsType(source, R.id.cv_questionnaire, "field 'cvQuestionnaire'", CardView.class);
        target.tvQuestionnaireName = Utils.findRequiredViewAsType(source, R.id.tv_questionnaire_name, "field 'tvQuestionnaireName'", TextView.class);
    }

    /**
     * Reverses the constructor, so after this call the fragment no longer references any view of
     * this layout.
     */
    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        // A second call throws instead of returning quietly, which exposes a double unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared first, and the local copy is used for the field resets below.
        this.target = null;

        // Every field set in the constructor is nulled here, so a binding added above needs a
        // matching line in this block.
        target.cvCompare = null;
        target.mSvHome = null;
        target.mCvHomeTop = null;
        target.mLlCompare = null;
        target.detectTime = null;
        target.tvHomePulse = null;
        target.tvHomeRate = null;
        target.mIvCompare = null;
        target.temp = null;
        target.mUserName = null;
        target.mCivAvatar = null;
        target.mQvHome = null;
        target.tvTopAdvice = null;
        target.tvRecentlyTotal = null;
        target.tvResultType = null;
        target.tvResultDate = null;
        target.tvMore = null;
        target.ivQuestionClose = null;
        target.ivHomeFillIn = null;
        target.cvQuestionnaire = null;
        target.tvQuestionnaireName = null;
    }
}
