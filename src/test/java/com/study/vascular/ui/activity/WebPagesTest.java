/*
 * Opens the app's web screens under Robolectric with native graphics and checks what they show and
 * start. CustomWebViewActivity is checked for its title, its loaded URL and its QR-code handling:
 * the test writes a QR image of PAGE into the folder the local bridge server serves, calls the
 * activity's recognizeQrCode step by reflection, and polls for the dialog. ArticleDetailActivity
 * is checked for its share text, its disclaimer and its closing when the address is empty.
 * ShowH5Activity is checked for its bundled FAQ asset and the JavaScript bridge it registers as
 * jsToAndroid.
 */
package com.study.vascular.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.study.common.utils.Utils;
import com.study.vascular.R;
import com.study.vascular.persistence.bean.Article;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import javax.imageio.ImageIO;

/** Web pages of the bridge stand-in and the bundled FAQ page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebPagesTest {
    /**
     * The page each CustomWebViewActivity test loads, and also the text encoded in the QR image.
     */
    private static final String PAGE = "http://127.0.0.1:8090/files/article.html?id=b1";

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void customWebViewShowsItsTitleAndOpensTheQrCodeOfALongPressedImage() throws Exception {
        // a QR code image on the bridge stand-in (its data folder serves files/)
        BitMatrix code = new QRCodeWriter().encode(PAGE, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        // Copies the matrix pixel by pixel: set modules become black (0) and the rest white
        // (0xFFFFFF).
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                image.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        // The path is relative, so it resolves against the directory the tests run from.
        ImageIO.write(image, "png", new File("target/servers/bridge-data/files/qr.png"));
        CustomWebViewActivity activity = Robolectric.buildActivity(CustomWebViewActivity.class,
                new Intent().putExtra("title", "Keep your arteries young").putExtra("url", PAGE).putExtra("key_from", 1))
                .setup().get();
        assertEquals("Keep your arteries young", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        WebView web = activity.findViewById(R.id.web_view);
        // The url extra is loaded unchanged.
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());

        // Robolectric's WebView hands its long-click listener to a stand-in that drops it, so the long
        // press on the image is replayed from the step that the listener takes
        Method longPressedImage = CustomWebViewActivity.class.getDeclaredMethod("recognizeQrCode", String.class);
        // getDeclaredMethod finds the method whatever its access, and setAccessible lets the test
        // call it.
        longPressedImage.setAccessible(true);
        longPressedImage.invoke(activity, "http://127.0.0.1:8090/files/qr.png");
        // The dialog appears some time after the call, so the looper is advanced 10 ms at a time,
        // with 10 ms sleeps between, for up to 500 rounds until a dialog exists.
        for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no QR code dialog", dialog);
        // the code's link goes to a browser; none is installed here
        shadowOf(dialog).clickOnItem(0);
        assertEquals(activity.getString(R.string.device_not_done), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutATitleThePageIsTitledAsACheckDetail() {
        // With only a url extra, the title falls back to title_check_detail.
        CustomWebViewActivity activity = Robolectric.buildActivity(CustomWebViewActivity.class,
                new Intent().putExtra("url", PAGE)).setup().get();
        assertEquals(activity.getString(R.string.title_check_detail),
                ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void articleDetailSharesTheArticleAndShowsTheDisclaimer() {
        Article article = new Article("Salt and blood pressure", "http://127.0.0.1:8090/files/article.html?id=h1", 5);
        ArticleDetailActivity activity = Robolectric.buildActivity(ArticleDetailActivity.class,
                new Intent().putExtra("article", article)).setup().get();
        assertEquals("Salt and blood pressure", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        activity.findViewById(R.id.iv_right).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started intent is a chooser, and the share intent itself is its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is the title and the address joined with no separator.
        assertEquals("Salt and blood pressurehttp://127.0.0.1:8090/files/article.html?id=h1",
                share.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.iv_disclaimer).performClick();
        // Idling lets the dialog's fragment transaction run before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("Disclaimer"));

        // an article without an address closes at once
        ArticleDetailActivity empty = Robolectric.buildActivity(ArticleDetailActivity.class,
                new Intent().putExtra("article", new Article("t", "", 5))).setup().get();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void faqPageIsBundledAndItsScriptBridgeOpensTheHealthApp() throws Exception {
        // The flag extra carries the asset URL, which the web view loads as given.
        String faq = "file:////android_asset/FAQ_help/FAQ_syncFiled_01.html";
        ShowH5Activity activity = Robolectric.buildActivity(ShowH5Activity.class, new Intent().putExtra("flag", faq))
                .setup().get();
        WebView web = activity.findViewById(R.id.web_view);
        assertEquals(faq, shadowOf(web).getLastLoadedUrl());
        try (InputStream page = activity.getAssets().open("FAQ_help/FAQ_syncFiled_01.html")) {
            // The \A delimiter makes the whole stream one token, read as UTF-8.
            String html = new Scanner(page, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(html.contains("jsToAndroid.switchToHealth()"));
        }

        // the page's script calls the bridge on a thread of its own
        Thread bridge = new Thread(((ShowH5Activity) shadowOf(web).getJavascriptInterface("jsToAndroid"))::switchToHealth);
        // The object registered under jsToAndroid is the activity itself, cast so switchToHealth
        // can be called directly.
        bridge.start();
        // Joining waits for the bridge call; idling then runs what it posted to the main thread
        // before the toast is read.
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
        // the health app is not installed here
        assertEquals(activity.getString(R.string.huawei_health_is_not_install), ShadowToast.getTextOfLatestToast());
    }
}
