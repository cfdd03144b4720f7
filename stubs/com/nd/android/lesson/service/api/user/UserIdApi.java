// Stand-in for the maker's lesson library: the user's counsel chat id, fetched from the server when subscribed.
package com.nd.android.lesson.service.api.user;

import com.nd.android.lesson.model.ValueOfUserId;
import com.nd.hy.android.hermes.frame.action.Http;

import java.util.concurrent.Callable;

import rx.Observable;

public final class UserIdApi {
    private UserIdApi() {
    }

    public static Observable<ValueOfUserId> fetchCounselUserId() {
        return Observable.fromCallable(new Callable<ValueOfUserId>() {
            public ValueOfUserId call() throws Exception {
                return Http.get("/counsel/user-id", ValueOfUserId.class);
            }
        });
    }
}
