// Stand-in for the maker's lesson library: fetches the server's settings for a lesson type.
package com.nd.android.lesson.action;

import com.google.gson.JsonObject;
import com.nd.hy.android.hermes.frame.action.Action;
import com.nd.hy.android.hermes.frame.action.Http;
import com.nd.hy.android.hermes.frame.action.None;

public class CourseSettingRequest implements Action<None> {
    private final int lessonType;

    public CourseSettingRequest(int lessonType) {
        this.lessonType = lessonType;
    }

    public None execute() throws Exception {
        Http.get("/lesson/setting", JsonObject.class, "lessonType", lessonType);
        return null;
    }
}
