/*
 * Opens ShowSupportDeviceActivity and checks its device list of two rows together with the buy
 * links. Through the shadow package manager, one fake browser is registered for the first device's
 * product link only. A click on that row starts a view intent carrying the link. A click on the
 * second row, whose link nothing can open, shows the device_not_done toast instead.
 */
package com.study.vascular.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.study.vascular.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The supported devices with their buy links. */
@RunWith(RobolectricTestRunner.class)
public class ShowSupportDeviceActivityTest {

    @Test
    public void listsTypesAndOpensTheShop() {
        ShowSupportDeviceActivity activity = Robolectric.setupActivity(ShowSupportDeviceActivity.class);
        String product = "https://m.vmall.com/product/10086081129119.html?";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Resolves only an intent equal to this one, so an app is found for the first device's
        // link and for nothing else.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(product)), browser);
        RecyclerView list = activity.findViewById(R.id.rlv_support_device);
        // Lets the RecyclerView lay out its rows before they are counted.
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getChildCount());
        assertEquals("HUAWEI WATCH GT 2 Pro", ((TextView) list.getChildAt(0).findViewById(R.id.tv_device_name)).getText().toString());

        list.getChildAt(0).findViewById(R.id.tv_buy_device).performClick();
        assertEquals(product, shadowOf(activity).getNextStartedActivity().getDataString());
        // no app here opens the shop's front page
        list.getChildAt(1).findViewById(R.id.tv_buy_device).performClick();
        assertEquals(activity.getString(R.string.device_not_done), ShadowToast.getTextOfLatestToast());
    }
}
