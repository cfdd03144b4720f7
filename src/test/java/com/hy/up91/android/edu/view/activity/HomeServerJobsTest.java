/*
 * Checks the server-backed jobs that HomeActivty runs once it is launched against a StubServer
 * seeded with "demo". The jobs covered are following the server clock, asking the course setting,
 * notifying and badging messages, setting up the counsel chat from the profile and online config,
 * showing and caching ads, opening ad links and course jumps, and badging the course tab for newer
 * courses. Each test starts its own server and calls launch(), which keeps the controller so that
 * stop() can destroy the activity, stop the server and reset the shared time difference. Most
 * checks poll with TestBackend.idleUntil instead of asserting at once, and several tests change
 * server.state() and then make the activity ask again through a broadcast, a pause and resume, or
 * a relaunch.
 */
package com.hy.up91.android.edu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hy.up91.android.edu.TestBackend;
import com.hy.up91.android.edu.view.fragment.AdvertisementDialogFragment;
import com.nd.android.lesson.model.PersonalInfo;
import com.nd.android.lesson.view.activity.CourseDetailActivity;
import com.nd.android.lesson.view.activity.CourseStudyActivity;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.cache.ObjectCache;
import com.nd.hy.android.hermes.assist.AssistSession;
import com.nd.hy.android.hermes.assist.model.Advertisement;
import com.nd.hy.android.hermes.assist.util.DateUtil;
import com.nd.hy.android.hermes.assist.util.OnlineConfigUtil;
import com.nd.hy.android.hermes.assist.view.adactivty.AdvertisementActivity;
import com.nd.hy.android.hermes.frame.action.Http;
import com.nd.up91.c1772.R;
import com.up91.android.exercise.action.CourseJumpInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

import backend.MessageRoutes;
import backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeServerJobsTest {
    /**
     * Preference keys read and written in aNewerRecommendedCourseBadgesTheCourseTab, each inside
     * the preference file named by its prefix.
     */
    private static final String FIRST_LAUNCH = "IS_FIRST_LAUNCH_CACHE10011772";
    private static final String NEW_COURSE = "NEW_COURSE_CREATE_TIME_CACHE10011772";
    /**
     * Application context used for preferences, broadcasts and the notification service in all
     * tests.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private StubServer server;
    /**
     * Set only by launch(); stop() dereferences it, so each test here calls launch() before it
     * ends.
     */
    private ActivityController<HomeActivty> controller;

    @After
    public void stop() {
        controller.destroy();
        server.stop();
        // AssistSession is reached through getInstance and so outlives a single test; resetting
        // the difference keeps an offset such as the -7200000 left by the clock test from reaching
        // later tests.
        AssistSession.getInstance().setTimeDiff(0);
    }

    private HomeActivty launch() {
        // setup() drives the activity through creation up to resumed and visible, so jobs started
        // in those callbacks are already running when this returns.
        controller = Robolectric.buildActivity(HomeActivty.class).setup();
        return controller.get();
    }

    /**
     * Server time as the session reports it minus the local clock; with clockOffsetMs at 3600000
     * this should come out near 3600000, and callers allow 2000 ms for the gap between the two
     * readings.
     */
    private long timeDiff() {
        return AssistSession.getInstance().getServerTime() - System.currentTimeMillis();
    }

    @Test
    public void serverTimeFollowsTheServerAndTheCourseSettingIsAsked() throws Exception {
        server = TestBackend.start("demo");
        int[] asked = new int[2];
        // Records the uid and the lessonType parameter of the setting request, with 0 when the
        // parameter is missing, and answers with an empty object.
        server.route("GET /lesson/setting", r -> {
            asked[0] = (int) r.uid;
            asked[1] = r.intParam("lessonType", 0);
            return new JsonObject();
        });
        // Set before launch so that the first server-time answer is already one hour ahead.
        server.state().addProperty("clockOffsetMs", 3600000);
        launch();
        TestBackend.idleUntil(() -> Math.abs(timeDiff() - 3600000) < 2000 && asked[0] == 1001);
        assertEquals(1, asked[1]);
        server.state().addProperty("clockOffsetMs", -7200000);
        // A time change makes the activity ask the server time again, which now answers two hours
        // behind, so timeDiff() + 7200000 should come near zero.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        TestBackend.idleUntil(() -> Math.abs(timeDiff() + 7200000) < 2000);

        // an answer with no time, or a time that can't be read, keeps the last difference
        int[] asks = new int[1];
        // The first answer is an empty object and the second has a serverTime that is not a
        // number; asks counts both.
        server.route("GET /server-time", r -> ++asks[0] == 1 ? new JsonObject()
                : JsonParser.parseString("{\"data\":{\"serverTime\":\"soon\"}}"));
        // One broadcast for each of the two answers routed above.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        TestBackend.idleUntil(() -> asks[0] == 2);
        // Lets any work on the second answer finish, so the check below sees its effect, if any.
        TestBackend.idleAWhile();
        assertEquals(-7200000, timeDiff(), 2000);
    }

    /**
     * Every notification posted so far through the shadowed NotificationManager.
     */
    private List<Notification> notes() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void messagesNotifyTheVipOnceAndCountTowardTheMineBadge() throws Exception {
        server = TestBackend.start("demo");
        // Seeds two unread counsel messages for user 1001 before launch, so the mine badge has
        // them from the start.
        app.getSharedPreferences("CACHE_XN_UNREAD_MSG", 0).edit().putInt("CACHE_XN_UNREAD_MSG1001", 2).commit();
        HomeActivty page = launch();
        TestBackend.idleUntil(() -> notes().size() == 1 && page.radioButton3.isRedDotShown());
        assertEquals("Half price this week", notes().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The message count view belongs to the mine tab, so the tab is opened and the looper
        // idled before the view is looked up.
        page.radioButton3.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView count = page.findViewById(R.id.tv_msg_count);
        assertEquals("5", count.getText().toString());

        controller.pause().resume(); // notified once: now it is counted like the others
        TestBackend.idleUntil(() -> "6".equals(count.getText().toString()));
        // The resume counted the notified message but did not post a second notification.
        assertEquals(1, notes().size());

        // no counted messages: the unread counsel messages badge the mine tab only while "MineCounsel" is on
        server.state().add("messages", new JsonArray());
        OnlineConfigUtil.save(Collections.singletonMap("MineCounsel", "off"));
        controller.pause().resume();
        TestBackend.idleUntil(() -> "0".equals(count.getText().toString()) && !page.radioButton3.isRedDotShown());
        OnlineConfigUtil.save(Collections.singletonMap("MineCounsel", "on"));
        controller.pause().resume();
        TestBackend.idleUntil(() -> page.radioButton3.isRedDotShown());
    }

    @Test
    public void profileAndConfigSetUpTheCounselChat() throws Exception {
        server = TestBackend.start("demo");
        launch();
        // Waits for a login line logged under the tag "Xiaoneng" whose text starts with a fixed
        // prefix holding the profile's nickname.
        TestBackend.idleUntil(() -> ShadowLog.getLogsForTag("Xiaoneng").stream()
                .anyMatch(l -> l.msg.startsWith("login kf_1772_1001 Demo Student_")));
        // The profile is expected in an ObjectCache under a key ending in the user id 1001.
        PersonalInfo cached = new ObjectCache<String, PersonalInfo>(app, "PERSONAL_INFO_CACHE", PersonalInfo.class)
                .get("PERSONAL_INFO_CACHE_1001");
        assertEquals("Demo Student", cached.getNickName());
        assertEquals("on", OnlineConfigUtil.getValue("MineCounsel"));
    }

    private static Fragment dialog(HomeActivty page) {
        // Idling first lets pending fragment transactions commit; the lookup returns null while no
        // fragment with the empty tag exists.
        shadowOf(Looper.getMainLooper()).idle();
        return page.getSupportFragmentManager().findFragmentByTag("");
    }

    private static <T> T fromJson(String json, Class<T> type) {
        // Lets the tests write JSON with single quotes; every ' becomes ", so values here cannot
        // hold an apostrophe.
        return Http.GSON.fromJson(json.replace('\'', '"'), type);
    }

    @Test
    public void adsShowTheDialogCacheTheSplashAndOpenLinks() throws Exception {
        server = TestBackend.start("demo");
        HomeActivty page = launch();
        TestBackend.idleUntil(() -> dialog(page) instanceof AdvertisementDialogFragment);
        AlertDialog shown = (AlertDialog) ((DialogFragment) dialog(page)).getDialog();
        assertEquals("Spring course offer", shown.getListView().getAdapter().getItem(0));
        // Waits for the splash ad to be cached under "splash_ad_url" in the "AD_BANNER" cache.
        TestBackend.idleUntil(() -> new ObjectCache<String, Advertisement>(app, "AD_BANNER", Advertisement.class)
                .get("splash_ad_url") != null);

        // Columns are the link, the thirdWebView flag and the url expected to open; a true flag
        // opens the link unchanged as a VIEW intent, while a false flag opens
        // AdvertisementActivity, and a "lucky" link then gets accessToken added with & after an
        // existing query or with ? otherwise.
        String[][] links = {
                {"https://example.com/x", "true", "https://example.com/x"},
                {"https://example.com/lucky/home?aid=3", "false", "https://example.com/lucky/home?aid=3&accessToken=demo-token"},
                {"https://example.com/lucky/home", "false", "https://example.com/lucky/home?accessToken=demo-token"},
                {"https://example.com/news", "false", "https://example.com/news"}};
        for (String[] link : links) {
            EventBus.post("FROM_SPLASH_AD", fromJson("{'title':'T','linkUrl':'" + link[0] + "','thirdWebView':" + link[1] + "}",
                    Advertisement.AdvertisementItem.class));
            // getNextStartedActivity removes the intent it returns, so each row checks only the
            // intent its own event started.
            Intent opened = shadowOf(page).getNextStartedActivity();
            boolean outside = Boolean.parseBoolean(link[1]);
            assertEquals(outside ? Intent.ACTION_VIEW : null, opened.getAction());
            assertEquals(link[2], outside ? opened.getDataString() : opened.getStringExtra("url"));
            // A VIEW intent names no component, hence the null check before reading the class
            // name.
            assertEquals(outside ? null : AdvertisementActivity.class.getName(),
                    opened.getComponent() == null ? null : opened.getComponent().getClassName());
        }
    }

    /** Shows an ad of those ids as the loaded one; true when a new dialog came up. */
    private static boolean showAd(HomeActivty page, int... ids) throws Exception {
        StringBuilder items = new StringBuilder();
        for (int id : ids) {
            // For ids 3, 5 this builds {'id':3,'title':'3'},{'id':5,'title':'5'}.
            items.append(items.length() == 0 ? "" : ",").append("{'id':").append(id).append(",'title':'").append(id).append("'}");
        }
        Fragment before = dialog(page);
        // showAdDialog is private, so it is called through reflection with the parsed
        // Advertisement.
        Method show = HomeActivty.class.getDeclaredMethod("showAdDialog", Advertisement.class);
        show.setAccessible(true);
        show.invoke(page, fromJson("{'items':[" + items + "]}", Advertisement.class));
        // Identity comparison: a new dialog fragment is a different object from the one found
        // before the call.
        return dialog(page) != before;
    }

    @Test
    public void adDialogShowsOnlyForANewSetOfIds() throws Exception {
        server = TestBackend.start("demo");
        HomeActivty page = launch();
        TestBackend.idleUntil(() -> dialog(page) != null); // the server's ad 1 is now the last shown
        assertFalse(showAd(page, 1));
        assertTrue(showAd(page, 3, 5)); // another count
        assertFalse(showAd(page, 5, 3)); // the same ids in another order
        assertTrue(showAd(page, 3, 7)); // 5 is gone
    }

    @Test
    public void courseJumpOpensStudyWhenPurchasedElseDetailAndShowsFailures() throws Exception {
        server = TestBackend.start("demo");
        HomeActivty page = launch();
        CourseJumpInfo info = new CourseJumpInfo(7, "Algebra", null);
        EventBus.post("JUMP_COURSE_DETAIL", info);
        // peekNextStartedActivity leaves the intent in place for getNextStartedActivity to take
        // next.
        TestBackend.idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(7, opened.getLongExtra("COURSE_ID", 0));

        // Marks course 7 as bought by user 1001, so the next jump should open the study page.
        MessageRoutes.markPurchased(server, 1001, 7);
        EventBus.post("JUMP_COURSE_DETAIL", info);
        TestBackend.idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(CourseStudyActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // With the server stopped the check fails, so a toast with the failure text appears and
        // nothing is started.
        server.stop();
        EventBus.post("JUMP_COURSE_DETAIL", info);
        TestBackend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("refused"));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void aNewerRecommendedCourseBadgesTheCourseTab() throws Exception {
        server = TestBackend.start("demo");
        // Marks the launch as not the first one before the activity reads the flag.
        app.getSharedPreferences("IS_FIRST_LAUNCH_CACHE", 0).edit().putBoolean(FIRST_LAUNCH, false).commit();
        // Create time of the newest recommended course in the seed, as the stored value checked
        // below shows.
        long created = DateUtil.toMillis("2016-05-01 10:00:00");
        HomeActivty page = launch();
        TestBackend.idleUntil(() -> page.radioButton2.isRedDotShown());
        assertEquals(created, app.getSharedPreferences("NEW_COURSE_CREATE_TIME_CACHE", 0).getLong(NEW_COURSE, 0));

        // a stored time later than the newest course: no badge, and the server's time is stored
        controller.destroy();
        // One millisecond later than the newest course.
        app.getSharedPreferences("NEW_COURSE_CREATE_TIME_CACHE", 0).edit().putLong(NEW_COURSE, created + 1).commit();
        HomeActivty again = launch();
        TestBackend.idleUntil(() -> app.getSharedPreferences("NEW_COURSE_CREATE_TIME_CACHE", 0).getLong(NEW_COURSE, 0) == created);
        assertFalse(again.radioButton2.isRedDotShown());
    }
}
