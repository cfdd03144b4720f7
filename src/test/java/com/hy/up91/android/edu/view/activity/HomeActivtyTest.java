/*
 * Drives HomeActivty under Robolectric against the StubServer signed in as demo. It covers the
 * bottom tabs and the header each one sets, the course drawer, red dots and unread counts, the
 * back-to-exit rule, and counsel chat callbacks. launch waits until both the drawer's courses and
 * the online config have loaded. tab finds a tab's fragment by its switcher tag, and settleDrawer
 * steps the drawer animation by hand. @After destroys the activity before stopping the server.
 */
package com.hy.up91.android.edu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.hy.up91.android.edu.TestBackend;
import com.hy.up91.android.edu.view.fragment.MyFragment;
import com.nd.android.lesson.view.fragment.LessonFragment;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.hermes.assist.AssistModule;
import com.nd.hy.android.hermes.assist.util.OnlineConfigUtil;
import com.nd.up91.c1772.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivtyTest {
    private StubServer server;
    private ActivityController<HomeActivty> controller;

    @After
    public void stop() {
        controller.destroy();
        server.stop();
    }

    /** Starts the page and waits for the drawer's courses (the header shows course 1's title) and the online config. */
    private HomeActivty launch() throws Exception {
        controller = Robolectric.buildActivity(HomeActivty.class).setup();
        HomeActivty page = controller.get();
        // Both conditions are needed: the title comes from the course request, the config value
        // arrives separately, and the counsel assertions later depend on that config.
        TestBackend.idleUntil(() -> "Basic Accounting".equals(page.tvTitle.getText().toString())
                && OnlineConfigUtil.getValue("CourseMainCounsel") != null);
        return page;
    }

    /** The page of a bottom tab, under the tag the pager adapter gives it. */
    private static <T> T tab(HomeActivty page, int buttonId) {
        // Idling first lets the tab click's pending work run before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The tag has the form android:switcher:<container id>:<button id>; the unchecked cast
        // yields whatever type the caller assigns it to.
        return (T) page.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.rl_middle_content + ":" + buttonId);
    }

    private static void settleDrawer(HomeActivty page) {
        // 100 frames of 16 ms move the clock about 1.6 s, and each frame calls computeScroll by
        // hand to advance the drawer.
        for (int i = 0; i < 100; i++) {
            page.mDrawerLayout.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void tabsSetTheHeaderAndTheDrawerChangesTheCourse() throws Exception {
        server = TestBackend.start("demo");
        HomeActivty page = launch();
        // On the first tab, the header shows both the menu button and the course title.
        assertEquals(View.VISIBLE, page.rlMenu.getVisibility());
        assertEquals(View.VISIBLE, page.tvTitle.getVisibility());

        // The second tab hides the title and shows the race tabs, which switch the lesson
        // fragment's own tabs.
        page.radioButton2.performClick();
        LessonFragment lesson = tab(page, R.id.radio_live);
        assertEquals(View.GONE, page.tvTitle.getVisibility());
        assertEquals(View.VISIBLE, page.llRaceTab.getVisibility());
        assertEquals("All", page.rbDailyCompetition.getText().toString());
        assertEquals("Signed up", page.rbMyCompetition.getText().toString());
        page.rbMyCompetition.performClick();
        assertEquals(1, lesson.getCurrentTab());
        // A CHANGE_TAB event on the bus moves the lesson fragment back, and the header's All tab
        // follows, so the two stay in step in both directions.
        EventBus.post("CHANGE_TAB", 0);
        assertEquals(0, lesson.getCurrentTab());
        assertTrue(page.rbDailyCompetition.isChecked());

        page.radioButton3.performClick();
        MyFragment mine = tab(page, R.id.radio_mine);
        // The third tab hides the whole header; the mine page is visible and the lesson page is
        // gone.
        assertEquals(View.GONE, page.rlHeader.getVisibility());
        assertEquals(View.VISIBLE, mine.getView().getVisibility());
        assertEquals(View.GONE, lesson.getView().getVisibility());
        TextView count = mine.getView().findViewById(R.id.tv_msg_count);
        // The count comes from a request, so the test waits for it rather than reading it at once.
        TestBackend.idleUntil(() -> "5".equals(count.getText().toString())); // demo's counted kinds, the "*vip" one notified

        page.radioButton1.performClick();
        // Opens the drawer from the menu button on the first tab, then lets the animation finish.
        page.rlMenu.performClick();
        settleDrawer(page);
        assertTrue(page.mDrawerLayout.isDrawerOpen(page.mDrawerContainer));
        // The course list is the first child of the drawer container's first child, which ties the
        // test to that layout nesting.
        ListView courses = (ListView) ((ViewGroup) page.mDrawerContainer.getChildAt(0)).getChildAt(0);
        // Clicking position 1, the second course, must set the title, make 2 the user's course id
        // and close the drawer.
        courses.performItemClick(null, 1, 1);
        settleDrawer(page);
        assertEquals("Tax Law", page.tvTitle.getText().toString());
        assertEquals(2, AssistModule.INSTANCE.getUserState().getCourseId());
        assertFalse(page.mDrawerLayout.isDrawerOpen(page.mDrawerContainer));
    }

    @Test
    public void badgeCounselBackAndHeaderTabRules() throws Exception {
        server = TestBackend.start("demo");
        server.state().add("recommendedCourses", new JsonArray()); // no new-course badge: only the first-launch one
        Context app = RuntimeEnvironment.getApplication();
        // Turns the counsel new-feature flag on and caches three unread messages, under the keys
        // the assertions below read back.
        app.getSharedPreferences("IS_COUNSEL_IS_NEW_FEATURES", 0).edit().putBoolean("IS_COUNSEL_IS_NEW_FEATURES10011772", true).commit();
        app.getSharedPreferences("CACHE_XN_UNREAD_MSG", 0).edit().putInt("CACHE_XN_UNREAD_MSG1001", 3).commit();
        HomeActivty page = launch();

        // first launch: the course tab is badged until it is opened, and stays clear after that
        assertTrue(page.radioButton2.isRedDotShown());
        page.radioButton2.performClick();
        LessonFragment lesson = tab(page, R.id.radio_live);
        // Opening the course tab clears the first-launch dot.
        assertFalse(page.radioButton2.isRedDotShown());
        // the unread count ("CourseMainCounsel" on) takes the new-feature dot's place
        assertEquals(View.GONE, page.mIvCounselRd.getVisibility());
        assertEquals("3", page.mtvUnRreadMsgCount.getText().toString());
        // Tapping the counsel icon hides the count, stores 0 as the cached count, clears the
        // new-feature flag and logs a chat started from the course home page.
        page.mIvCounsel.performClick();
        assertEquals(View.GONE, page.mtvUnRreadMsgCount.getVisibility());
        assertEquals(0, app.getSharedPreferences("CACHE_XN_UNREAD_MSG", 0).getInt("CACHE_XN_UNREAD_MSG1001", -1));
        assertFalse(app.getSharedPreferences("IS_COUNSEL_IS_NEW_FEATURES", 0).getBoolean("IS_COUNSEL_IS_NEW_FEATURES10011772", true));
        assertTrue(ShadowLog.getLogsForTag("Xiaoneng").stream().anyMatch(l -> l.msg.startsWith("chat Course home page")));

        // header tabs act on the lesson fragment only while it is the current tab
        page.radioButton1.performClick();
        // On the first tab, this click must leave the lesson fragment on tab 0, and going back to
        // the second tab shows All checked again.
        page.rbMyCompetition.performClick();
        assertEquals(0, lesson.getCurrentTab());
        page.radioButton2.performClick();
        assertTrue(page.rbDailyCompetition.isChecked());
        // A course-change event must not bring the first-launch dot back once the tab has been
        // opened.
        EventBus.post("eCourseChangedDialog", 1);
        assertFalse(page.radioButton2.isRedDotShown());

        // back: a hint first; a second press within 2 s exits
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        page.onBackPressed();
        // Only a hint toast; the page keeps running.
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        // Another 3 s passes, more than the 2 s window, so this press counts as a first press
        // again and the page keeps running.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        page.onBackPressed();
        assertFalse(page.isFinishing());
        // No time has passed since the previous press, so this one finishes the page.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void counselChatUnreadCountsAndMessagesReachTheCourseTab() throws Exception {
        server = TestBackend.start("demo");
        server.state().add("messages", new JsonArray()); // the mine tab's badge can come only from the counsel
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("IS_COUNSEL_IS_NEW_FEATURES", 0).edit().putBoolean("IS_COUNSEL_IS_NEW_FEATURES10011772", true).commit();
        // a device's notification sound, at a volume that plays
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI),
                new ShadowMediaPlayer.MediaInfo());
        app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // An array, so the anonymous receiver can count events while the lambda below reads the
        // count.
        int[] heard = {0};
        Object receiver = new Object() {
            @ReceiveEvents(name = "UNREAD_MSG_COUNT_HAS_CHANGED")
            void changed() {
                heard[0]++;
            }
        };
        // Cleared first, so a sticky event left over from earlier is not delivered on register and
        // counted.
        EventBus.clearStickyEvents("UNREAD_MSG_COUNT_HAS_CHANGED");
        EventBus.register(receiver);
        HomeActivty page = launch();
        page.radioButton2.performClick();
        tab(page, R.id.radio_live);
        // With the new-feature flag on and no unread count, the counsel dot shows and the mine tab
        // carries no dot.
        assertEquals(View.VISIBLE, page.mIvCounselRd.getVisibility());
        assertFalse(page.radioButton3.isRedDotShown());

        // Three unread messages must fire exactly one change event. Once it is handled, the count
        // shows in place of the dot, the new-feature flag is cleared, 3 is cached and the mine tab
        // gets a dot.
        cn.xiaoneng.l.c.a().deliverUnreadCount("xn_1", "", "kf_1772", "Counsel", 3);
        TestBackend.idleUntil(() -> heard[0] == 1);
        // Unregistered here, so later count changes in this test are not tallied.
        EventBus.unregister(receiver);
        assertEquals("3", page.mtvUnRreadMsgCount.getText().toString());
        assertEquals(View.GONE, page.mIvCounselRd.getVisibility());
        assertFalse(app.getSharedPreferences("IS_COUNSEL_IS_NEW_FEATURES", 0).getBoolean("IS_COUNSEL_IS_NEW_FEATURES10011772", true));
        assertEquals(3, app.getSharedPreferences("CACHE_XN_UNREAD_MSG", 0).getInt("CACHE_XN_UNREAD_MSG1001", -1));
        assertTrue(page.radioButton3.isRedDotShown());
        // A count of 0 hides the number again.
        cn.xiaoneng.l.c.a().deliverUnreadCount("xn_1", "", "kf_1772", "Counsel", 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page.mtvUnRreadMsgCount.getVisibility());

        // only a message that is not timely sounds the tone
        cn.xiaoneng.l.c.a().deliverMessage(true, "Hello", "", "", "Counsel", 0);
        assertFalse(page.ringtone.isPlaying());
        // With the first argument true the message stays silent; with false the ringtone plays.
        cn.xiaoneng.l.c.a().deliverMessage(false, "Hello", "", "", "Counsel", 0);
        assertTrue(page.ringtone.isPlaying());
    }
}
