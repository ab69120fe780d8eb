/*
 * Hosts DiscoveryFragment in a bare FragmentActivity and checks its banner pager and per-category
 * article lists against what the local bridge server returns, both online and offline. setUp must
 * run first: it initializes Utils, the "vascular" preferences that hold the cached banner reply,
 * and the ResearchBridgeStack for the app key, and only then builds the host. Replies come on the
 * main looper, so checks go through await, which advances the looper 20 ms and sleeps 10 ms per
 * round for up to 300 rounds. Titles are read by binding fresh view holders, not from laid-out
 * rows.
 */
package com.study.vascular.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.study.common.utils.Utils;
import com.study.vascular.R;
import com.study.vascular.network.ResearchBridgeStack;
import com.study.vascular.persistence.bean.Article;
import com.study.vascular.ui.activity.ArticleDetailActivity;
import com.study.vascular.ui.activity.CustomWebViewActivity;
import com.study.vascular.utils.AppConfig;
import com.study.vascular.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The discovery tab shows the bridge stand-in's banners and articles by category, and opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiscoveryFragmentTest {
    /**
     * The host activity; the offline test replaces it with a new one to show a second fragment.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        SpUtils.init(app, "vascular");
        new ResearchBridgeStack(app, AppConfig.appKey);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void showsBannersAndArticlesByCategoryAndOpensThem() {
        show(new DiscoveryFragment());
        // The pager's count is the banner count times 5000, so two banners give 10000.
        ViewPager banners = activity.findViewById(R.id.banner_viewpager);
        await(() -> banners.getAdapter() != null);
        // banners.json holds 2 banners
        assertEquals(2 * 5000, banners.getAdapter().getCount());

        // the first tab lists every article, the second the health articles
        assertEquals("[Salt and blood pressure, Walking thirty minutes a day, Study reaches ten thousand members, "
                + "Questions and answers on the study]", titles(0));
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Selecting tab 1 creates the category 2 list, and titles waits for it before reading.
        assertEquals("[Salt and blood pressure, Walking thirty minutes a day]", titles(1));

        // Row 1 of tab 1 is the second health article, passed on as a parcelable Article.
        articles(1).getChildAt(1).performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("Walking thirty minutes a day", ((Article) article.getParcelableExtra("article")).getTitle());

        // The first page's clickable view opens the banner's address in CustomWebViewActivity.
        View page = banners.getChildAt(0).findViewById(R.id.banner_viewpager);
        page.performClick();
        Intent banner = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomWebViewActivity.class.getName(), banner.getComponent().getClassName());
        assertTrue(banner.getStringExtra("url").startsWith("http://127.0.0.1:8090/files/article.html?id=b"));
    }

    @Test
    public void offlineShowsTheCachedBannersOrElseTheOfflineView() {
        // With no active network, the fragment shows net_error and hides the bar.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        show(new DiscoveryFragment());
        await(() -> activity.findViewById(R.id.net_error) instanceof TextView);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.net_error).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.al_bar).getVisibility());

        // a banner list saved by an earlier online visit is shown instead
        SpUtils.put("request_banner", "{\"success\":true,\"data\":{\"articleList\":[{\"articleId\":\"b1\","
                + "\"title\":\"Keep your arteries young\",\"url\":\"http://127.0.0.1:8090/files/article.html?id=b1\"}]}}");
        // A new host and fragment read the cached reply; one cached banner gives a count of 1 ×
        // 5000.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        show(new DiscoveryFragment());
        ViewPager banners = activity.findViewById(R.id.banner_viewpager);
        await(() -> banners.getAdapter() != null);
        assertEquals(5000, banners.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.al_bar).getVisibility());
    }

    private void show(Fragment fragment) {
        // commitNow attaches the fragment at once, and idling then runs what the fragment posted
        // while starting.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
    }

    /** The list of the tab's category (tabs 0..3 are categories 1..4), null until it is made. */
    private RecyclerView articles(int tab) {
        // The discovery fragment is the host's first fragment; each article list is one of its
        // children, with a type argument of tab + 1.
        Fragment discovery = activity.getSupportFragmentManager().getFragments().get(0);
        for (Fragment articles : discovery.getChildFragmentManager().getFragments()) {
            // Lists not yet created have no view and are skipped.
            if (articles.getArguments().getInt("type") == tab + 1 && articles.getView() != null) {
                return articles.getView().findViewById(R.id.rlv_articles);
            }
        }
        return null;
    }

    /** Titles of the tab's rows, each bound as the list binds it. */
    private String titles(int tab) {
        await(() -> articles(tab) != null && articles(tab).getAdapter().getItemCount() > 0);
        RecyclerView list = articles(tab);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position gets a new holder of view type 0 that is bound directly, so rows
            // beyond the screen are read too; the row view itself is the title TextView.
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, i);
            titles.append(i == 0 ? "" : ", ").append(((TextView) row.itemView).getText());
        }
        return "[" + titles + "]";
    }

    private static void idle() {
        // Advances the looper clock 20 ms and runs the tasks due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Replies from the bridge stand-in come on the main looper, which runs while this waits. */
    private static void await(BooleanSupplier condition) {
        // At most 300 rounds of 20 ms looper time and a 10 ms sleep; an interruption becomes an
        // AssertionError.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
