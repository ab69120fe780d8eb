/*
 * Backs a ListView of checkboxes for a multiple-choice question and turns the checked rows back
 * into an answer. The state is the checked array, parallel to choices, plus otherText for any
 * choice whose value equals the localized "other" string. The constructor restores a previous
 * answer into that state. getView redraws each row from it. onChecked enforces the top limit, then
 * redraws and reports the new count through the IntCallback and nextCallback. buildAnswer reads
 * the state back out in list order.
 */
package com.study.vascular.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.hiresearch.bridge.model.bridge.AnswerInfo;
import com.huawei.hiresearch.bridge.model.bridge.ChoiceInfo;
import com.study.vascular.R;
import com.study.vascular.model.StrategiedQuestionInfo;
import com.study.vascular.persistence.callback.IntCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * For multiple choice questions. The choice whose value is the "other" label gets an input; its
 * answer carries the typed text as key.
 *
 */
public class MultiChoiceAdapter extends BaseAdapter {

    private Context context;

    private List<ChoiceInfo> choices;

    private boolean editable;

    /**
     * At most this many choices can be checked; 0 means no limit.
     */
    private int top;

    /**
     * One flag per choice at the same index as choices, sized once from choices in the
     * constructor.
     */
    private boolean[] checked;

    /**
     * Trimmed text of the "other" input; a single value, so every row whose value is the "other"
     * label shares it.
     */
    private String otherText = "";

    /**
     * When true, a checked "other" row with empty text shows the input_other error on its next
     * redraw.
     */
    private boolean showOtherError;

    private IntCallback callback;

    private Runnable nextCallback;

    /**
     * A previous answer, if any, is checked again: by key, and the "other" choice by its value.
     */
    public MultiChoiceAdapter(Context context, boolean editable, StrategiedQuestionInfo questionInfo, IntCallback callback) {
        this.context = context;
        this.editable = editable;
        this.choices = questionInfo.getChoices();
        this.top = questionInfo.getTop();
        this.callback = callback;
        this.checked = new boolean[choices.size()];
        AnswerInfo answer = questionInfo.getAnswer();
        if (answer != null && answer.getChoices() != null) {
            for (ChoiceInfo item : answer.getChoices()) {
                for (int i = 0; i < choices.size(); i++) {
                    // Each saved choice is tested against every row. A saved "other" entry stores
                    // the typed text as its key, so it is matched by its value instead and its key
                    // is restored as otherText. Example: saved (key "swollen ankles", value =
                    // other label) checks the other row and restores "swollen ankles". Other rows
                    // are matched by key, so choice keys must be non-null.
                    if (isOther(i) && isOtherLabel(item.getValue())) {
                        checked[i] = true;
                        otherText = item.getKey();
                    } else if (choices.get(i).getKey().equals(item.getKey())) {
                        checked[i] = true;
                    }
                }
            }
        }
    }

    /**
     * Called after every change of the checked choices.
     */
    public void setNextCallback(Runnable nextCallback) {
        this.nextCallback = nextCallback;
    }

    /**
     * Marks the "other" input as missing its text until the user types.
     */
    public void setShowOtherError(boolean showOtherError) {
        this.showOtherError = showOtherError;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return choices.size();
    }

    @Override
    public Object getItem(int position) {
        return choices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return editable;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The text watcher is attached only when a row view is first inflated. A recycled view
            // keeps it, and it writes to the adapter-wide otherText whichever row it now shows.
            convertView = LayoutInflater.from(context).inflate(R.layout.question_item_multi, parent, false);
            EditText input = convertView.findViewById(R.id.et_other);
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    otherText = s.toString().trim();
                }
            });
        }
        CheckBox checkBox = convertView.findViewById(R.id.cbState);
        TextView itemText = convertView.findViewById(R.id.tv_item);
        EditText otherInput = convertView.findViewById(R.id.et_other);
        itemText.setText(choices.get(position).getValue());
        // The listener is removed before setChecked, so restoring the state of a recycled row does
        // not fire onChecked for the position it showed before.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checked[position]);
        checkBox.setEnabled(editable);
        // The lambda captures this bind's position, so a recycled box reports the row it currently
        // shows.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onChecked(position, buttonView, isChecked));
        if (isOther(position) && checked[position]) {
            otherInput.setVisibility(View.VISIBLE);
            // The text is set only when it differs, so redraws during typing do not reset the
            // input and its cursor.
            if (!otherInput.getText().toString().trim().equals(otherText)) {
                otherInput.setText(otherText);
            }
            // Passing null clears an error from an earlier redraw.
            otherInput.setError(showOtherError && otherText.isEmpty() ? context.getString(R.string.input_other) : null);
        } else {
            otherInput.setVisibility(View.GONE);
        }
        return convertView;
    }

    private void onChecked(int position, CompoundButton buttonView, boolean isChecked) {
        // A check beyond the limit is undone by unchecking the box. That fires this listener again
        // with isChecked false, which stores false. Example: with top 2 and two rows checked, a
        // third tap is reverted and the count stays at two.
        if (isChecked && top > 0 && getSelectedCount() >= top) {
            buttonView.setChecked(false);
            return;
        }
        checked[position] = isChecked;
        // The redraw is what shows or hides the "other" input when that row's state changes.
        notifyDataSetChanged();
        // The count is reported after every accepted change, unchecks included.
        callback.onCount(getSelectedCount());
        if (nextCallback != null) {
            nextCallback.run();
        }
    }

    private int getSelectedCount() {
        int count = 0;
        for (boolean item : checked) {
            count += item ? 1 : 0;
        }
        return count;
    }

    private boolean isOther(int position) {
        return isOtherLabel(choices.get(position).getValue());
    }

    private boolean isOtherLabel(String value) {
        return context.getString(R.string.other).equals(value);
    }

    /**
     * The checked choices in their list order; the "other" choice as (typed text, "other" label).
     */
    public AnswerInfo buildAnswer() {
        List<ChoiceInfo> selected = new ArrayList<>();
        for (int i = 0; i < choices.size(); i++) {
            if (checked[i]) {
                // The "other" choice is rebuilt with the typed text as key and the label as value,
                // the same form the constructor matches. Other rows are added as the original
                // ChoiceInfo objects.
                selected.add(isOther(i) ? new ChoiceInfo(otherText, choices.get(i).getValue()) : choices.get(i));
            }
        }
        return new AnswerInfo(selected);
    }
}
