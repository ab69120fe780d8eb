/*
 * Shows known devices with their connection state, listing them in reverse so the last element of
 * the list is the top row. Each bind maps the row position to a list index with reversePosition,
 * sets the name and icon, and switches the row between connected, connecting and unconnected looks
 * from getDeviceConnectState. The OnDeviceActionListener gets row taps and connect presses by list
 * index. It is also told the identifier of each device whose row is bound as connected. The
 * listener is used unchecked, so setListener must run before the first bind.
 */
package com.study.vascular.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.study.common.log.LogUtils;
import com.study.vascular.R;
import com.study.vascular.core.connect.BltDevice;
import com.study.vascular.manager.AppState;
import com.study.vascular.core.connect.DeviceType2;
import com.study.vascular.utils.ClickFilter;

import java.util.List;

/**
 * 功能描述:设备连接状态的适配器
 */
public class ConnectedDeviceAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<BltDevice> devices;
    private OnDeviceActionListener listener;
    /**
     * Row position, not list index, of the last accepted connect press; it is -1 until the first
     * press.
     */
    private int selectedPosition=-1;

    public ConnectedDeviceAdapter(Context context, List<BltDevice> devices) {
        this.context = context;
        this.devices = devices;
    }

    public interface OnDeviceActionListener {
        /**
         * Receives the list index of a tapped row, already reversed from the row position.
         */
        void onItemClick2(int position);

        /**
         * Receives the list index of the row whose connect button was pressed.
         */
        void onConnectClick(int position);

        /**
         * Called during binding with the device identifier. It runs each time a connected row is
         * bound, so it can fire many times for the same device as rows are rebound.
         */
        void onDeviceConnected(String address);
    }

    public void setListener(OnDeviceActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ConnectedViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @NonNull
    public ConnectedViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_device_conn, parent, false);
        ConnectedViewHolder holder = new ConnectedViewHolder(view);
        return holder;
    }

    public void bindViewHolder(@NonNull ConnectedViewHolder holder, int position) {
        if (devices != null) {
            //列表翻转显示，换算出数据位置
            int pos = reversePosition(position);

            // Same fallback as the other device lists: a null or empty name is replaced by the
            // identifier.
            String deviceName = devices.get(pos).getDeviceName();
            if(TextUtils.isEmpty(deviceName)){
                deviceName = devices.get(pos).getDeviceIdentify();
            }
            holder.tvDeviceName.setText(deviceName);
             updateConnectionState( holder, devices.get(pos),pos);
            // The button passes both values: the row position is kept as selectedPosition and the
            // list index is sent to the listener.
            holder.tvDeviceConnect.setOnClickListener(v -> handleConnectClick( position,pos, v));
            holder.itemView.setOnClickListener(v -> handleItemClick(pos, v));
        }
    }

    private void handleConnectClick(int position,int pos, View v) {
        // Drops the press when ClickFilter.isRepeatedClick returns true. The listener is used
        // without a check, so setListener must run before binding.
        if (ClickFilter.getInstance().isRepeatedClick(v)) return;
        //重新连接
        selectedPosition=position;

        listener.onConnectClick(pos);
    }

    private void handleItemClick(int position, View view) {
        listener.onItemClick2(position);
    }
    /**
     * 翻转列表后数据位置也反了
     */
    private int reversePosition(int position){
        // Counts from the end. With 3 devices, row 0 gives 3 - 0 - 1 = 2 and row 2 gives 0. The
        // mapping is its own inverse, so the same call turns an index back into a row position.
        int pos = devices.size() - position - 1;
        return pos;
    }

    private void updateConnectionState( ConnectedViewHolder holder, BltDevice bltDevice,int pos) {


        // The icon is set before the state branch, so every state shows the product picture.
        holder.ivDeviceIcon.setImageResource(resolveIconResource(bltDevice));

        // State 2 gives the connected look and state 1 the spinning loader. Any other value gives
        // the unconnected look with a connect button.
        if (bltDevice.getDeviceConnectState() == 2) {
            //已连接
            holder.showConnected();
            holder.hideLoading();
            holder.tvDeviceConnectState.setText(context.getString(R.string.device_connected));
            Drawable connectedIcon = context.getDrawable(R.drawable.bluetooth_connected);
            holder.tvDeviceConnectState.setCompoundDrawablesWithIntrinsicBounds(connectedIcon, null, null, null);
            // Fires on every bind of a connected row, not only when the state changes.
            listener.onDeviceConnected(devices.get(pos).getDeviceIdentify());
        } else if (bltDevice.getDeviceConnectState() == 1) {
            //正在连接
            holder.showConnected();
            // showConnected restores full opacity and hides the connect button; showLoading then
            // hides the state text and starts the spinner.
            holder.showLoading();
        } else {
            //未连接
            holder.hideLoading();
            holder.showUnconnected();
            // Logs the pending state from AppState whenever a row is shown as unconnected.
            LogUtils.i("onBindViewHolder","isScaning::"+ AppState.getPendingState());
        }

    }

    private  int  resolveIconResource(BltDevice bltDevice){
        // Product type 1 gets its own picture; 0 and every other value keep this default.
        int iconRes=R.drawable.ic_watch_big;
        int productType = DeviceType2.getProductType(bltDevice);

        if(productType==0){
            iconRes=R.drawable.ic_watch_big;
        }else if(productType==1){
            iconRes=R.drawable.ic_watch_big_molly;
        }
        return iconRes;
    }

    @Override
    public int getItemCount() {
        return devices == null ? 0 : devices.size();
    }

    /**
     * Holds the row's views bound by id, plus helpers that each change only visibility, opacity,
     * text or animation. Callers combine the helpers to reach each look.
     */
    static class ConnectedViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_device_icon)
        ImageView ivDeviceIcon;
        @BindView(R.id.tv_device_name)
        TextView tvDeviceName;
        @BindView(R.id.tv_device_connect_state)
        TextView tvDeviceConnectState;

        @BindView(R.id.tv_device_connect)
        TextView tvDeviceConnect;
        @BindView(R.id.iv_loading)
        ImageView ivLoading;
        @BindView(R.id.iv_loading_tip)
        TextView ivLoadingTip;
        /**
         * Taken from the row view so showUnconnected can read string resources without the
         * adapter's context.
         */
        private Context context;

        ConnectedViewHolder(@NonNull View view) {
            super(view);
            context = view.getContext();
            ButterKnife.bind(this, view);
        }

        private void hideLoading(){
            // The animation is cleared before the view is hidden, so the endless rotation started
            // by showLoading is stopped.
            ivLoading.clearAnimation();
            ivLoading.setVisibility(View.GONE);
            ivLoadingTip.setVisibility(View.GONE);

        }
        private void showLoading(){

            tvDeviceConnectState.setVisibility(View.GONE); // 隐藏连接说明
            ivLoading.setVisibility(View.VISIBLE);
            ivLoadingTip.setVisibility(View.VISIBLE);
            tvDeviceConnectState.setVisibility(View.GONE);
            tvDeviceConnect.setVisibility(View.GONE);

            // Turns 0 to 359 degrees about the view's centre, once per second at a steady rate. A
            // repeat count of -1 repeats it until hideLoading clears it.
            RotateAnimation animation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(1000);
            animation.setRepeatCount(-1);
            ivLoading.startAnimation(animation);
        }
        private void showUnconnected(){

            // Half opacity dims the icon, name and state text; showConnected sets them back to 1.
            ivDeviceIcon.setAlpha(.5f);
            tvDeviceName.setAlpha(.5f);
            tvDeviceConnectState.setAlpha(.5f);
            tvDeviceConnectState.setVisibility(View.VISIBLE);
            // Removes the connected icon that an earlier bind may have left on a recycled row.
            tvDeviceConnectState.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tvDeviceConnectState.setText(context.getString(R.string.device_unconnected));
            tvDeviceConnect.setVisibility(View.VISIBLE);

        }
        private void showConnected(){
            ivDeviceIcon.setAlpha(1f);
            tvDeviceName.setAlpha(1f);
            tvDeviceConnectState.setAlpha(1f);
            tvDeviceConnectState.setVisibility(View.VISIBLE);
            // Hides the connect button and leaves the state text and its icon for the caller to
            // set.
            tvDeviceConnect.setVisibility(View.GONE);
        }
    }
}
