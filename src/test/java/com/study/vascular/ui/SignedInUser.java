package com.study.vascular.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.huawei.hiresearch.bridge.BridgeManager2;
import com.huawei.hiresearch.bridge.model.authentication.HWSignIn;
import com.parse.ParseUser;
import com.study.vascular.manager.ConsentManager;
import com.study.vascular.manager.ParseServerManager;
import com.study.vascular.manager.SessionManager;
import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.vascular.persistence.manager.UserInfoManager;
import com.study.vascular.utils.AppConfig;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The state the app is in after sign-in (the research session, the Parse login of SessionManager and the study user
 * stored on the device), for screens reached from the mine tab. Needs App and the servers of stubs/with-servers.sh.
 */
public final class SignedInUser {

    private SignedInUser() {
    }

    /** Signs in a fresh account (own health code, so own Parse records) and stores its study user "me". */
    public static UserInfoBean signIn(String studyId) {
        // A test that ends right after a ButterKnife click leaves the library's debounce flag off: the runnable that
        // turns it on again goes with the main looper's queue, which is dropped between tests.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        AtomicReference<Object> signedIn = new AtomicReference<>();
        BridgeManager2.getInstance(AppConfig.appKey).getAuthenticationProvider()
                .signIn(new HWSignIn(AppConfig.appKey, "open-" + studyId, "access-token", null)).subscribe(signedIn::set);
        waitFor(() -> signedIn.get() != null);
        ParseServerManager.getInstance().clearSession();
        ParseUser.logOut();
        SessionManager.getInstance().login();
        waitFor(() -> !ParseServerManager.getInstance().needsLogin());
        ConsentManager.getInstance().reset();
        ConsentManager.getInstance().setUserStudyId(studyId);
        UserInfoBean me = new UserInfoBean("me-" + studyId, studyId, 0, 1, "me", 1, 40, 170, 65, null, null, null);
        UserInfoManager.getInstance().save(me);
        return me;
    }

    /** The view of the dialog that the screen shows under tag (DialogFactory's dialogs are android.app.DialogFragment). */
    public static View dialog(Activity activity, String tag) {
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getView();
    }

    /** Runs the main looper (Parse and the bridge answer there) at least once, until the condition holds, at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
