/*
 * Drives PersonalInfoActivity under Robolectric against a local backend that is started fresh for
 * each test. The tests check what the page shows, what it posts to the server's profile row for
 * user 1001, and what it keeps in the PERSONAL_INFO_CACHE object cache. Every page is opened
 * through open(), which records its controller so tearDown can destroy it before the server stops.
 * Dialogs are reached through dialog(), and asynchronous replies are awaited with
 * TestBackend.idleUntil until a visible condition holds. profile() returns the server's own row
 * object, so the test can both change what the server answers and read what the page sent.
 */
package com.hy.up91.android.edu.view.activity;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.activeandroid.query.Select;
import com.google.gson.JsonObject;
import com.hy.up91.android.edu.TestBackend;
import com.hy.up91.android.edu.base.Config;
import com.hy.up91.android.edu.service.RecentLiveCourseRemindService;
import com.nd.android.lesson.model.LiveCourseSchedules;
import com.nd.android.lesson.model.PersonalInfo;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.cache.ObjectCache;
import com.nd.hy.android.hermes.assist.AssistModule;
import com.nd.hy.android.hermes.assist.util.OnlineConfigUtil;
import com.nd.up91.c1772.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {
    /**
     * Cache key for the profile; its 1001 suffix matches the user whose row profile() reads.
     */
    private static final String KEY = "PERSONAL_INFO_CACHE_1001";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Every controller made by open(), in opening order, so tearDown can destroy each page; the
     * logout test removes its own entry after destroying it by hand.
     */
    private final List<ActivityController<PersonalInfoActivity>> pages = new ArrayList<>();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, and tearDown stops it, so profile edits made by one test
        // cannot reach another.
        server = TestBackend.start("demo");
    }

    @After
    public void tearDown() {
        // Pages are destroyed before the server stops, so no page outlives the backend it talks
        // to.
        for (ActivityController<PersonalInfoActivity> page : pages) {
            page.destroy();
        }
        server.stop();
    }

    @Test
    public void showsEditsUploadsAndCachesTheProfile() throws Exception {
        // This changes the server's live row before the page loads, so the blank qq later shows in
        // the unknown colour.
        profile().addProperty("qq", "");
        PersonalInfoActivity a = loaded();
        assertEquals("Not filled", a.tvRealName.getText().toString());
        assertEquals(app.getColor(R.color.item_right_unknown_text), a.tvRealName.getCurrentTextColor());
        // Loading alone writes the fetched profile into the cache, before any edit is made.
        assertEquals("Demo Student", cache().get(KEY).getNickName());

        a.rlPersonalAvartar.performClick();
        AlertDialog pickDialog = dialog();
        // Choosing "pick photo" starts a picker activity; its result is fed back below with a file
        // Uri holding three bytes.
        pickDialog.findViewById(R.id.tv_pick_photo).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        byte[] face = {1, 2, 3};
        File file = new File(app.getCacheDir(), "face.png");
        Files.write(file.toPath(), face);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The upload runs off the main thread, so the test waits until the cache has an image URL
        // instead of asserting at once.
        TestBackend.idleUntil(() -> cache().get(KEY).getImageUrl() != null);
        String url = cache().get(KEY).getImageUrl();
        assertEquals(url, profile().get("imageUrl").getAsString());
        // Fetching the returned URL must give back exactly the uploaded bytes {1, 2, 3}.
        assertArrayEquals(face, new URL(url).openStream().readAllBytes());
        a.rlPersonalAvartar.performClick();
        // A second click must build a new dialog rather than reshow the first one.
        assertNotSame(pickDialog, dialog());

        a.rlNickName.performClick();
        edit("Neo");
        TestBackend.idleUntil(() -> "Neo".equals(a.tvNickName.getText().toString()));
        assertEquals("Neo", profile().get("nickName").getAsString());

        // the back key caches what the page shows: the uploaded avatar, and empty fields as empty
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals("Neo", cache().get(KEY).getNickName());
        assertEquals(url, cache().get(KEY).getImageUrl());
        // This second page opens after the back key wrote the cache, so it starts from the cached
        // values.
        PersonalInfoActivity b = open();
        assertEquals(app.getColor(R.color.item_right_unknown_text), b.tvQq.getCurrentTextColor());
        b.rlEmail.performClick();
        edit("neo@example.com");
        // The email save is asynchronous; the test polls the server row until the new address
        // lands.
        TestBackend.idleUntil(() -> "neo@example.com".equals(profile().get("email").getAsString()));
        // The profile POST copies each posted field except uid and userName, so these empty
        // strings show that the page sent its blank fields as "".
        for (String field : new String[]{"realName", "qq", "mobile"}) {
            assertEquals("", profile().get(field).getAsString());
        }
        b.onBackPressed();
        // Leaving the second page must keep the avatar URL that the first page uploaded.
        assertEquals(url, cache().get(KEY).getImageUrl());
    }

    /**
     * Fills the latest dialog's text box, confirms it, and runs the main looper so the click's
     * posted work happens before the caller checks anything.
     */
    private static void edit(String text) {
        AlertDialog edit = dialog();
        ((EditText) edit.findViewById(R.id.et_content)).setText(text);
        edit.getButton(BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cachedProfileNeedsNoRequestAndWithoutNetworkNothingIsSent() throws Exception {
        PersonalInfo cached = new PersonalInfo();
        cached.setNickName("Cached");
        cache().put(KEY, cached);
        // A null active network makes the device look offline for the rest of this test.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        PersonalInfoActivity a = open();
        assertEquals("Cached", a.tvNickName.getText().toString());
        // A cached profile is shown without any request, so no toast appears.
        assertNull(ShadowToast.getTextOfLatestToast());

        a.rlSex.performClick();
        shadowOf(dialog()).clickOnItem(1);
        // Offline, the save is refused with the network toast, and the server's sex value stays at
        // 1.
        assertEquals(a.getString(R.string.network_connet_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(1, profile().get("sex").getAsInt());

        // With the cache emptied, opening offline must fail to load; the count of 2 includes the
        // earlier toast, and the nickname stays empty.
        cache().put(KEY, null);
        PersonalInfoActivity b = open();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("", b.tvNickName.getText().toString());
    }

    @Test
    public void sexAndAreaAreSentOnlyWhenChangedAndFailuresAreShown() throws Exception {
        PersonalInfoActivity a = loaded();
        a.rlSex.performClick();
        // Item 0 and the area dialog confirmed as is are expected to match the loaded values, so
        // no request and no toast should follow.
        shadowOf(dialog()).clickOnItem(0);
        a.rlArea.performClick();
        dialog().getButton(BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The pause gives a reply from a background thread time to post a toast before the second
        // idle and the zero count check.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        a.rlSex.performClick();
        shadowOf(dialog()).clickOnItem(1);
        // Worked mapping: list item 1 shows "Female", and the server stores sex 2.
        TestBackend.idleUntil(() -> "Female".equals(a.tvSex.getText().toString()));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(2, profile().get("sex").getAsInt());

        // With the server gone, the area save must fail, and the page must keep showing the old
        // area.
        server.stop();
        a.rlArea.performClick();
        AlertDialog area = dialog();
        ((EditText) area.findViewById(R.id.et_city)).setText("Baoding");
        area.getButton(BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Two toasts means the earlier "Saved" plus this failure.
        TestBackend.idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Could not save, please try again", ShadowToast.getTextOfLatestToast());
        assertEquals("Hebei Shijiazhuang", a.tvArea.getText().toString());

        // none.png is never written, so this photo-change event must end in the upload-failure
        // toast, the third toast.
        EventBus.post("CHANGE_PHOTO", Uri.fromFile(new File(app.getCacheDir(), "none.png")));
        TestBackend.idleUntil(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("头像上传失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void move2UcSendsEveryRowButBackAndLogoutToTheDownloadPrompt() throws Exception {
        // With move2UC set, editing a row is expected to lead to the download page instead of a
        // save.
        OnlineConfigUtil.save(Collections.singletonMap("move2UC", "true"));
        PersonalInfoActivity a = loaded();
        a.rlNickName.performClick();
        dialog().getButton(BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(a).getNextStartedActivity();
        // The started page carries Config.SHARE_URI as its "url" extra.
        assertEquals(Config.SHARE_URI, page.getStringExtra("url"));

        // Logout and back are the exceptions: logout still asks first, and back still finishes the
        // page.
        a.llLogout.performClick();
        assertEquals("Log out of this account?", shadowOf(dialog()).getMessage().toString());
        a.imgbBack.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void logoutAsksThenClearsTheUsersStateAndOpensTheGuide() throws Exception {
        // The two rows have liveId 7 and 8 and differ in their first argument; after logout only
        // row 7 may lose its alarm flag.
        LiveCourseSchedules mine = new LiveCourseSchedules(1001, 7, "Algebra", "2030-01-01 10:00:00");
        LiveCourseSchedules others = new LiveCourseSchedules(1002, 8, "Physics", "2030-01-01 10:00:00");
        mine.setIsSetAlarm(true);
        mine.save();
        others.setIsSetAlarm(true);
        others.save();
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        Intent remind = new Intent(app, RecentLiveCourseRemindService.class)
                .setAction(app.getPackageName() + ".recent_course_live_remind");
        // A pending remind alarm with request code 7 that logout is expected to cancel;
        // Long.MAX_VALUE keeps it from firing during the test.
        alarms.set(AlarmManager.RTC, Long.MAX_VALUE, PendingIntent.getService(app, 7, remind, PendingIntent.FLAG_CANCEL_CURRENT));
        NotificationManager notes = app.getSystemService(NotificationManager.class);
        // A posted notification that logout is expected to clear.
        notes.notify(1, new Notification());
        PersonalInfoActivity a = loaded();

        a.llLogout.performClick();
        AlertDialog ask = dialog();
        // The user is still logged in while the question is open, so nothing is cleared before the
        // positive button is pressed.
        assertTrue(AssistModule.INSTANCE.getUserState().isLoggedIn());
        ask.getButton(BUTTON_POSITIVE).performClick();
        // Waits at most 250 rounds of 20 ms, about 5 seconds.
        for (int i = 0; i < 250 && !a.isFinishing(); i++) { // a task at a time: the page goes as soon as it finishes
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(20);
        }
        // This test opens only one page, so index 0 is it; removing it keeps tearDown from
        // destroying it a second time.
        pages.remove(0).pause().stop().destroy();
        // Runs the work posted while the page was destroyed, before the cleanup results are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(row(7).isSetAlarm());
        assertTrue(row(8).isSetAlarm());
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertEquals(0, shadowOf(notes).size());
        assertNull(cache().get(KEY));
        assertFalse(AssistModule.INSTANCE.getUserState().isLoggedIn());
        assertEquals("com.hy.up91.android.edu.view.user.GuideActivity",
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    private PersonalInfoActivity open() {
        pages.add(Robolectric.buildActivity(PersonalInfoActivity.class, new Intent(app, PersonalInfoActivity.class)));
        // setup() takes the page through create, start and resume, and the controller just added
        // is the last one in the list.
        return pages.get(pages.size() - 1).setup().get();
    }

    private PersonalInfoActivity loaded() throws Exception {
        PersonalInfoActivity a = open();
        // Waits until the server's nickname "Demo Student" is shown, which means the first load
        // has finished.
        TestBackend.idleUntil(() -> "Demo Student".equals(a.tvNickName.getText().toString()));
        return a;
    }

    private static AlertDialog dialog() {
        // Idling first lets a dialog posted by the last click be shown before the latest dialog is
        // taken.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private ObjectCache<String, PersonalInfo> cache() {
        // A new cache object is made on each call over the same store, so each read sees what the
        // page last wrote.
        return new ObjectCache<>(app, "PERSONAL_INFO_CACHE", PersonalInfo.class);
    }

    private JsonObject profile() {
        // The first profile row for user 1001, as the server's own object, so reads see the page's
        // later posts.
        return server.rowsOf("profiles", 1001).get(0);
    }

    private static LiveCourseSchedules row(int liveId) {
        // Reads the schedule row for one liveId straight from the database, so the alarm flag
        // checked is the stored value.
        return new Select().from(LiveCourseSchedules.class).where("liveId = ?", liveId).executeSingle();
    }
}
