// Stand-in for the maker's commons library: clock sync on resume; the device clock is used as it is.
package com.nd.hy.android.commons.time;

import android.content.Context;

public final class TimeHelper {
    private TimeHelper() {
    }

    public static void sync(Context context) {
    }
}
