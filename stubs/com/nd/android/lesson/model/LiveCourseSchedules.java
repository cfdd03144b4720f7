// Stand-in for the maker's lesson library: a live course the user booked, stored per user for its reminder alarm.
package com.nd.android.lesson.model;

import com.activeandroid.Model;

import java.io.Serializable;

public class LiveCourseSchedules extends Model implements Serializable {
    private long uid;
    private int liveId;
    private String title;
    /** "yyyy-MM-dd HH:mm:ss" */
    private String beginTime;
    private boolean isSetAlarm;

    LiveCourseSchedules() {
    }

    public LiveCourseSchedules(long uid, int liveId, String title, String beginTime) {
        this.uid = uid;
        this.liveId = liveId;
        this.title = title;
        this.beginTime = beginTime;
    }

    public int getLiveId() {
        return liveId;
    }

    public String getTitle() {
        return title;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public boolean isSetAlarm() {
        return isSetAlarm;
    }

    public void setIsSetAlarm(boolean isSetAlarm) {
        this.isSetAlarm = isSetAlarm;
    }
}
