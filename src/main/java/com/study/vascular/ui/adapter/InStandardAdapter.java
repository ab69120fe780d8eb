/*
 * Shows a list of advice strings in a RecyclerView, one inflated text row per string. Each holder
 * keeps the row view itself as its text view, and binding copies the string at the row's position
 * into it.
 */
package com.study.vascular.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.study.vascular.R;

import java.util.List;

/**
 * 常见问题的建议列表，每行一条建议
 */
public class InStandardAdapter extends RecyclerView.Adapter<InStandardAdapter.AdviceViewHolder> {

    private Context context;
    private List<String> adviceList;

    public InStandardAdapter(Context context, List<String> adviceList) {
        this.context = context;
        this.adviceList = adviceList;
    }

    @NonNull
    @Override
    public AdviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cast needs the root of item_in_standard to be a TextView itself; any other root type
        // throws ClassCastException here.
        return new AdviceViewHolder((TextView) LayoutInflater.from(context).inflate(R.layout.item_in_standard, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AdviceViewHolder holder, int position) {
        holder.text.setText(adviceList.get(position));
    }

    @Override
    public int getItemCount() {
        // The list is stored by reference, so after changing it the caller must notify the
        // adapter.
        return adviceList.size();
    }

    static class AdviceViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        AdviceViewHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
