/*
 * Connects ResidentQuestionActivity's fields to views in the given source by id, and fails when a
 * required view is missing or has the wrong type. Both navigation buttons get a debouncing click
 * listener that forwards to onViewClick, and their views are kept so that unbind can remove those
 * listeners. unbind clears the target first, so a second call throws, then sets every bound field
 * and both kept views to null.
 */
package com.study.vascular.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.study.vascular.R;
import com.study.vascular.ui.view.QuestionListView;
import com.study.vascular.ui.view.QuestionScoreView;

public class ResidentQuestionActivity_ViewBinding implements Unbinder {
  private ResidentQuestionActivity target;

  /**
   * Kept only so unbind can remove this button's click listener.
   */
  private View lastButtonView;

  private View nextButtonView;

  @UiThread
  public ResidentQuestionActivity_ViewBinding(ResidentQuestionActivity target, View source) {
    this.target = target;

    View view;
    target.mTvQuestionnaireTitle = Utils.findRequiredViewAsType(source, R.id.tv_questionnaire_title, "field 'mTvQuestionnaireTitle'", TextView.class);
    target.mTvQuestionnaireDescription = Utils.findRequiredViewAsType(source, R.id.tv_questionnaire_description, "field 'mTvQuestionnaireDescription'", TextView.class);
    target.mTvQuestionTitle = Utils.findRequiredViewAsType(source, R.id.tv_question_title, "field 'mTvQuestionTitle'", TextView.class);
    target.mTvQuestionType = Utils.findRequiredViewAsType(source, R.id.tv_question_type, "field 'mTvQuestionType'", TextView.class);
    target.mTvQuestionPrompt = Utils.findRequiredViewAsType(source, R.id.tv_question_prompt, "field 'mTvQuestionPrompt'", TextView.class);
    target.mLvQuestion = Utils.findRequiredViewAsType(source, R.id.lv_question, "field 'mLvQuestion'", QuestionListView.class);
    target.mViewScore = Utils.findRequiredViewAsType(source, R.id.view_score, "field 'mViewScore'", QuestionScoreView.class);
    // The message names both the field and the method because this one view serves both.
    view = Utils.findRequiredView(source, R.id.btn_last_question, "field 'mBtnLastQuestion' and method 'onViewClick'");
    target.mBtnLastQuestion = Utils.castView(view, R.id.btn_last_question, "field 'mBtnLastQuestion'", TextView.class);
    lastButtonView = view;
    // Repeated rapid clicks are suppressed; onViewClick uses the view id to choose the back or
    // next path.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next_question, "field 'mBtnNextQuestion' and method 'onViewClick'");
    target.mBtnNextQuestion = Utils.castView(view, R.id.btn_next_question, "field 'mBtnNextQuestion'", TextView.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.lvAnswer = Utils.findRequiredViewAsType(source, R.id.lv_answer, "field 'lvAnswer'", QuestionListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResidentQuestionActivity target = this.target;
    // A cleared target means unbind already ran, so the second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvQuestionnaireTitle = null;
    target.mTvQuestionnaireDescription = null;
    target.mTvQuestionTitle = null;
    target.mTvQuestionType = null;
    target.mTvQuestionPrompt = null;
    target.mLvQuestion = null;
    target.mViewScore = null;
    target.mBtnLastQuestion = null;
    target.mBtnNextQuestion = null;
    target.lvAnswer = null;

    lastButtonView.setOnClickListener(null);
    lastButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
