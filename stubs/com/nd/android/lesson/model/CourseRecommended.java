// Stand-in for the maker's lesson library: a recommended course and when it was created.
package com.nd.android.lesson.model;

public class CourseRecommended {
    private String createTime;

    public String getCreateTime() {
        return createTime;
    }
}
