// Stand-in for the maker's lesson library: a special course of the project, with the app type of its courses.
package com.nd.android.lesson.model;

public class SpecialCourses {
    private int appType;

    public int getAppType() {
        return appType;
    }
}
