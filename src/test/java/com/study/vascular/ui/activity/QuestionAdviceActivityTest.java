/*
 * Drives the feedback screen with native graphics. An empty submit must be refused first. Then a
 * cache file is returned as the picked image and a description is typed, and the submit must
 * finish the activity with a success toast. The test reads the newest folder the bridge server
 * wrote under target/servers/bridge-data/uploads. Its metadata.json must hold the description, and
 * the zipped files/logFile must hold the picked file's bytes under an IMG_ name. readAll drains
 * one zip entry.
 */
package com.study.vascular.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.study.vascular.App;
import com.study.vascular.R;
import com.study.vascular.ui.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Feedback with a screenshot, its zip uploaded with the report to the bridge stand-in (native graphics, as the start command). */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuestionAdviceActivityTest {

    @Test
    public void feedbackWithScreenshotReachesTheBridge() throws Exception {
        SignedInUser.signIn("study-feedback-" + System.nanoTime());
        QuestionAdviceActivity activity = Robolectric.buildActivity(QuestionAdviceActivity.class).setup().get();
        // Waits until the add-image view exists before any click.
        SignedInUser.waitFor(() -> activity.findViewById(R.id.iv_add) != null);

        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals(activity.getString(R.string.feedback_desc_empty), ShadowToast.getTextOfLatestToast());

        File shot = new File(activity.getCacheDir(), "shot.png");
        // The file holds plain text, not image data; the test compares only the bytes that come
        // back out of the zip.
        Files.write(shot.toPath(), "screenshot".getBytes(StandardCharsets.UTF_8));
        activity.findViewById(R.id.iv_add).performClick();
        // The add button starts a GET_CONTENT pick for a result, which is answered with the file's
        // Uri.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        ((EditText) activity.findViewById(R.id.et_question_desc)).setText("测量时应用退出");
        activity.findViewById(R.id.btn_submit).performClick();
        SignedInUser.waitFor(activity::isFinishing);

        assertEquals(activity.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        // the bridge stand-in of stubs/with-servers.sh keeps each upload under uploads/<id>
        File upload = Arrays.stream(new File("target/servers/bridge-data/uploads").listFiles())
                .max(Comparator.comparing(File::lastModified)).get();
        String metadata = new String(Files.readAllBytes(new File(upload, "metadata.json").toPath()), StandardCharsets.UTF_8);
        assertTrue(metadata, metadata.contains("测量时应用退出"));
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(new File(upload, "files/logFile")))) {
            // Only the first entry of the zip is checked.
            ZipEntry entry = zip.getNextEntry();
            assertTrue(entry.getName(), entry.getName().startsWith("IMG_"));
            assertEquals("screenshot", new String(readAll(zip), StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(ZipInputStream zip) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // Reads until the entry is exhausted, when read returns -1.
        for (int n; (n = zip.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
