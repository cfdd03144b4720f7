// Stand-in for the maker's hermes framework: the application, which keeps the context, opens the database and tracks pages.
package com.nd.hy.android.hermes.frame;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.activeandroid.ActiveAndroid;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.base.PageManager;

public class HermesApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        setTheme(getApplicationInfo().theme);
        AppContextUtil.init(this);
        ActiveAndroid.initialize(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                PageManager.INSTANCE.add(activity);
            }

            public void onActivityDestroyed(Activity activity) {
                PageManager.INSTANCE.remove(activity);
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }
        });
    }

    /** Finishes every open page. */
    public static void exitApp() {
        PageManager.INSTANCE.destroyExcept(null);
    }
}
