package com.hy.up91.android.edu.service.model;

import com.activeandroid.Model;
import com.activeandroid.query.Select;

/**
 * One of the user's courses, as the drawer lists them. Stored as a row; the home page reads the current one's title.
 */
public class Course extends Model {
    private long uid;
    private int courseId;
    private String title;

    public int getCourseId() {
        return courseId;
    }

    public String getTitle() {
        return title;
    }

    /** Saves this course as the user's row, updating the row the user already has for it. */
    public Course store() {
        Course row = new Select().from(Course.class).where("uid = ? AND courseId = ?", uid, courseId).executeSingle();
        if (row == null) {
            row = this;
        }
        row.title = title;
        row.save();
        return row;
    }
}
