package com.hy.up91.android.edu.service.auth;

import com.nd.hy.android.hermes.assist.AssistModule;

/**
 * The app's sign-in entry point.
 */
public enum AuthProvider {
    INSTANCE;

    public void logout() {
        AssistModule.INSTANCE.signOut();
    }
}
