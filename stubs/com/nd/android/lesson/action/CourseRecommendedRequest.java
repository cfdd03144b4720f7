// Stand-in for the maker's lesson library: asks the server for a page of recommended courses of an app type.
package com.nd.android.lesson.action;

import com.nd.android.lesson.model.CourseRecommendedList;
import com.nd.hy.android.hermes.frame.action.Action;
import com.nd.hy.android.hermes.frame.action.Http;

public class CourseRecommendedRequest implements Action<CourseRecommendedList> {
    private final int pageNo;
    private final int pageSize;
    private final int appType;
    private final int sort;

    public CourseRecommendedRequest(int pageNo, int pageSize, int appType, int sort) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.appType = appType;
        this.sort = sort;
    }

    public CourseRecommendedList execute() throws Exception {
        return Http.get("/lesson/recommended", CourseRecommendedList.class,
                "pageNo", pageNo, "pageSize", pageSize, "appType", appType, "sort", sort);
    }
}
