package com.study.vascular;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.study.vascular.ui.SignedInUser;
import com.study.vascular.ui.activity.SplashActivity;
import com.study.vascular.ui.activity.UserGuideActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * The start command (README): the host's part only. Robolectric creates {@code App}, this launches
 * the launcher {@code SplashActivity} and follows the app from screen to screen, printing each
 * screen's activity and visible texts and saving a PNG of it under target/screens/. Run it under
 * stubs/with-servers.sh; the sign-in answers the account of the setting vascular.hms.account.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private static int screens;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // Robolectric's main thread is no daemon.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void follow() throws Exception {
        // the Huawei phone the app is made for (DeviceInfoUtils checks the brand)
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "HUAWEI");
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "HUAWEI");
        enterStudyUser();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash);
        // first run: the user guide, page by page, then "begin" returns to splash
        ShadowActivity.IntentForResult guide = shadowOf(splash).getNextStartedActivityForResult();
        shadowOf(splash).getNextStartedActivity();
        Activity userGuide = Robolectric.buildActivity(UserGuideActivity.class, guide.intent).setup().get();
        ViewPager pages = userGuide.findViewById(R.id.viewPager);
        for (int page = 0; page < pages.getAdapter().getCount(); page++) {
            pages.setCurrentItem(page);
            show(userGuide);
        }
        userGuide.findViewById(R.id.tv_guide_begin).performClick();
        shadowOf(splash).receiveResult(guide.intent, Activity.RESULT_OK, null);
        // the consent dialog: agree
        waitFor(() -> splash.getFragmentManager().findFragmentByTag("PrivacyDialog") != null);
        View consent = SignedInUser.dialog(splash, "PrivacyDialog");
        show("PrivacyDialog", consent.getRootView());
        consent.findViewById(R.id.ww_confirm).performClick();
        Activity login = next(splash);
        // sign-in with the stand-in account: the account screen hands its intent back as the result
        login.findViewById(R.id.btn_hms_login).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).getNextStartedActivity();
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, signIn.intent);
        Activity main = next(login);
        for (int tab : new int[] {R.id.content_rb_discovery, R.id.content_rb_devices, R.id.content_rb_mine, R.id.content_rb_home}) {
            main.findViewById(tab).performClick();
            waitFor(() -> true);
            show(main);
        }
    }

    /** The study staff enter the study user of the sample account on parse-server (master key). */
    private static void enterStudyUser() throws Exception {
        String openId = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("vascular.hms.account"))),
                StandardCharsets.UTF_8)).getString("openId");
        String healthCode = UUID.nameUUIDFromBytes(openId.getBytes(StandardCharsets.UTF_8)).toString();
        HttpURLConnection post = (HttpURLConnection) new URL(System.getProperty("vascular.parse.url") + "classes/USER_INFO_BEAN").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("X-Parse-Application-Id", "YOUR_APP_ID");
        post.setRequestProperty("X-Parse-Master-Key", "vascular-master-key");
        post.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = post.getOutputStream()) {
            out.write(("{\"flag\":0,\"effective\":1,\"healthCode\":\"" + healthCode + "\",\"userStudyId\":\"study-1\","
                    + "\"accountId\":\"acc-1\",\"username\":\"Test User\",\"age\":45,\"height\":170,\"bodyweight\":65}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        post.getResponseCode();
    }

    /** The activity that the given one starts next, created, shown and printed. */
    private static Activity next(Activity from) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        waitFor(() -> true);
        show(activity);
        return activity;
    }

    /** Runs the main looper, its clock included, until the condition holds (at most 10 s). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && (i == 0 || !condition.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static void show(Activity activity) throws Exception {
        show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
    }

    private static void show(String name, View root) throws Exception {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        int screen = ++screens;
        System.out.println("Screen " + screen + ": " + name + " " + texts);
        File dir = new File("target/screens");
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, screen + "-" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
