package com.server.auditor.ssh.client;

import android.content.res.Resources;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.soloader.SoLoader;
import com.server.auditor.ssh.client.app.AppConfig;
import com.server.auditor.ssh.client.app.TermiusApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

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

    /** Turns each of AppConfig's switches the other way, until the next test's app starts. */
    public static void flipConfigSwitches() throws ReflectiveOperationException {
        Resources res = getTermiusAppContext().getResources();
        Constructor<AppConfig> config = AppConfig.class.getDeclaredConstructor(Resources.class);
        Field instance = AppConfig.class.getDeclaredField("instance");
        config.setAccessible(true);
        instance.setAccessible(true);
        instance.set(null, config.newInstance(new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
            @Override
            public boolean getBoolean(int id) {
                return !res.getBoolean(id);
            }
        }));
    }
}
