package com.study.vascular.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;

import com.huawei.hiresearch.bridge.BridgeManager2;
import com.huawei.hiresearch.bridge.model.authentication.HWSignIn;
import com.parse.ParseUser;
import com.study.common.utils.Utils;
import com.study.vascular.manager.ConsentManager;
import com.study.vascular.manager.ParseServerManager;
import com.study.vascular.manager.SessionManager;
import com.study.vascular.network.ResearchBridgeStack;
import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.vascular.persistence.manager.UserInfoManager;
import com.study.vascular.utils.AppConfig;
import com.study.vascular.utils.SpUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The state the app is in after sign-in (App.onCreate's setup, then the research session, the Parse login of
 * SessionManager and the study user stored on the device), for screens reached from the mine tab. Needs the servers of
 * stubs/with-servers.sh.
 */
public final class SignedInUser {

    private SignedInUser() {
    }

    /** Signs in a fresh account (own health code, so own Parse records) and stores its study user "me". */
    public static UserInfoBean signIn(String studyId) {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        SpUtils.init(app, "vascular");
        new ResearchBridgeStack(app, AppConfig.appKey);
        AtomicReference<Object> signedIn = new AtomicReference<>();
        BridgeManager2.getInstance(AppConfig.appKey).getAuthenticationProvider()
                .signIn(new HWSignIn(AppConfig.appKey, "open-" + studyId, "access-token", null)).subscribe(signedIn::set);
        waitFor(() -> signedIn.get() != null);
        SessionManager.getInstance().init(ParseServerManager.getInstance());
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

    /** Runs the main looper until the condition holds (Parse and the bridge answer there), at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; !condition.getAsBoolean() && i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
