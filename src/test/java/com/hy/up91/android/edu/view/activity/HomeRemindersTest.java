/*
 * Tests the background work HomeActivty starts besides its screen. That work is live-course alarms
 * built from stored schedules and the remind setting, resuming paused downloads over Wi-Fi, push
 * bundles that pick a course or open a page, and the connectivity receivers. The helpers store the
 * rows and settings the page reads. launch records every controller so @After can destroy them
 * all, unregister this test from the bus and stop the server. hear records the payloads of two bus
 * events as strings.
 */
package com.hy.up91.android.edu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.google.gson.Gson;
import com.hy.up91.android.edu.TestBackend;
import com.hy.up91.android.edu.service.RecentLiveCourseRemindService;
import com.hy.up91.android.edu.view.user.GuideActivity;
import com.nd.android.lesson.model.LiveCourseSchedules;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.cache.ObjectCache;
import com.nd.hy.android.download.core.data.dao.DownloadTaskDao;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.hermes.assist.AssistModule;
import com.nd.hy.android.hermes.assist.AssistSession;
import com.nd.hy.android.hermes.assist.model.SettingInfo;
import com.nd.hy.android.hermes.assist.util.DateUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPendingIntent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeRemindersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the app's alarm manager, which lists pending alarms without waiting for them to
     * fire.
     */
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
    private final List<ActivityController<HomeActivty>> pages = new ArrayList<>();
    private final List<String> heard = new ArrayList<>();
    private StubServer server;

    @After
    public void stop() {
        EventBus.unregister(this);
        for (ActivityController<HomeActivty> page : pages) {
            page.destroy();
        }
        server.stop();
    }

    /**
     * String.valueOf turns a null payload into "null", which the connectivity test waits for.
     */
    @ReceiveEvents(name = {"IS_NET_WORK_AVAILABLE", "MESSAGE_PUSH_LIVE_ID"})
    private void hear(Object data) {
        heard.add(String.valueOf(data));
    }

    private HomeActivty launch(Bundle push) {
        Intent intent = new Intent(app, HomeActivty.class);
        if (push != null) {
            // The push bundle rides in the launch intent, where the page reads it on start.
            intent.putExtra("umeng_message", push);
        }
        ActivityController<HomeActivty> page = Robolectric.buildActivity(HomeActivty.class, intent).setup();
        pages.add(page);
        return page.get();
    }

    /** A push for the course that opens page activityId. */
    private static Bundle push(int courseId, int activityId) {
        Bundle push = new Bundle();
        push.putInt("MESSAGE_PUSH_CUSTOM_ACTION", 1);
        push.putInt("courseId", courseId);
        push.putInt("activityId", activityId);
        return push;
    }

    /** The next page the home page opens, waiting for it. */
    private Class<?> opened(HomeActivty page) throws InterruptedException {
        Intent[] next = new Intent[1];
        // The assignment inside the lambda keeps the intent it found, because
        // getNextStartedActivity removes each intent it returns.
        TestBackend.idleUntil(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        return shadowOf(next[0]).getIntentClass();
    }

    /** A stored live course of the user, beginning this long after server time. */
    private static LiveCourseSchedules live(long uid, int liveId, long afterMs, boolean set) {
        // The begin time is formatted from server time rather than device time, and Locale.US
        // keeps the digits ASCII.
        String begin = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(AssistSession.getInstance().getServerTime() + afterMs);
        LiveCourseSchedules row = new LiveCourseSchedules(uid, liveId, "Live " + liveId, begin);
        row.setIsSetAlarm(set);
        row.save();
        return row;
    }

    private void storeSetting(String json) {
        new ObjectCache<String, SettingInfo>(app, "SETTING_INFO", SettingInfo.class)
                .put("CACHE_IS_REMIDE_LIVE10011772", new Gson().fromJson(json, SettingInfo.class));
    }

    @Test
    public void bookedLiveCourseGetsAnAlarmThatNotifies() throws Exception {
        server = TestBackend.start("demo");
        // Begins 600 000 ms, ten minutes, after server time, with no alarm set on the row yet.
        LiveCourseSchedules row = live(1001, 7, 600_000, false);
        launch(null);
        TestBackend.idleUntil(() -> alarms.peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.type);
        long diff = AssistSession.getInstance().getServerTime() - System.currentTimeMillis();
        // Expected trigger is five minutes (300 000 ms) before the begin time, moved onto the
        // device clock by subtracting the server-minus-device difference; with the server 60 000
        // ms ahead, it fires 360 000 ms before the begin time as the server counts it. 3 s of
        // tolerance covers time spent in the test.
        assertEquals(DateUtil.toMillis(row.getBeginTime()) - 300_000 - diff, alarm.triggerAtTime, 3000);
        ShadowPendingIntent operation = shadowOf(alarm.operation);
        // The request code is the live id, so each course gets its own PendingIntent.
        assertEquals(7, operation.getRequestCode());
        assertEquals(app.getPackageName() + ".recent_course_live_remind", operation.getSavedIntent().getAction());

        // Firing the alarm by hand must start RecentLiveCourseRemindService, and running that
        // service posts the five-minute notice.
        alarm.operation.send();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RecentLiveCourseRemindService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(RecentLiveCourseRemindService.class, started).create().startCommand(0, 1);
        assertEquals("Live 7 begins in 5 minutes", shadowOf(shadowOf(app.getSystemService(NotificationManager.class))
                .getAllNotifications().get(0)).getContentText());
    }

    @Test
    public void wifiResumesThisUsersShutdownDownloads() throws Exception {
        server = TestBackend.start("demo");
        // A connected Wi-Fi network is active.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The 1001-prefixed task must move to waiting, while the 1002 one stays paused for
        // shutdown.
        new DownloadTask(1, "1001_video", DownloadStatus.STATUS_PAUSE_FOR_SHUTDOWN).save();
        new DownloadTask(2, "1002_video", DownloadStatus.STATUS_PAUSE_FOR_SHUTDOWN).save();
        launch(null);
        TestBackend.idleUntil(() -> status(1) == DownloadStatus.STATUS_WAITING);
        assertEquals(DownloadStatus.STATUS_PAUSE_FOR_SHUTDOWN, status(2));
        assertTrue(logged("resume 1, dispatch off"));
        // With no stored setting, both Wi-Fi restrictions come out true.
        assertTrue(logged("wifi only true") && logged("pause on mobile true"));
    }

    private static DownloadStatus status(long taskId) {
        // Reads a task's status back from the download table; get(0) assumes the task exists.
        return DownloadStatus.valueOf(DownloadTaskDao.query("taskId = ?", new Object[]{taskId}).get(0).getStatus());
    }

    private static boolean logged(String msg) {
        return ShadowLog.getLogsForTag("Download").stream().anyMatch(l -> l.msg.equals(msg));
    }

    @Test
    public void pushForAnotherCourseSelectsItThenOpensTheCourseTab() throws Exception {
        server = TestBackend.start("demo");
        EventBus.register(this);
        // A push for course 2 with activity id 4, carrying live id 77: the page must switch to
        // course 2, show the course tab and post 77 on the bus.
        Bundle push = push(2, 4);
        push.putInt("liveId", 77);
        HomeActivty page = launch(push);
        TestBackend.idleUntil(() -> page.radioButton2.isChecked());
        assertEquals(2, AssistModule.INSTANCE.getUserState().getCourseId());
        assertEquals("Tax Law", page.tvTitle.getText().toString());
        assertTrue(heard.contains("77"));
    }

    @Test
    public void connectivityChangesArePostedUntilDestroyed() throws Exception {
        server = TestBackend.start("demo");
        EventBus.register(this);
        launch(null);
        // A bare connectivity broadcast must reach the bus with a null payload.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestBackend.idleUntil(() -> heard.contains("null"));

        // HomeActivty registers two receivers of its own, and destroying the page must unregister
        // both.
        assertEquals(2, homeReceivers());
        // Removed from pages so @After does not destroy it a second time.
        pages.remove(0).destroy();
        assertEquals(0, homeReceivers());
    }

    private long homeReceivers() {
        // Counts only receivers whose class is nested in HomeActivty, so receivers registered
        // elsewhere are not counted.
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(r -> r.broadcastReceiver.getClass().getEnclosingClass() == HomeActivty.class).count();
    }

    @Test
    public void fiveMinuteWindowUserAndAlreadySetRows() throws Exception {
        server = TestBackend.start("demo");
        // Rows at 4.5, 5.5 and 10 minutes ahead, with the third already set, plus a 1002 row: only
        // live 2 gets an alarm. A row therefore needs more than 5 minutes left, the user's id, and
        // no alarm set yet.
        live(1001, 1, 270_000, false);
        live(1001, 2, 330_000, false);
        live(1001, 3, 600_000, true);
        live(1002, 4, 600_000, false);
        launch(null);
        TestBackend.idleUntil(() -> alarms.peekNextScheduledAlarm() != null);
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(2, shadowOf(alarms.peekNextScheduledAlarm().operation).getRequestCode());
    }

    @Test
    public void remindSettingOffCancelsAlarmsAndSavesRowsNotSet() throws Exception {
        server = TestBackend.start("demo");
        // Remind is off, and downloads are allowed without Wi-Fi.
        storeSetting("{remind:false,allowDownloadRes:true}");
        live(1001, 5, 600_000, true);
        launch(null);
        ActivityController<HomeActivty> page = pages.get(0);
        // The row stored as set must be saved back unset, with no alarm left behind.
        TestBackend.idleUntil(() -> !LiveCourseSchedules.<LiveCourseSchedules>query(LiveCourseSchedules.class,
                "liveId = ?", new String[]{"5"}, null, null).get(0).isSetAlarm());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // allowDownloadRes true turns both Wi-Fi restrictions off.
        assertTrue(logged("wifi only false") && logged("pause on mobile false"));

        // the setting changes between resumes: on schedules, off cancels again
        storeSetting("{remind:true}");
        // Pausing and resuming makes the page read the setting again; remind on schedules live 5
        // again.
        page.pause().resume();
        TestBackend.idleUntil(() -> alarms.getScheduledAlarms().size() == 1);
        storeSetting("{remind:false}");
        page.pause().resume();
        TestBackend.idleUntil(() -> alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void pushPagesOpenOnceAndSignedOutGoesToTheGuide() throws Exception {
        server = TestBackend.start("demo");
        // Activity ids 6 to 9 map in order onto these pages.
        Class<?>[] pagesById = {MyErrowQuestionActivity.class, MyCollectionActivity.class, MyMsgActivity.class,
                SettingActivity.class};
        for (int id = 6; id <= 9; id++) {
            HomeActivty page = launch(push(1, id));
            assertEquals(pagesById[id - 6], opened(page));
            // The page removes the push extra once it has handled it, so a later course change
            // must not open the page again.
            assertNull(page.getIntent().getBundleExtra("umeng_message"));
            EventBus.post("eCourseChanged", 1);
            assertNull(shadowOf(page).getNextStartedActivity());
        }
        // Activity id 5 selects the third tab instead of opening a page.
        HomeActivty page = launch(push(1, 5));
        TestBackend.idleUntil(() -> page.radioButton3.isChecked());

        // Once signed out, even a push lands on GuideActivity.
        AssistModule.INSTANCE.signOut();
        assertEquals(GuideActivity.class, opened(launch(push(2, 5))));
    }
}
