// Stand-in for the crash report SDK (its served AARs hold no classes): reports go to the log.
package com.tencent.bugly.crashreport;

import android.util.Log;

public final class CrashReport {
    private CrashReport() {
    }

    public static void setUserId(String userId) {
        Log.i("CrashReport", "user " + userId);
    }

    public static void postCatchedException(Throwable error) {
        Log.w("CrashReport", "caught", error);
    }
}
