/*
 * Shows a list of BltDevice entries as rows that each hold one text view, labelled with the device
 * name or, when that is empty, with its identifier. RecyclerView calls onCreateViewHolder and
 * onBindViewHolder, which cast and forward to inflateViewHolder and bindViewHolder. A tap on a
 * row's text is passed by position to the listener set through setOnItemClickListener.
 */
package com.study.vascular.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.study.vascular.R;
import com.study.vascular.core.connect.BltDevice;

import java.util.List;

public class BluetoothDeviceAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * May be null; getItemCount then reports zero rows and bindViewHolder does nothing. The list
     * reference is kept as given, so the caller's later changes show once the adapter is notified.
     */
    private List<BltDevice> devices;
    private OnItemClickListener listener;

    public BluetoothDeviceAdapter(Context context, @Nullable List<BltDevice> devices) {
        this.context = context;
        this.devices = devices;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates BlueToothViewHolder instances.
        bindViewHolder((BlueToothViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @NonNull
    public BlueToothViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_device_ble, parent, false);
        BlueToothViewHolder holder = new BlueToothViewHolder(v);
        return holder;
    }

    public void bindViewHolder(@NonNull BlueToothViewHolder holder, int position) {
        if (devices != null) {
            // A null or empty name falls back to getDeviceIdentify, so a device found without a
            // name still gets a label.
            if(TextUtils.isEmpty(devices.get(position).getDeviceName())){
                holder.tvDeviceName.setText(devices.get(position ).getDeviceIdentify());
            }else {
                holder.tvDeviceName.setText(devices.get(position).getDeviceName());
            }
            // Only the name text is clickable, not the whole row. The listener is set again on
            // each bind, so a recycled holder reports its new position.
            holder.tvDeviceName.setOnClickListener(view -> handleItemClick(position, view));
        }
    }

    private void handleItemClick(int position, View view) {
        // Called without a null check, so setOnItemClickListener must run before the first tap.
        listener.onItemClick(position);
    }

    @Override
    public int getItemCount() {
        return devices == null ? 0 : devices.size();
    }

    public class BlueToothViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_device_name)
        TextView tvDeviceName;

         public BlueToothViewHolder(@NonNull View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
