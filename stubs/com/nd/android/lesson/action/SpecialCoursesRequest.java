// Stand-in for the maker's lesson library: asks the server for the project's special courses of a type.
package com.nd.android.lesson.action;

import com.google.gson.reflect.TypeToken;
import com.nd.android.lesson.model.SpecialCourses;
import com.nd.hy.android.hermes.frame.action.Action;
import com.nd.hy.android.hermes.frame.action.Http;

import java.util.ArrayList;

public class SpecialCoursesRequest implements Action<ArrayList<SpecialCourses>> {
    private final int type;
    private final int projectId;

    public SpecialCoursesRequest(int type, int projectId) {
        this.type = type;
        this.projectId = projectId;
    }

    public ArrayList<SpecialCourses> execute() throws Exception {
        return Http.get("/lesson/special-courses", new TypeToken<ArrayList<SpecialCourses>>() {
        }.getType(), "type", type, "projectId", projectId);
    }
}
