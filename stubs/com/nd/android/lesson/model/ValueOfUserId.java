// Stand-in for the maker's lesson library: the user's id at the counsel chat.
package com.nd.android.lesson.model;

public class ValueOfUserId {
    private String userIdOfXNCounsel;

    public String getUserIdOfXNCounsel() {
        return userIdOfXNCounsel;
    }
}
