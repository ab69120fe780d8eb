/*
 * A dialog that lists BLE devices as they are found. Each onCreateView empties the shared devices
 * list and builds a fresh adapter over it. addDevice appends to that list and notifies the
 * adapter, and reset hides the scanning progress. Device taps and the cancel button are passed to
 * the DialogClickListener.
 */
package com.study.vascular.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.study.vascular.R;
import com.study.vascular.core.connect.BltDevice;
import com.study.vascular.ui.adapter.BluetoothDeviceAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描到的可配对设备列表。每次显示时清空列表，扫描期间显示进度，reset 表示本次扫描结束。
 */
public class BleListDialogFragment extends DialogFragment {

    public interface DialogClickListener {
        /**
         * @param buttonCode 1：取消
         */
        void onButtonClick(int buttonCode);

        void onDeviceClick(BltDevice bltDevice);
    }

    /**
     * Shared with the adapter. Devices added before the view is created are stored, but
     * onCreateView clears them.
     */
    private final List<BltDevice> devices = new ArrayList<>();
    private BluetoothDeviceAdapter adapter;
    private DialogClickListener listener;
    private View progress;
    /**
     * 列表类型，目前只有 0：待配对的设备
     */
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public void setOnDialogClickListener(DialogClickListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ble_list, container, false);
        devices.clear();
        adapter = new BluetoothDeviceAdapter(getContext(), devices);
        // The listener must be set through setOnDialogClickListener before any tap, or these
        // lambdas throw NullPointerException.
        adapter.setOnItemClickListener(position -> listener.onDeviceClick(devices.get(position)));
        RecyclerView recyclerView = view.findViewById(R.id.rv_ble_device);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        progress = view.findViewById(R.id.pb_scanning);
        // Cancel only reports code 1; the dialog does not dismiss itself here.
        view.findViewById(R.id.tv_ble_cancel).setOnClickListener(v -> listener.onButtonClick(1));
        return view;
    }

    public void addDevice(BltDevice device) {
        devices.add(device);
        // Before onCreateView the adapter is null, so the device is only stored.
        if (adapter != null) {
            adapter.notifyItemInserted(devices.size() - 1);
        }
    }

    public void reset() {
        // progress is null until the view exists, so a reset before then does nothing.
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }
}
