/*
 * Fetches the profile with a GET on /profile and maps the JSON straight onto PersonalInfo, with no
 * BaseEntry envelope.
 */
package com.hy.up91.android.edu.action;

import com.nd.android.lesson.model.PersonalInfo;
import com.nd.hy.android.hermes.frame.action.Action;
import com.nd.hy.android.hermes.frame.action.Http;

/**
 * The signed-in user's profile.
 */
public class PersonalInfoRequest implements Action<PersonalInfo> {

    @Override
    public PersonalInfo execute() throws Exception {
        return Http.get("/profile", PersonalInfo.class);
    }
}
