// Stand-in for the maker's lesson module: asks the server whether the signed-in user has bought (signed up for) a course.
package com.nd.android.lesson.action;

import com.nd.hy.android.hermes.frame.action.Action;
import com.nd.hy.android.hermes.frame.action.Http;

public class CourseCheckRequest implements Action<Boolean> {
    private final long courseId;

    public CourseCheckRequest(long courseId) {
        this.courseId = courseId;
    }

    @Override
    public Boolean execute() throws Exception {
        return Http.get("/courses/check", Boolean.class, "courseId", courseId);
    }
}
