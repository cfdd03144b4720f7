// Stand-in for the feedback SDK (not served): fetching the replies to the user's feedback is logged.
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class FeedbackAgent {
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void sync() {
        Log.i("Feedback", "sync replies for " + context.getPackageName());
    }
}
