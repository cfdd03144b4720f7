// Stand-in for the maker's lesson module: a bought course's study page, the same plain page as the detail one.
package com.nd.android.lesson.view.activity;

public class CourseStudyActivity extends CourseDetailActivity {
}
