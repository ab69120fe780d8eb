/*
 * Implements press-twice-to-exit and a storage permission check for a ContextContract view. The
 * first start call shows a toast and opens a two-second window; a second call inside that window
 * exits the app through ActivityStack.
 */
package com.study.vascular.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.study.vascular.R;
import com.study.vascular.manager.ActivityStack;
import com.study.vascular.ui.contract.ContextContract;

import java.util.Timer;
import java.util.TimerTask;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ExitPresenter extends ContextContract.Presenter {
    private boolean exitPending;
    private static String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    @Override
    public void start(Context context) {
        if (!this.exitPending) {
            this.exitPending = true;
            Toast.makeText(context, context.getString(R.string.exit_back), Toast.LENGTH_SHORT).show();
            // The Timer thread clears the flag after 2000 ms, so a press after that starts a new
            // window instead of exiting.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    ExitPresenter.this.exitPending = false;
                }
            }, 2000L);
            return;
        }
        ActivityStack.getInstance().exitApp();
    }

    /**
     * 10001 matches the request code passed to requestPermissions below.
     */
    @AfterPermissionGranted(10001)
    public void getPermission(Activity activity) {
        if (this.view != null) {
            // The content is shown only when both read and write external storage are already
            // granted; otherwise they are requested with a rationale text.
            if (EasyPermissions.hasPermissions(activity, permissions)) {
                this.view.showContent();
            } else {
                EasyPermissions.requestPermissions(activity, "连接手表需要读写权限", 10001, permissions);
            }
        }
    }
}
