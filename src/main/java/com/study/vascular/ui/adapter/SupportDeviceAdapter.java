/*
 * Lists supported device types as rows with a name, a description and a picture. A tap anywhere on
 * the row is reported by position to the listener set with setListener. Each bind reads one
 * DeviceType, and resolveIconResource gives product types 0 and 1 their own pictures and any other
 * value a general one.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.study.vascular.R;
import com.study.vascular.persistence.bean.DeviceType;

import java.util.List;

public class SupportDeviceAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * May be null, which gives zero rows and makes bindViewHolder do nothing.
     */
    private List<DeviceType> deviceTypes;

    private OnSupportItemClickListener listener;


    public SupportDeviceAdapter(Context context, List<DeviceType> types) {
        this.context = context;
        this.deviceTypes = types;
    }

    public interface OnSupportItemClickListener {
        void onItemClick(int position);
    }

    public void setListener(OnSupportItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((SupportViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @NonNull
    public SupportViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_device_support_v1, parent, false);
        SupportViewHolder holder = new SupportViewHolder(v);
        return holder;
    }

    public void bindViewHolder(@NonNull SupportViewHolder holder, int position) {
        if (deviceTypes != null) {
            DeviceType type = deviceTypes.get(position);
            holder.tvSupportDevice.setText(type.getTypeName());
            holder.tvSupportDescribe.setText(type.getDescribe());

            holder.ivDeviceSupport.setImageResource(resolveIconResource(type));

            // The click is wired again on each bind, so a recycled row reports its current
            // position.
            holder.itemView.setOnClickListener(view -> handleItemClick(position, view));
        }
    }

    private void handleItemClick(int position, View view) {
        // Called without a null check, so setListener must run before the first tap.
        listener.onItemClick(position);
    }

    private int resolveIconResource(DeviceType type) {
        // The general picture is the starting value and stays unless the type matches one of the
        // two codes below.
        int iconRes = R.drawable.ic_support_device_general;
        int productType = type.getProductType();
        if (productType == 0) {
            iconRes = R.drawable.ic_support_device;
        } else if (productType == 1) {
            iconRes = R.drawable.ic_support_device_molly;
        }
        return iconRes;
    }

    @Override
    public int getItemCount() {
        return deviceTypes == null ? 0 : deviceTypes.size();
    }

    /**
     * Uses its own layout ids, separate from those of the holder with the same name in
     * ShowSupportAdapter.
     */
    public class SupportViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_device_support)
        ImageView ivDeviceSupport;
        @BindView(R.id.tv_support_device)
        TextView tvSupportDevice;
        @BindView(R.id.tv_support_describe)
        TextView tvSupportDescribe;

        public SupportViewHolder(@NonNull View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
