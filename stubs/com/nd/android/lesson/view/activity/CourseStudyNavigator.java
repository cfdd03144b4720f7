// Stand-in for the maker's lesson module: opens a bought course's study page.
package com.nd.android.lesson.view.activity;

import android.content.Context;
import android.content.Intent;

public final class CourseStudyNavigator {
    private CourseStudyNavigator() {
    }

    public static void open(Context context, long courseId, String title, String imageUrl, Object extra) {
        context.startActivity(new Intent(context, CourseStudyActivity.class).putExtra("COURSE_ID", courseId)
                .putExtra("COURSE_TITLE", title));
    }
}
