package com.server.auditor.ssh.client;

import com.facebook.soloader.SoLoader;
import com.server.auditor.ssh.client.app.TermiusApplication;

/**
 * The host's part of starting the app: Robolectric gives no native library folder for Fresco's
 * loader, so the loader runs in its test mode.
 */
public class TestTermiusApplication extends TermiusApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
