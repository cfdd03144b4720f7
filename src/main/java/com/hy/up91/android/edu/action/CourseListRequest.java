/*
 * Fetches the user's course list, saves each course through Course.store() and returns the saved
 * rows in the order the server sent them; an empty answer gives an empty list.
 */
package com.hy.up91.android.edu.action;

import com.google.gson.reflect.TypeToken;
import com.hy.up91.android.edu.service.model.Course;
import com.nd.hy.android.hermes.frame.action.Action;
import com.nd.hy.android.hermes.frame.action.Http;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's courses, fetched from the server and stored as Course rows.
 */
public class CourseListRequest implements Action<List<Course>> {

    @Override
    public List<Course> execute() throws Exception {
        // The anonymous TypeToken subclass keeps the List<Course> element type for Gson.
        List<Course> courses = Http.get("/courses", new TypeToken<List<Course>>() {
        }.getType());
        List<Course> rows = new ArrayList<Course>();
        for (Course course : courses) {
            // store() can return an existing row for the same uid and courseId instead of this
            // object, so the list collects what store() returns.
            rows.add(course.store());
        }
        return rows;
    }
}
