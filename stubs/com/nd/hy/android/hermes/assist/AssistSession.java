// Stand-in for the maker's hermes assist library: the session's project and its clock difference to the server.
package com.nd.hy.android.hermes.assist;

import com.nd.hy.android.hermes.assist.util.OnlineConfigUtil;

public class AssistSession {
    private static final AssistSession instance = new AssistSession();
    private long timeDiff;

    public static AssistSession getInstance() {
        return instance;
    }

    public int getProjectId() {
        return 1772;
    }

    /** Server clock minus device clock, in ms. */
    public void setTimeDiff(long timeDiff) {
        this.timeDiff = timeDiff;
    }

    public long getServerTime() {
        return System.currentTimeMillis() + timeDiff;
    }

    /** "off" when the online config switches the counsel off. */
    public String getCounselSwitch() {
        return OnlineConfigUtil.getValue("counselSwitch");
    }
}
