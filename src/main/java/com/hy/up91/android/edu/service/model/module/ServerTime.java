package com.hy.up91.android.edu.service.model.module;

/**
 * The server's clock, "yyyy-MM-dd HH:mm:ss".
 */
public class ServerTime {
    private String serverTime;

    public String getServerTime() {
        return serverTime;
    }
}
