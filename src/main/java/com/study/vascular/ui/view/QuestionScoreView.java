/*
 * Builds a score question as three stacked rows: numbered tiles from the first choice's key to the
 * second's, a 5 dp spacer, and up to three hint texts. bind rebuilds all children and sets the
 * range, listener and any saved selection. Tapping a tile restyles the row through setSelectedView
 * and reports to the callback; getScoreAnswerInfo reads back the selected tile's text.
 * selectByContent, setSelectedView and getScoreAnswerInfo all cast child 0 to the tile row, so
 * that row must stay the first child.
 */
package com.study.vascular.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.hiresearch.bridge.model.bridge.AnswerInfo;
import com.huawei.hiresearch.bridge.model.bridge.ChoiceInfo;
import com.study.common.utils.ScreenUtils;
import com.study.vascular.R;
import com.study.vascular.model.StrategiedQuestionInfo;
import com.study.vascular.persistence.callback.IntCallback;

import java.util.List;

/**
 * score view
 *
 */
public class QuestionScoreView extends LinearLayout {

    private Context mContext;

    /**
     * Receives onCount(1) on every tile tap, including a repeat tap on the selected tile.
     */
    private IntCallback mListener;

    /**
     * Position in the tile row, or -1 when nothing is selected.
     */
    private int mSelectedIndex = -1;

    private int mStartValue;

    private int mEndValue;

    /**
     * Set to 1 by bind; tile values and count derive from it.
     */
    private int mStep;

    private List<ChoiceInfo> mChoices;

    public QuestionScoreView(Context context) {
        super(context);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public QuestionScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Binds
     * @param info stategiedQuestionInfo
     * @param countCallback count callback
     */
    public void bind(StrategiedQuestionInfo info, IntCallback countCallback) {
        // Clearing first keeps the new tile row at child 0 and drops any previous selection.
        removeAllViews();
        mSelectedIndex = -1;
        mChoices = info.getChoices();
        mListener = countCallback;
        // Needs at least two choices whose keys parse as integers; otherwise get or
        // Integer.valueOf throws. Both ends are inclusive.
        mStartValue = Integer.valueOf(mChoices.get(0).getKey());
        mEndValue = Integer.valueOf(mChoices.get(1).getKey());
        mStep = 1;

        // Example: keys 0 and 10 give 11 tiles; an end below the start gives a count of 0 or less
        // and no tiles.
        int itemCount = (mEndValue - mStartValue) / mStep + 1;
        int scoreItemWidth = calcItemWidth(itemCount);

        // Draws score tiems
        LinearLayout layoutScore = new LinearLayout(mContext);
        layoutScore.setOrientation(HORIZONTAL);
        LayoutParams param = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER_VERTICAL;
        layoutScore.setLayoutParams(param);

        // First tile takes the left shape, the last the right and the rest the center; a single
        // tile is both, and gets the right shape.
        int resId = R.drawable.question_shape_score_item_left;
        for (int i = 0; i < itemCount; i++) {
            if (i == itemCount - 1) {
                resId = R.drawable.question_shape_score_item_right;
            } else if (i != 0) {
                resId = R.drawable.question_shape_score_item_center;
            }

            TextView item = createScoreItem(i, resId, scoreItemWidth);
            layoutScore.addView(item);

        }
        addView(layoutScore);

        // Draws space
        addView(createSpacer(ScreenUtils.dpToPx(5)));

        // Draws sub-labels
        LinearLayout layoutHint = new LinearLayout(mContext);
        layoutHint.setOrientation(HORIZONTAL);
        LayoutParams paramHint = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        paramHint.gravity = Gravity.CENTER_VERTICAL;
        layoutHint.setLayoutParams(paramHint);

        // Hint counts other than 1, 2 or 3 leave this row empty; each hint gets an equal share of
        // the width from calcItemWidth.
        List<String> hints = info.getHints();
        int hintCount = hints.size();
        int hintItemWidth = calcItemWidth(hintCount);
        if (hintCount == 1) {
            layoutHint.addView(createHintView(hints.get(0), hintItemWidth, Gravity.LEFT));
        } else if (hintCount == 2) {
            String hint1 = hints.get(0);
            String hint2 = hints.get(1);
            layoutHint.addView(createHintView(hint1, hintItemWidth, Gravity.LEFT));
            layoutHint.addView(createHintView(hint2, hintItemWidth, Gravity.RIGHT));
        } else if (hintCount == 3) {
            String hint1 = hints.get(0);
            String hint2 = hints.get(1);
            String hint3 = hints.get(2);
            layoutHint.addView(createHintView(hint1, hintItemWidth, Gravity.LEFT));
            // The middle hint is added only when the tile count is odd, so an even count shows
            // just the outer two.
            if (itemCount % 2 == 1) {
                layoutHint.addView(createHintView(hint2, hintItemWidth, Gravity.CENTER));
            }

            layoutHint.addView(createHintView(hint3, hintItemWidth, Gravity.RIGHT));
        }
        addView(layoutHint);
        // A missing answer becomes an empty string, which selectByContent ignores, leaving no tile
        // selected.
        AnswerInfo answer = info.getAnswer();
        String selectedValue = answer != null ? answer.getContent() : "";
        selectByContent(selectedValue);
    }

    /**
     * Calculates item width
     * @param itemCount item count
     * @return item width
     */
    private int calcItemWidth(int itemCount) {
        // Screen width less 40 dp, split evenly with int division, e.g. 960 px over 11 tiles gives
        // 87 px; a count of 0 or less returns 30 dp instead of dividing by zero.
        if (itemCount <= 0) {
            return ScreenUtils.dpToPx(30);
        }
        return (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(40)) / itemCount;
    }

    /**
     * Creates a score item
     * @param index item index
     * @param itemResId item resource id
     * @param width item width
     * @return view
     */
    private TextView createScoreItem(int index, int itemResId, int width) {
        // Example: start 1 and index 4 give score 5.
        int score = index * mStep + mStartValue;
        TextView descView = new TextView(mContext);
        descView.setText(String.valueOf(score));
        descView.setBackgroundResource(itemResId);
        descView.setTextColor(ContextCompat.getColor(mContext, R.color.text_default));
        descView.setGravity(Gravity.CENTER);
        descView.setWidth(width);
        descView.setHeight(ScreenUtils.dpToPx(32));
        descView.setTextSize(12);
        // Tiles from bind always score within the range, so each gets a listener.
        if (score >= mStartValue && score <= mEndValue) {
            descView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is restyled and mSelectedIndex set before the callback runs.
                    setSelectedView(index);
                    mListener.onCount(1);
                }
            });
        }
        return descView;
    }

    /**
     * Gets score answer
     * @return answer info
     */
    public AnswerInfo getScoreAnswerInfo() {
        AnswerInfo answerInfo = new AnswerInfo();
        // With no selection the returned AnswerInfo has no content set. The value is the tile's
        // displayed text, the score as a decimal string.
        if (mSelectedIndex != -1) {
            String value = ((TextView) ((LinearLayout) this.getChildAt(0)).getChildAt(mSelectedIndex))
                    .getText().toString();
            answerInfo.setContent(value);
        }
        return answerInfo;
    }

    /**
     * Creates a hit view
     * @param hint hint info
     * @param width hint width
     * @param gravity gravity
     * @return TextView, a Hint view
     */
    private TextView createHintView(String hint, int width, int gravity) {
        TextView textView = new TextView(mContext);
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.text_shallow));
        textView.setWidth(width);
        textView.setGravity(gravity);
        textView.setTextSize(15);
        textView.setText(hint);
        return textView;
    }

    /**
     *
     * Creates a space view
     * @param height space height
     * @return View
     */
    private TextView createSpacer(int height) {
        TextView space1 = new TextView(mContext);
        space1.setHeight(height);
        return space1;
    }

    /**
     * Selects according to content
     * @param selected radio selected content
     */
    private void selectByContent(String selected) {
        // Null or empty content leaves mSelectedIndex at -1.
        if (selected == null || selected.equals("")) {
            return;
        }

        LinearLayout layout = (LinearLayout) this.getChildAt(0);
        int count = layout.getChildCount();
        // Matches the saved content against each tile's text, so an answer outside the range
        // selects nothing.
        for (int i = 0; i < count; i++) {
            TextView child = (TextView) layout.getChildAt(i);
            String answer = child.getText().toString();
            if (answer.equals(selected)) {
                setSelectedView(i);
            }
        }
    }

    /**
     * Sets selected view
     * @param index selected item position
     */
    private void setSelectedView(int index) {
        // Restyles every tile, not just the old and new ones, so only the tile at index shows as
        // selected.
        mSelectedIndex = index;
        LinearLayout layout = (LinearLayout) this.getChildAt(0);
        int count = layout.getChildCount();
        for (int i = 0; i < count; i++) {
            TextView item = (TextView) layout.getChildAt(i);
            int textColor;
            int resId;
            if (i == mSelectedIndex) {
                // -1 equals Color.WHITE as an ARGB int.
                textColor = -1;
                resId = R.drawable.question_shape_score_item_left_selected;
                // Shapes follow the same first, last and middle rule as bind, using the selected
                // variants.
                if (i == count - 1) {
                    resId = R.drawable.question_shape_score_item_right_selected;
                } else if (i != 0) {
                    resId = R.drawable.question_shape_score_item_center_selected;
                }
            } else {
                textColor = ContextCompat.getColor(mContext, R.color.text_default);
                resId = R.drawable.question_shape_score_item_left;
                if (i == count - 1) {
                    resId = R.drawable.question_shape_score_item_right;
                } else if (i != 0) {
                    resId = R.drawable.question_shape_score_item_center;
                }
            }
            item.setTextColor(textColor);
            item.setBackgroundResource(resId);
        }
    }
}
