// Stand-in for the maker's lesson module: the purchase check as the home screen asks it (same server check).
package com.nd.android.lesson.action;

public class CoursePurchasedRequest extends CourseCheckRequest {

    public CoursePurchasedRequest(long courseId) {
        super(courseId);
    }
}
