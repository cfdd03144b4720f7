// Stand-in for the maker's lesson library: a page of recommended courses, newest first.
package com.nd.android.lesson.model;

import java.util.List;

public class CourseRecommendedList {
    private List<CourseRecommended> items;

    public List<CourseRecommended> getItems() {
        return items;
    }
}
