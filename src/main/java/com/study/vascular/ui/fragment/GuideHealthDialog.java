/*
 * Bottom-docked dialog that shows one device and offers to pair it. The device travels in the
 * fragment arguments and is read back in onCreateView. The pair button calls
 * DeviceManager.connect2, and each state change reported to its callback picks a follow-up (a
 * prompt to open the health app, a prompt to visit the app store, a toast or a log line) and then
 * closes this dialog. onStart places the window at the bottom and sets its width.
 */
package com.study.vascular.ui.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.study.common.log.LogUtils;
import com.study.vascular.App;
import com.study.vascular.R;
import com.study.vascular.core.connect.BltDevice;
import com.study.vascular.core.connect.DeviceCallbackAdapter;
import com.study.vascular.core.connect.DeviceManager;
import com.study.vascular.core.connect.DeviceType2;
import com.study.vascular.core.connect.ConnectErrorHelper;
import com.study.vascular.manager.AppState;
import com.study.vascular.manager.store.AppStoreNavigator;
import com.study.vascular.utils.DensityUtils;
import com.study.common.utils.HuaweiHealthLauncher;
import com.study.vascular.utils.ToastUtils;
import com.obrora.extra.dialog.CommonDialog;

public class GuideHealthDialog extends DialogFragment {

    private Window window;

    private View rootView;

    private BltDevice device;

    /**
     * Empty constructor for the framework to recreate the dialog; in that case the device comes
     * only from the arguments.
     */
    public GuideHealthDialog() {
    }

    public GuideHealthDialog(BltDevice device) {
        this.device = device;
        Bundle arguments = new Bundle();
        // BltDevice is stored as a Parcelable in the arguments Bundle.
        arguments.putParcelable("device", device);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The device comes from the arguments, so a dialog restored with its screen keeps it.
        device = getArguments().getParcelable("device");

        rootView = inflater.inflate(R.layout.guide_health_device, container);

        TextView tvDeviceTitle = rootView.findViewById(R.id.tv_device_title);
        tvDeviceTitle.setText(device.getDeviceName());

        ImageView tvDeviceType = rootView.findViewById(R.id.iv_device_type);
        tvDeviceType.setImageResource(getDeviceIconRes(device));

        TextView mTvPare = rootView.findViewById(R.id.tv_device_pare);
        mTvPare.setOnClickListener(v -> onPairClick(v));

        TextView mTvCancel = rootView.findViewById(R.id.tv_device_cancel);
        mTvCancel.setOnClickListener(v -> onCancelClick(v));

        return rootView;
    }

    private void onPairClick(View v) {
        DeviceManager.getInstance().connect2(device, new DeviceCallbackAdapter() {
            @Override
            public void onStateChanged(BltDevice device, int state) {
                // Connect state 4 is recorded for every reported state, whatever the outcome.
                AppState.setConnectState(4);
                // Codes 2001 and 1000 open a follow-up dialog on the activity's fragment manager,
                // so it stays up after this dialog is dismissed below. Code 1001 shows the error
                // text from ConnectErrorHelper, 1002 and 1003 show a missing-app toast, and 3002
                // only writes a warning log.
                if (state == 2001) {
                    new CommonDialog.Builder(getActivity())
                            .setTitle(R.string.note)
                            .setMessage(R.string.forward_to_huawei_health)
                            .setPositiveListener((View.OnClickListener) v -> onOpenHealthClick(v))
                            .build().show(getActivity().getFragmentManager(), "GuideHealthDialog");
                } else if (state == 1000) {
                    new CommonDialog.Builder(getActivity())
                            .setTitle(R.string.dialog_title_request_permission)
                            .setMessage(R.string.forward_to_huawei_health_app_1)
                            .setPositiveListener((View.OnClickListener) v -> onOpenAppStoreClick(v))
                            .build().show(getActivity().getFragmentManager(), "GuideHealthDialog");
                } else if (state == 1001) {
                    ToastUtils.show(ConnectErrorHelper.getErrorResId());
                } else if (state == 1002 ||
                        state == 1003) {
                    ToastUtils.show(getString(R.string.toast_no_health_app));
                } else if (state == 3002) {
                    LogUtils.w("GuideHealthDialog", "活见鬼，设备竟然不支持了。");
                }
                // Reached for every reported state, including codes none of the branches above
                // match.
                GuideHealthDialog.this.dismiss();
            }

            private void onOpenHealthClick(View v) {
                // Uses the application context, so it does not depend on the dialog or activity
                // still being attached.
                HuaweiHealthLauncher.launchHuaweiHealth(App.getContext());
            }

            private void onOpenAppStoreClick(View v) {
                AppStoreNavigator.getInstance().jumpToAppStore(GuideHealthDialog.this.getActivity());
            }
        });
    }

    private void onCancelClick(View v) {
        this.dismiss();
    }

    /**
     * Product types 0 and 1 get their own icons; any other type gets the general one.
     */
    private int getDeviceIconRes(BltDevice device) {
        int deviceType = DeviceType2.getProductType(device);
        int deviceImgResId;
        if (deviceType == 0) {
            deviceImgResId = R.drawable.ic_out_conn_device;
        } else if (deviceType == 1) {
            deviceImgResId = R.drawable.ic_out_conn_device_molly;
        } else {
            deviceImgResId = R.drawable.ic_out_conn_device_general;
        }
        return deviceImgResId;
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置底部显示及宽度
        WindowManager.LayoutParams p = null;
        window = getDialog().getWindow();
        // A transparent window background lets only the layout's own shape show.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        p = window.getAttributes();
        p.gravity = Gravity.BOTTOM;
        // Screen width less 8 dp: if DensityUtils gives 24 px for 8 dp, a 1080 px wide screen
        // gives a 1056 px dialog.
        p.width = getResources().getDisplayMetrics().widthPixels - DensityUtils.dpToPx(8);
        window.setAttributes(p);
    }
}
