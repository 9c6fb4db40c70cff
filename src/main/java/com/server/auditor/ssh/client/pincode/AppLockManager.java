/*
 * Keeps an app-lock deadline in default shared preferences. scheduleAppLock writes an absolute
 * time into "app_lock_after", and unlockIfDue reads and clears that time, then launches
 * PinScreenActivity with the enter action once the time has passed. Both methods act only when a
 * pin or pattern code is stored and one of the "use_pin_code" or "use_lock_pattern" flags is set.
 * The pair therefore works as schedule-then-check around the same preference key.
 */
package com.server.auditor.ssh.client.pincode;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public final class AppLockManager {
    /**
     * Remembers the time after which the app should lock, based on the selected lock time.
     */
    public final void scheduleAppLock(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        boolean isPasscodeSet =
                !TextUtils.isEmpty(sharedPreferences.getString("pin_screen_intent_code", ""))
                        ||
                        !TextUtils.isEmpty(sharedPreferences.getString("pin_screen_lock_code", ""));

        if (!isPasscodeSet)
            return;

        boolean usePin = sharedPreferences.getBoolean("use_pin_code", false);
        boolean useLockPattern = sharedPreferences.getBoolean("use_lock_pattern", false);

        if (!(usePin || useLockPattern)) {
            return;
        }

        int selectedAppLockTime = sharedPreferences.getInt("pin_code_time", 5);

        // A stored time of 21 or 0 schedules nothing. For 0 the deadline is reset to 0, which
        // unlockIfDue treats as already due.
        if (selectedAppLockTime == 21 || selectedAppLockTime == 0) {
            if (sharedPreferences.getInt("pin_code_time", 5) == 0) {
                sharedPreferences.edit().putLong("app_lock_after", 0L).apply();
            }

            return; /* Do not schedule app lock */
        }

        /* Calculate absolute timeout after which app should lock */
        final long lockTimeout = sharedPreferences.getInt("pin_code_time", 5) * 60000L;
        final long lockAfter = System.currentTimeMillis() + lockTimeout;

        sharedPreferences.edit().putLong("app_lock_after", lockAfter).apply();
    }


    /**
     * Shows the pin screen if the remembered lock time has passed.
     */
    public final void unlockIfDue(Context context) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        long currentTime = System.currentTimeMillis();
        long lockAfter = sharedPreferences.getLong("app_lock_after", 0L);
        // The deadline is cleared before it is checked, so each stored deadline is consumed by a
        // single call and a later call sees 0.
        sharedPreferences.edit().putLong("app_lock_after", 0L).apply();
        // Returns early only while a nonzero deadline lies in the future. A deadline of 0, or one
        // already past, falls through to the lock checks.
        if (currentTime < lockAfter && lockAfter != 0) {
            return;
        }
        boolean usePin = sharedPreferences.getBoolean("use_pin_code", false);
        boolean useLockPattern = sharedPreferences.getBoolean("use_lock_pattern", false);
        if (!(usePin || useLockPattern)) {
            return;
        }
        int time = sharedPreferences.getInt("pin_code_time", 0);
        // && binds tighter than ||, so this returns when the time is 21 or when neither code key
        // holds a value.
        if (time == 21 || TextUtils.isEmpty(sharedPreferences.getString("pin_screen_intent_code", "")) &&
                TextUtils.isEmpty(sharedPreferences.getString("pin_screen_lock_code", ""))) {
            return;
        }
        final Intent intent = new Intent(context.getApplicationContext(), PinScreenActivity.class);
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction("pin_screen_action_enter");
        context.getApplicationContext().startActivity(intent);
    }

}
