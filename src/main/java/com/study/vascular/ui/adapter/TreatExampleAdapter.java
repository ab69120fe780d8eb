/*
 * Shows TreatExample items as RecyclerView rows, with text above an image. Each holder finds its
 * two views once, when its row is inflated. Binding fills them from the item at the row's
 * position. The list is held by reference, so the caller must notify the adapter after changing
 * it.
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
import com.study.vascular.persistence.bean.TreatExample;

import java.util.List;

/**
 * Each row shows an example's text above its image.
 */
public class TreatExampleAdapter extends RecyclerView.Adapter<TreatExampleAdapter.ExampleViewHolder> {

    private Context context;
    private List<TreatExample> examples;

    public TreatExampleAdapter(Context context, List<TreatExample> examples) {
        this.context = context;
        this.examples = examples;
    }

    @NonNull
    @Override
    public ExampleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ExampleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_treat_example, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ExampleViewHolder holder, int position) {
        TreatExample example = examples.get(position);
        holder.text.setText(example.getText());
        // getImageRes must return a drawable resource id, because setImageResource takes one.
        holder.image.setImageResource(example.getImageRes());
    }

    @Override
    public int getItemCount() {
        return examples.size();
    }

    static class ExampleViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        ImageView image;

        ExampleViewHolder(View itemView) {
            super(itemView);
            // item_treat_example must contain both ids. A missing id leaves its field null, and
            // onBindViewHolder then throws.
            text = itemView.findViewById(R.id.tv_treat_example);
            image = itemView.findViewById(R.id.iv_treat_example);
        }
    }
}
