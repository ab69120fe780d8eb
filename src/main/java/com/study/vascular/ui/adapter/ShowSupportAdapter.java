/*
 * Lists supported device types, each row with a name, a picture and a buy button; the listener is
 * passed in the constructor. Each bind reads one DeviceType by position and picks a picture from
 * its product type. It also wires the buy button, which reports the product type rather than the
 * row position.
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

/**
 * 功能描述: 设备适配器
 */
public class ShowSupportAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<DeviceType> deviceTypes;
    /**
     * Set only by the constructor and called without a check, so the adapter must be built with a
     * non-null listener.
     */
    private OnBuyClickListener buyClickListener;

    public interface OnBuyClickListener {
        void onBuyClick(int pos);
    }

    public ShowSupportAdapter(Context context, List<DeviceType> types, OnBuyClickListener listener) {
        this.context = context;
        this.deviceTypes = types;
        this.buyClickListener = listener;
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

        View v = LayoutInflater.from(context).inflate(R.layout.item_support_device, parent, false);
        SupportViewHolder holder = new SupportViewHolder(v);
        return holder;
    }

    public void bindViewHolder(@NonNull SupportViewHolder holder, int position) {
        if (deviceTypes != null) {
            DeviceType type = deviceTypes.get(position);
            holder.tvDeviceName.setText(type.getTypeName());
            holder.ivSupportDevice.setImageResource(resolveIconResource(type));
            // Only the buy button is clickable; the row itself gets no listener.
            holder.tvBuyDevice.setOnClickListener(view -> handleBuyClick(type, view));
        }
    }

    private void  handleBuyClick(DeviceType type, View view){
        // The value passed as pos is the product type read from the bean, not the row position.
        buyClickListener.onBuyClick(type.getProductType());
    }
    private int resolveIconResource(DeviceType type) {
        // Product types 0 and 1 have their own pictures; any other value keeps this general one.
        int iconRes = R.drawable.ic_general_suport;
        int productType = type.getProductType();

        if(productType==0){
          iconRes=R.drawable.ic_watch_support;
        }else  if(productType==1){
            iconRes=R.drawable.ic_watch_support_molly;
        }
        return iconRes;
    }

    @Override
    public int getItemCount() {
        return deviceTypes == null ? 0 : deviceTypes.size();
    }

    /**
     * Its fields are filled by ButterKnife.bind from the ids in the annotations, and the binding
     * class sets them back to null on unbind.
     */
    public class SupportViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_support_device)
        ImageView ivSupportDevice;
        @BindView(R.id.tv_device_name)
        TextView tvDeviceName;
        @BindView(R.id.tv_buy_device)
        TextView tvBuyDevice;

        public SupportViewHolder(@NonNull View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
