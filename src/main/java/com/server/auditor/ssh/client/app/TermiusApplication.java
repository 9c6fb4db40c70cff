package com.server.auditor.ssh.client.app;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * The application: keeps its context for the app's singletons and starts the image pipeline.
 */
public class TermiusApplication extends Application {

    private static Context appContext;

    public static Context getTermiusAppContext() {
        return appContext;
    }

    /**
     * A full sync needs a signed-in account, and only one runs at a time.
     */
    public static boolean shouldSkipFullSync(Context context) {
        return !UserStateManager.getInstance().isLoggedIn()
                || AppServices.getInstance().getPreferences().getBoolean("sync_in_progress", false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        // A new process starts without the services of an earlier one.
        AppServices.instance = null;
        AppConfig.instance = null;
        UserStateManager.instance = null;
        Fresco.initialize(this);
    }
}
