/*
 * Tests the message inbox. One test follows a push-notification intent through MainActivity into
 * MessageDetailActivity and checks that an already open MessageMineActivity list picks up the
 * saved message. The other test saves twelve messages and pages through them. Database work
 * completes asynchronously, so save blocks on a latch and await alternates main-looper idling with
 * real sleeps until its condition holds. setUp empties the MineMessage table so that every count
 * starts at zero.
 */
package com.study.vascular.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.study.common.utils.Utils;
import com.study.vascular.App;
import com.study.vascular.R;
import com.study.vascular.persistence.bean.MineMessage;
import com.study.vascular.persistence.callback.ResultCallback;
import com.study.vascular.persistence.data.DatabaseManager;
import com.study.vascular.persistence.manager.MineMessageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** A tapped push notification opens its message, which is saved; the saved messages are listed in pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessagesTest {

    @Before
    public void setUp() {
        // The class runs under a plain Application, so the shared Utils are initialised here by
        // hand before any manager is used.
        Utils.init(RuntimeEnvironment.getApplication());
        // the database stays open between the tests of this class
        DatabaseManager.getInstance().getDaoSession().getMineMessageDao().deleteAll();
    }

    @Test
    @Config(application = App.class)
    public void aTappedNotificationOpensItsMessageWhichIsSavedAndListed() throws Exception {
        // The list opens empty before the notification is handled. Its same adapter reaching one
        // row later shows that the list reloads on save without being reopened.
        MessageMineActivity list = Robolectric.buildActivity(MessageMineActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.message_recyclerView);
        assertEquals(0, rows.getAdapter().getItemCount());

        // the intent of the push notification: its link, and the extra that says it comes from a notification
        Intent push = Intent.parseUri("intent://com.study.vascular/notify_normal_text?{\"title\":\"Time to measure\","
                + "\"content\":\"Please measure your PWV today.\",\"date\":\"2021-03-01 08:00\"}"
                + "#Intent;scheme=vascular;B.StartFromPushNotification=true;end", 0);
        // Resolving through the package manager checks that the manifest routes the vascular link
        // to MainActivity.
        ResolveInfo taker = list.getPackageManager().resolveActivity(push, 0);
        assertEquals(MainActivity.class.getName(), taker.activityInfo.name);
        // Only create() runs; main is expected to start the detail screen straight from its
        // intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, push).create().get();
        Intent opened = shadowOf(main).getNextStartedActivity();
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, opened).setup().get();
        assertEquals("Time to measure", text(detail, R.id.tv_message_title));
        assertEquals("Please measure your PWV today.", text(detail, R.id.tv_message_detail));
        assertEquals("2021-03-01 08:00", text(detail, R.id.tv_message_time));

        // saved, the message list reloads and shows it
        await(() -> rows.getAdapter().getItemCount() == 1);
        // The row is created and bound by hand, so its text can be read without a layout pass.
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(row, 0);
        assertEquals("Time to measure", ((TextView) row.itemView.findViewById(R.id.tv_message_title)).getText().toString());
    }

    @Test
    public void savedMessagesAreListedTenAPageNewestFirst() throws Exception {
        // Twelve messages, titled "message 10" to "message 21", each dated one day after the
        // previous.
        for (int day = 10; day <= 21; day++) {
            save(new MineMessage("2021-03-" + day + " 08:00", "message " + day, "content " + day));
        }
        MessageMineActivity list = Robolectric.buildActivity(MessageMineActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.message_recyclerView);
        // The first page holds ten.
        await(() -> rows.getAdapter().getItemCount() == 10);

        // reaching the last row loads the second page
        rows.scrollToPosition(9);
        // The second page adds the remaining two.
        await(() -> rows.getAdapter().getItemCount() == 12);

        rows.scrollToPosition(11);
        // Idles the looper briefly so the scroll lays out the row and its view holder exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        rows.findViewHolderForAdapterPosition(11).itemView.performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        MineMessage last = opened.getBundleExtra("bundle").getParcelable("mine_message");
        // Newest first, so the last row, position 11, is the oldest, "message 10".
        assertEquals("message 10", last.getTitle());
    }

    private static String text(MessageDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Blocks for up to 5 s. onError does not count down, so a failed save shows up as the latch
     * assertion failing.
     */
    private static void save(MineMessage message) throws InterruptedException {
        CountDownLatch saved = new CountDownLatch(1);
        MineMessageManager.getInstance().saveAsync(message, new ResultCallback<Object>() {
            @Override
            public void onError(Throwable exception) {
            }

            @Override
            public void onSuccess(Object result) {
                saved.countDown();
            }
        });
        assertTrue(saved.await(5, TimeUnit.SECONDS));
    }

    /** Database results come on the main looper, which runs while this waits. */
    private static void await(BooleanSupplier condition) {
        // Makes up to 300 rounds: 20 ms of looper time, then 10 ms of real sleep so background
        // database threads can post their results. The condition is checked once more afterwards,
        // so the last round is not missed.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
