/*
 * Turns a start intent that carries a live course into a reminder notification and then stops
 * itself. Nothing binds to it. It runs once per start, and a null intent or a missing extra gives
 * no notification. The notification channel comes from PageInit, which must run before the builder
 * uses it.
 */
package com.hy.up91.android.edu.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.hy.up91.android.edu.util.PageInit;
import com.nd.android.lesson.model.LiveCourseSchedules;
import com.nd.up91.c1772.R;

/**
 * Started by a live course's alarm five minutes before it begins: shows a notification naming the course.
 */
public class RecentLiveCourseRemindService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only: a null binder means clients cannot bind.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null when the system restarts the service, and then no course is read.
        LiveCourseSchedules course = intent == null ? null
                : (LiveCourseSchedules) intent.getSerializableExtra("RECENT_LIVE_COURSE_REMIND");
        if (course != null) {
            // On API 26 and above a Notification.Builder needs its channel to exist, so the
            // channel is created first.
            PageInit.init();
            Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                    ? new Notification.Builder(this, PageInit.REMIND_CHANNEL) : new Notification.Builder(this);
            builder.setSmallIcon(android.R.drawable.ic_popup_reminder)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.pi_live_remind, course.getTitle()))
                    .setAutoCancel(true);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(course.getLiveId(), builder.build());
        }
        // stopSelf(startId) stops only when no newer start is waiting, so a reminder started
        // meanwhile is not lost; START_NOT_STICKY keeps the system from restarting the service
        // after that.
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
