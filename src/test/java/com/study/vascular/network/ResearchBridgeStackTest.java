/*
 * Builds the bridge through ResearchBridgeStack, then uses its study project provider to fetch the
 * informed consents, sign them, and check both the provider's consent state and the file the
 * bridge server keeps. await turns each Observable call into a blocking result by idling the main
 * looper while it waits.
 */
package com.study.vascular.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.huawei.hiresearch.bridge.BridgeManager2;
import com.huawei.hiresearch.bridge.model.response.base.HttpMessageResponse;
import com.huawei.hiresearch.bridge.model.response.consent.InformedConsentResp;
import com.huawei.hiresearch.bridge.provider.StudyProjectProvider;
import com.study.vascular.utils.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;

/** The bridge set up by ResearchBridgeStack carries the consents from and to the bridge server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResearchBridgeStackTest {

    @Test
    public void signsTheLatestConsentsOnTheBridge() throws Exception {
        // The instance is not kept; the test relies on it having set up BridgeManager2 for this
        // app key, which getInstance then looks up.
        new ResearchBridgeStack(RuntimeEnvironment.getApplication(), AppConfig.appKey);
        StudyProjectProvider provider = BridgeManager2.getInstance(AppConfig.appKey).getStudyProjectProvider();

        InformedConsentResp latest = await(provider.getInformedConsents());
        // The first consent must be version 2, the same version later looked for in the stored
        // file.
        assertEquals(2, latest.getData().get(0).getVersion());
        HttpMessageResponse signed = await(provider.signInformedConsents(latest.getData()));

        assertTrue(signed.getSuccess());
        // isConsented is read right after the signing result, with no further wait.
        assertTrue(provider.isConsented());
        // the bridge stand-in that stubs/with-servers.sh runs keeps its data there
        String stored = new String(Files.readAllBytes(new File("target/servers/bridge-data/signed-consents.json").toPath()),
                StandardCharsets.UTF_8);
        assertTrue(stored, stored.contains("\"version\": 2"));
    }

    /** Results come on the main looper, which runs while the test waits. */
    @SuppressWarnings("unchecked")
    private static <T> T await(Observable<T> call) throws Exception {
        // Success and error go into the same reference and are told apart afterwards by instanceof
        // Throwable.
        AtomicReference<Object> result = new AtomicReference<>();
        call.subscribe(result::set, result::set);
        // Up to 500 rounds of 10 ms, about 5 s; if nothing arrives, null is returned.
        for (int i = 0; result.get() == null && i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (result.get() instanceof Throwable) {
            // Wraps an error so the test fails with the call's cause attached.
            throw new AssertionError((Throwable) result.get());
        }
        return (T) result.get();
    }
}
