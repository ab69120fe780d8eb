/*
 * Shows CorrectData items as RecyclerView rows. Each holder looks up the icon and text views once,
 * when its row is inflated. Binding then sets the icon resource and the text of the item at the
 * row's position. The list is kept by reference, so the caller must notify the adapter after
 * changing it.
 */
package com.study.vascular.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.study.vascular.R;
import com.study.vascular.persistence.bean.CorrectData;

import java.util.List;

/**
 * Each row shows a wearing tip's icon beside its text.
 */
public class ShowCorrectAdapter extends RecyclerView.Adapter<ShowCorrectAdapter.CorrectViewHolder> {

    private Context context;
    private List<CorrectData> correctDataList;

    public ShowCorrectAdapter(Context context, List<CorrectData> correctDataList) {
        this.context = context;
        this.correctDataList = correctDataList;
    }

    @NonNull
    @Override
    public CorrectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CorrectViewHolder(LayoutInflater.from(context).inflate(R.layout.item_show_correct, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CorrectViewHolder holder, int position) {
        CorrectData data = correctDataList.get(position);
        // getIcon must return a drawable resource id, because setImageResource takes one.
        holder.icon.setImageResource(data.getIcon());
        holder.text.setText(data.getText());
    }

    @Override
    public int getItemCount() {
        return correctDataList.size();
    }

    static class CorrectViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView text;

        CorrectViewHolder(View itemView) {
            super(itemView);
            // item_show_correct must contain both ids. A missing id leaves its field null, and
            // binding then throws NullPointerException.
            icon = itemView.findViewById(R.id.iv_correct);
            text = itemView.findViewById(R.id.tv_correct);
        }
    }
}
