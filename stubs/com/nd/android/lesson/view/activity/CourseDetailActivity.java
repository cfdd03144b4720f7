// Stand-in for the maker's lesson module: a course's detail (sign-up) page, showing the course id and title it got.
package com.nd.android.lesson.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class CourseDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getClass().getSimpleName() + " " + getIntent().getLongExtra("COURSE_ID", 0) + ": "
                + getIntent().getStringExtra("COURSE_TITLE"));
        setContentView(text);
    }
}
