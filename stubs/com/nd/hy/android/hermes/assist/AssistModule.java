// Stand-in for the maker's sign-in service: holds the signed-in user in preferences.
package com.nd.hy.android.hermes.assist;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

public enum AssistModule {
    INSTANCE;

    private SharedPreferences prefs() {
        return AppContextUtil.getContext().getSharedPreferences("assist_user", Context.MODE_PRIVATE);
    }

    /** The signed-in user; a signed-out state (user id 0) when nobody is signed in. */
    public UserState getUserState() {
        SharedPreferences p = prefs();
        return new UserState(p.getLong("userId", 0), p.getString("userName", ""), p.getInt("courseId", 0),
                p.getString("accessToken", ""));
    }

    public boolean isNoneRegisterState() {
        return !getUserState().isLoggedIn();
    }

    public void signIn(long userId, String userName, int courseId, String accessToken) {
        prefs().edit().putLong("userId", userId).putString("userName", userName).putInt("courseId", courseId)
                .putString("accessToken", accessToken).commit();
    }

    public void setCourseId(int courseId) {
        prefs().edit().putInt("courseId", courseId).commit();
    }

    public void signOut() {
        prefs().edit().clear().commit();
    }

    public static class UserState {
        private final long userId;
        private final String userName;
        private final int courseId;
        private final String accessToken;

        UserState(long userId, String userName, int courseId, String accessToken) {
            this.userId = userId;
            this.userName = userName;
            this.courseId = courseId;
            this.accessToken = accessToken;
        }

        public long getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public int getCourseId() {
            return courseId;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public boolean isLoggedIn() {
            return userId != 0;
        }
    }
}
