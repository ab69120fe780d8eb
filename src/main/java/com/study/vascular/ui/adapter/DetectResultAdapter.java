/*
 * Lists DetectResult records. Each row shows a result-type icon, the clock time, the date, the
 * velocity with one decimal, and a result label. bindViewHolder reads one record by position and
 * maps its type through resolveResultBackground and resolveResultLabel. Types 2 and 3 each get
 * their own drawable and text, and any other type gets the default pair. Row taps pass through
 * ClickFilter and then go to the listener, which may be left unset.
 */
package com.study.vascular.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.study.vascular.R;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.common.utils.TimeUtils;
import com.study.vascular.utils.DateUtils;
import com.study.vascular.utils.ClickFilter;
import com.study.vascular.utils.ResourceUtils;
import com.study.vascular.utils.TextSpanUtils;

import java.text.MessageFormat;
import java.util.List;

public class DetectResultAdapter extends RecyclerView.Adapter {

    /**
     * May be null, which gives zero rows. bindViewHolder reads it without a check because it only
     * runs for positions below getItemCount.
     */
    private List<DetectResult> results;
    private OnItemClickListener listener;

    public DetectResultAdapter(List<DetectResult> results) {
        this.results = results;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ResultViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @NonNull
    public ResultViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detect_result, parent, false);
        return new ResultViewHolder(view);
    }

    public void bindViewHolder(@NonNull ResultViewHolder holder, int position) {
        DetectResult result = results.get(position);
        int type = result.getType();
        holder.typeIcon.setImageResource(resolveResultBackground(type));

        long time = result.getTime();
        holder.timeView.setText(DateUtils.formatClock(time));
        // Clock and date come from the same timestamp, the date in the fixed year/month/day
        // pattern.
        holder.dateView.setText(TimeUtils.format(time, "yyyy/MM/dd"));

        // The string resource is a MessageFormat pattern with one argument. The velocity goes in
        // already cut to one decimal and as a String, so MessageFormat adds no number formatting
        // of its own.
        MessageFormat format = new MessageFormat(ResourceUtils.getString(R.string.tv_pwv));
        String velocity = format.format(new Object[]{String.valueOf(TextSpanUtils.truncateOneDecimal(result.getVelocity()))});
        holder.velocityView.setText(velocity);
        holder.stateView.setText(ResourceUtils.getString(resolveResultLabel(type)));

        holder.rootView.setOnClickListener(v -> handleItemClick(position, v));

        // The last row hides its divider and the others show it again, because a recycled holder
        // may come from what was the last row.
        if (position == results.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
    }


    private void handleItemClick(int position, View v) {
        if (listener == null) return;
        // Clicks are ignored when no listener is set or when ClickFilter.isRepeatedClick returns
        // true.
        if (ClickFilter.getInstance().isRepeatedClick(v)) return;
        listener.onItemClick(position);
    }

    @Override
    public int getItemCount() {
        if (results == null) return 0;
        return results.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Types 2 and 3 have their own drawables; every other value, including unknown ones, uses the
     * normal shape.
     */
    private  int  resolveResultBackground(int type){
        int res;
        switch (type){
            case 2:
                res=R.drawable.shape_result_little_hard;
                break;

            case 3:
                res=R.drawable.shape_result_hard;
                break;
            default:
                res=R.drawable.shape_result_normal;
                break;
        }
        return  res;
    }

    /**
     * Uses the same type codes as resolveResultBackground, so the icon and label always agree; the
     * default is the soft label.
     */
    private  int  resolveResultLabel(int type){
        int res;
        switch (type){
            case 2:
                res=R.string.result_little_hard;
                break;
            case 3:
                res=R.string.result_hard;
                break;
            default:
                res=R.string.result_soft;
                break;
        }
        return  res;
    }

    /**
     * Finds its views by id once, when created, so binding only sets their contents.
     */
    static class ResultViewHolder extends RecyclerView.ViewHolder {
        private ImageView typeIcon;
        private TextView velocityView;
        private TextView stateView;
        private TextView dateView;
        private TextView timeView;
        private View dividerView;
        private View rootView;

        private ResultViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            typeIcon = (ImageView) itemView.findViewById(R.id.iv_result_type);
            velocityView = (TextView) itemView.findViewById(R.id.tv_detect_velocity);
            stateView = (TextView) itemView.findViewById(R.id.tv_detect_state);
            dateView = (TextView) itemView.findViewById(R.id.tv_detect_date);
            timeView = (TextView) itemView.findViewById(R.id.tv_detect_time);
            dividerView = itemView.findViewById(R.id.view_line);
        }

    }
}
