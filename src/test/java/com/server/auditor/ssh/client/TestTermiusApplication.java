package com.server.auditor.ssh.client;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.soloader.SoLoader;
import com.server.auditor.ssh.client.app.TermiusApplication;

/**
 * The host's part of starting the app: Robolectric gives no native library folder for Fresco's
 * loader, so the loader runs in its test mode and images decode in Java memory.
 */
public class TestTermiusApplication extends TermiusApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
        Fresco.shutDown();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).experiment().setNativeCodeDisabled(true).build());
    }
}
