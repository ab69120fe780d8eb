/*
 * Backs a list of a question's choices in which the user picks choices and ranks them. choices is
 * the fixed list shown row by row, while selectedChoices holds the picked ones in rank order,
 * seeded from the question's saved answer. Tapping a row's text adds or removes that choice, and
 * the up and down arrows swap it with its neighbour in the ranking. After each change the list is
 * redrawn and the callback receives 3. buildAnswer wraps the ranked list in an AnswerInfo.
 */
package com.study.vascular.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hiresearch.bridge.model.bridge.AnswerInfo;
import com.huawei.hiresearch.bridge.model.bridge.ChoiceInfo;
import com.study.vascular.R;
import com.study.vascular.model.StrategiedQuestionInfo;
import com.study.vascular.persistence.callback.IntCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * For sortable questions
 *
 */
public class SortableChoiceAdapter extends BaseAdapter {

    private Context context;

    /**
     * Every choice of the question, in display order; rows map one to one onto its positions.
     */
    private List<ChoiceInfo> choices;

    /**
     * Picked choices in rank order, where index 0 is rank 1; entries are matched to choices by
     * key, not by object identity.
     */
    private ArrayList<ChoiceInfo> selectedChoices;
    private IntCallback callback;

    public SortableChoiceAdapter(Context context, StrategiedQuestionInfo questionInfo, IntCallback callback) {
        this.choices = questionInfo.getChoices();
        this.context = context;
        this.selectedChoices = new ArrayList<>();
        this.callback = callback;
        addAnswerChoices(questionInfo.getAnswer());
    }

    /**
     * When initialize this adapter again, initialize selected choices
     *
     * @param answer answer
     */
    private void addAnswerChoices(AnswerInfo answer) {
        if (answer != null) {
            List<ChoiceInfo> list = answer.getChoices();
            if (list != null && list.size() > 0) {
                // Copies the saved order as is, so a reopened question shows the same ranking; a
                // null answer or an empty list leaves nothing selected.
                for (ChoiceInfo item : list) {
                    selectedChoices.add(item);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return choices.size();
    }

    @Override
    public Object getItem(int position) {
        return getChoice(position);
    }

    public ChoiceInfo getChoice(int position) {
        return choices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions; no per-choice id is used.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is built on every call but is replaced by the one stored in the tag when
        // a row view is recycled, so findViewById runs only for newly inflated views.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.question_item_sort, null);
            holder.stateText = convertView.findViewById(R.id.tv_state);
            holder.itemText = convertView.findViewById(R.id.tv_item);
            holder.upButton = convertView.findViewById(R.id.iv_up);
            holder.downButton = convertView.findViewById(R.id.iv_down);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.itemText.setText(choices.get(position).getKey());
        // Listeners are set on every bind, not only on inflation, because a recycled view may now
        // show a different position and must act on that one.
        holder.itemText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleChoice(position);
            }
        });

        holder.upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the row's choice with the one ranked above it, e.g. [C, A, B] with up
                // pressed on A becomes [A, C, B]; the arrow is only made visible for rows ranked
                // second or lower.
                int index = indexOfSelected(position);
                ChoiceInfo item1 = selectedChoices.get(index);
                ChoiceInfo item2 = selectedChoices.get(index - 1);
                selectedChoices.set(index - 1, item1);
                selectedChoices.set(index, item2);
                notifyDataSetChanged();
                callback.onCount(3);
            }
        });
        holder.downButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the up action that swaps with the choice ranked below, e.g. [C, A, B]
                // with down pressed on C becomes [A, C, B]; the arrow is only made visible for
                // selected rows above the last rank.
                int index = indexOfSelected(position);
                ChoiceInfo item1 = selectedChoices.get(index + 1);
                ChoiceInfo item2 = selectedChoices.get(index);
                selectedChoices.set(index, item1);
                selectedChoices.set(index + 1, item2);
                notifyDataSetChanged();
                callback.onCount(3);
            }
        });
        // whether current options are selected
        int state = indexOfSelected(position);

        // With one or no selected choices there is nothing to reorder, so both arrows are hidden
        // whatever the state.
        if (selectedChoices.size() <= 1) {
            holder.upButton.setVisibility(View.GONE);
            holder.downButton.setVisibility(View.GONE);
        } else {
            // Example with choices A, B, C and selectedChoices [C, A]: row C has state 0 and shows
            // only down, row A has state 1, equal to size - 1, and shows only up, and row B has
            // state -1 and shows neither.
            if (state == 0) {
                // first option
                holder.upButton.setVisibility(View.GONE);
                holder.downButton.setVisibility(View.VISIBLE);
            } else if (state == selectedChoices.size() - 1) {
                // last entry
                holder.upButton.setVisibility(View.VISIBLE);
                holder.downButton.setVisibility(View.GONE);
            } else if (state == -1) {
                // not selected
                holder.upButton.setVisibility(View.GONE);
                holder.downButton.setVisibility(View.GONE);
            } else {
                // others
                holder.upButton.setVisibility(View.VISIBLE);
                holder.downButton.setVisibility(View.VISIBLE);
            }
        }

        // The badge's selected look follows the state, and its text shows the 1-based rank, so
        // state 0 displays "1"; unselected rows get empty text because a recycled view may still
        // hold an earlier rank.
        holder.stateText.setSelected(state != -1);
        if (state != -1) {
            holder.stateText.setText(String.valueOf(state + 1));
        } else {
            holder.stateText.setText("");
        }
        return convertView;
    }

    /**
     * Click on the current option to update the selection status
     *
     * @param position current option
     */
    public void toggleChoice(int position) {
        // Removing from the middle moves later ranks up, e.g. [C, A, B] without A becomes [C, B]
        // and B goes from rank 3 to 2; a new pick is appended as the last rank.
        int state = indexOfSelected(position);
        // after deletion, the system automatically sorts itself
        if (state != -1) {
            selectedChoices.remove(state);
        } else {
            selectedChoices.add(choices.get(position));
        }
        notifyDataSetChanged();
        callback.onCount(3);
    }

    /**
     * Wraps the current ranked selection; with nothing picked the answer holds an empty list.
     */
    public AnswerInfo buildAnswer() {
        return new AnswerInfo(selectedChoices);
    }

    /**
     * Number of ranked choices, 0 when none is picked.
     */
    public int getSelectedCount() {
        return selectedChoices.size();
    }

    /**
     * Gets the index of the selected item, return -1 if not selected
     *
     * @param position current option
     * @return the index of the selected item
     */
    private int indexOfSelected(int position) {
        // Linear scan by key, run for every row in getView; if two choices shared a key, both rows
        // would resolve to the first match in selectedChoices.
        String choiceKey = choices.get(position).getKey();
        for (int index = 0; index < selectedChoices.size(); index++) {
            if (selectedChoices.get(index).getKey().equals(choiceKey)) {
                return index;
            }
        }

        return -1;
    }

    /**
     * Holds the four child views of a row and lives in the row view's tag.
     */
    private class ViewHolder {
        private TextView stateText = null;
        private TextView itemText = null;
        private ImageView upButton = null;
        private ImageView downButton = null;
    }
}
