package com.study.vascular.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.hiresearch.bridge.model.bridge.AnswerInfo;
import com.huawei.hiresearch.bridge.model.bridge.ChoiceInfo;
import com.study.vascular.R;
import com.study.vascular.model.StrategiedQuestionInfo;
import com.study.vascular.persistence.callback.BooleanCallback;
import com.study.vascular.persistence.callback.IntCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * For single choice questions
 *
 */
public class SingleChoiceAdapter extends BaseAdapter {

    private Context context;

    private List<ChoiceInfo> choices;

    /**
     * With false the rows cannot be picked, the list only shows the choices.
     */
    private boolean editable;

    private BooleanCallback callback;

    private IntCallback nextCallback;

    /**
     * Position of the picked choice, -1 when nothing is picked. A previous answer is matched by key.
     */
    private int selectedPosition = -1;

    public SingleChoiceAdapter(Context context, boolean editable, StrategiedQuestionInfo questionInfo, BooleanCallback callback) {
        this.context = context;
        this.editable = editable;
        this.choices = questionInfo.getChoices();
        this.callback = callback;
        AnswerInfo answer = questionInfo.getAnswer();
        if (answer != null && answer.getChoices() != null && !answer.getChoices().isEmpty()) {
            for (int i = 0; i < choices.size(); i++) {
                if (choices.get(i).getKey().equals(answer.getChoices().get(0).getKey())) {
                    selectedPosition = i;
                }
            }
        }
    }

    /**
     * Called with the position when the radio button itself is tapped; a tap on the rest of the row
     * goes to the list's item click listener instead.
     */
    public void setNextCallback(IntCallback nextCallback) {
        this.nextCallback = nextCallback;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.question_item_single, parent, false);
        }
        RadioButton stateButton = convertView.findViewById(R.id.rbState);
        TextView itemText = convertView.findViewById(R.id.tv_item);
        itemText.setText(choices.get(position).getValue());
        stateButton.setChecked(position == selectedPosition);
        stateButton.setEnabled(editable);
        View row = convertView;
        stateButton.setOnClickListener(v -> {
            selectOption(position, row);
            if (nextCallback != null) {
                nextCallback.onCount(position);
            }
        });
        return convertView;
    }

    /**
     * Picks the choice at position, the others are cleared on the next layout.
     */
    public void selectOption(int position, View view) {
        selectedPosition = position;
        ((RadioButton) view.findViewById(R.id.rbState)).setChecked(true);
        notifyDataSetChanged();
        callback.onComplete(true);
    }

    public AnswerInfo buildAnswer() {
        List<ChoiceInfo> selected = new ArrayList<>();
        if (selectedPosition != -1) {
            selected.add(choices.get(selectedPosition));
        }
        return new AnswerInfo(selected);
    }
}
