/*
 * Collects the eight profile fields into one map when the request is built and posts that whole
 * map to /profile on execute. The server's answer is read as a Boolean.
 */
package com.hy.up91.android.edu.action;

import com.nd.hy.android.hermes.frame.action.Action;
import com.nd.hy.android.hermes.frame.action.Http;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores the editable profile fields on the server; a null field is left as it is there.
 */
public class UpdatePersonalInfoRequest implements Action<Boolean> {
    /**
     * Filled only by the constructor; execute sends it as it is, with null values included as
     * their keys.
     */
    private final Map<String, Object> fields = new HashMap<String, Object>();

    public UpdatePersonalInfoRequest(String nickName, String realName, String qq, String email, String mobile,
                                     String city, String province, int sex) {
        fields.put("nickName", nickName);
        fields.put("realName", realName);
        fields.put("qq", qq);
        fields.put("email", email);
        fields.put("mobile", mobile);
        fields.put("city", city);
        fields.put("province", province);
        // sex is an int, so it goes into the map autoboxed as an Integer and is never null, unlike
        // the string fields.
        fields.put("sex", sex);
    }

    @Override
    public Boolean execute() throws Exception {
        // The map is the request body; every key is sent on every call.
        return Http.post("/profile", fields, Boolean.class);
    }
}
