/*
 * Checks, under Robolectric, when a return to the launcher screen after the screen was off starts
 * the PIN screen. Each case stores the PIN settings, runs the activity through stop and restart
 * with the stored lock moment aged by the minutes away, and reads which activity, if any, the
 * return started.
 */
package com.server.auditor.ssh.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import com.server.auditor.ssh.client.crypto.CodeHasher;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;
import com.server.auditor.ssh.client.pincode.PinScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    /** Opens the launcher, turns the screen off for the given minutes and back on; gives the screen then started. */
    private static Intent leaveAndReturn(int lockTime, String pin, long minutesAway) {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putBoolean("use_pin_code", true)
                .putInt("pin_code_time", lockTime).putString("pin_screen_intent_code", pin).apply();
        ActivityController<SshNavigationDrawerActivity> controller =
                Robolectric.buildActivity(SshNavigationDrawerActivity.class).setup();
        // Drops the activities started during setup, so the returned intent can only come from the
        // restart.
        shadowOf(app).clearNextStartedActivities();
        ShadowPowerManager power = shadowOf(app.getSystemService(PowerManager.class));
        // The screen goes off before pause and stop, as when the device is locked with the app in
        // front.
        power.setIsScreenOn(false);
        controller.pause().stop();
        // The lock time is kept as wall-clock time, which the host does not move: move it back instead.
        prefs.edit().putLong("app_lock_after", prefs.getLong("app_lock_after", 0) - minutesAway * 60000).apply();
        // For 6 minutes away, app_lock_after has just been moved back by 360000 ms; the screen
        // comes back on before the restart.
        power.setIsScreenOn(true);
        controller.restart();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pinScreenShowsOnReturnAfterLockTimeOnly() {
        String pin = CodeHasher.hash("1234");
        // A lock time of 0 with no time away still asks for the PIN, and the PIN screen opens with
        // the enter action.
        Intent now = leaveAndReturn(0, pin, 0);
        assertEquals(PinScreenActivity.class.getName(), now.getComponent().getClassName());
        assertEquals("pin_screen_action_enter", now.getAction());
        // With a 5-minute lock time, 1 minute away starts nothing and 6 minutes away starts the
        // PIN screen; a lock time of 21 with 30 minutes away, and an empty stored PIN, both start
        // nothing.
        assertNull(leaveAndReturn(5, pin, 1));
        assertEquals(PinScreenActivity.class.getName(), leaveAndReturn(5, pin, 6).getComponent().getClassName());
        assertNull(leaveAndReturn(21, pin, 30));
        assertNull(leaveAndReturn(0, "", 30));
    }
}
