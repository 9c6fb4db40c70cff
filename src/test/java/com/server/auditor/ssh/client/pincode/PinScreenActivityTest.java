/*
 * Drives PinScreenActivity under Robolectric through each of its modes: setting, entering and
 * changing a PIN, the lock pattern, and the fingerprint dialog. Each test writes default
 * SharedPreferences and starts the activity with an action string. It then taps keypad buttons and
 * reads the status text, the latest toast, the finishing state and any started intents. setUp
 * turns on both the PIN and touch id flags before every test. start writes the stored code before
 * the activity is built so the activity sees it, and stored codes are compared with
 * CodeHasher.hash values.
 */
package com.server.auditor.ssh.client.pincode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.haibison.android.lockpattern.LockPatternActivity;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.TestTermiusApplication;
import com.server.auditor.ssh.client.crypto.CodeHasher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PinScreenActivityTest {

    /**
     * These are the application's default preferences, which the activity reads; each test changes
     * the flags it needs.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplication());
        prefs.edit().putBoolean("use_pin_code", true).putBoolean("use_touch_id", true).apply();
    }

    /**
     * With setup() the controller creates, starts and resumes the activity, so the first screen is
     * ready to take key taps when this returns.
     */
    private PinScreenActivity start(String action, String storedCode) {
        prefs.edit().putString("pin_screen_intent_code", storedCode).apply();
        return Robolectric.buildActivity(PinScreenActivity.class, new Intent(action)).setup().get();
    }

    /** Taps the keys: digits, '<' for backspace; gives the message shown. */
    private static String press(Activity activity, String keys) {
        for (char key : keys.toCharArray()) {
            // Digit keys are found by resource name, so '3' becomes the id buttonNumPin3; '<' maps
            // to the backspace button.
            activity.findViewById(key == '<' ? R.id.buttonBackSpace : activity.getResources()
                    .getIdentifier("buttonNumPin" + key, "id", activity.getPackageName())).performClick();
        }
        // The text is read after the last tap, so it is the prompt the final key produced, for
        // example repeat_code after a first full code in set mode.
        return ((TextView) activity.findViewById(R.id.textInPinScreen)).getText().toString();
    }

    private static void idle() {
        // Runs main-looper tasks posted up to two seconds ahead, which covers the fingerprint
        // dialog's delayed hint reset and finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static ShadowFingerprintManager enrolFinger() {
        // The permission plus detected hardware and one enrolled finger are what lets the activity
        // offer fingerprint unlock.
        shadowOf(getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager sensor = Shadow.extract(
                getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        return sensor;
    }

    @Test
    public void newCodeIsSetByRepeatingIt() {
        // The first four digits bring up repeat_code. A mismatch shows the incorrect-code toast
        // but keeps the first code, because a single later entry of 1234 finishes the screen and
        // stores its hash.
        PinScreenActivity activity = start("pin_screen_action_set_code", "");
        assertEquals(activity.getString(R.string.repeat_code), press(activity, "1234"));
        press(activity, "5678");
        assertEquals(activity.getString(R.string.toast_incorrect_code), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        press(activity, "1234");
        assertTrue(activity.isFinishing());
        assertEquals(CodeHasher.hash("1234"), prefs.getString("pin_screen_intent_code", ""));
    }

    @Test
    public void rightCodeUnlocksWrongAsksAgain() {
        // A wrong code shows try_again and leaves the screen open; the right one finishes it.
        PinScreenActivity activity = start("pin_screen_action_enter", CodeHasher.hash("1234"));
        assertEquals(activity.getString(R.string.try_again), press(activity, "9999"));
        assertFalse(activity.isFinishing());
        press(activity, "1234");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void changeAsksOldCodeThenNewTwice() {
        PinScreenActivity activity = start("pin_screen_action_change_code", CodeHasher.hash("1234"));
        // In change mode the old code must come first. The right one brings up set_new_code, and
        // the new code entered twice replaces the stored hash.
        assertEquals(activity.getString(R.string.set_new_code), press(activity, "1234"));
        assertEquals(activity.getString(R.string.repeat_code), press(activity, "5678"));
        press(activity, "5678");
        assertTrue(activity.isFinishing());
        assertEquals(CodeHasher.hash("5678"), prefs.getString("pin_screen_intent_code", ""));
    }

    @Test
    public void plainPinIsHashedAndBackspaceRemovesDigit() {
        // A stored code that is still the raw digits is replaced by its hash when the screen
        // starts.
        PinScreenActivity activity = start("pin_screen_action_enter", "1234");
        assertEquals(CodeHasher.hash("1234"), prefs.getString("pin_screen_intent_code", ""));
        // The backspace removes the 9, so the four digits entered are 1234 and they unlock the
        // screen.
        press(activity, "129<34");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnEnterGoesHome() {
        PinScreenActivity activity = start("pin_screen_action_enter", CodeHasher.hash("1234"));
        // Back on the enter screen finishes it and starts an intent with the home category instead
        // of returning to the app.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void lockPatternResultFinishesScreen() {
        // With the PIN off and the lock pattern on, the activity asks LockPatternActivity to
        // compare a pattern instead of showing the keypad.
        prefs.edit().putBoolean("use_pin_code", false).putBoolean("use_lock_pattern", true)
                .putString("pin_screen_lock_code", "1235").apply();
        // Each result code gets a new activity. RESULT_OK finishes without starting anything,
        // while RESULT_CANCELED and 2 both finish and start the home screen.
        for (int result : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED, 2}) {
            PinScreenActivity activity = Robolectric.setupActivity(PinScreenActivity.class);
            ShadowActivity.IntentForResult pattern = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(LockPatternActivity.ACTION_COMPARE_PATTERN, pattern.intent.getAction());
            shadowOf(activity).receiveResult(pattern.intent, result, null);
            assertTrue(activity.isFinishing());
            Intent home = shadowOf(activity).getNextStartedActivity();
            // getNextStartedActivity gives null when nothing was started, which is the expected
            // case for RESULT_OK.
            assertEquals(result != Activity.RESULT_OK, home != null && home.hasCategory(Intent.CATEGORY_HOME));
        }
        // This reads the latest toast shown during the three runs in the loop.
        assertEquals(getApplication().getString(R.string.lock_pattern_error_toast),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fingerprintDialogWarnsOnUnknownFingerAndUnlocks() {
        // The finger must be enrolled before start so the activity asks for the fingerprint dialog
        // for a result. The test then builds that dialog from the captured intent itself.
        ShadowFingerprintManager sensor = enrolFinger();
        PinScreenActivity activity = start("pin_screen_action_enter", CodeHasher.hash("1234"));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        FingerprintDialogActivity dialog = Robolectric.buildActivity(FingerprintDialogActivity.class, request.intent).setup().get();
        TextView hint = (TextView) dialog.findViewById(R.id.fingerprint_status);
        // A failed match shows the not-recognised text in the warning colour; after two seconds of
        // idling the normal hint comes back.
        sensor.authenticationFails();
        assertEquals(dialog.getString(R.string.fingerprint_not_recognized), hint.getText().toString());
        assertEquals(dialog.getColor(R.color.warning_color), hint.getCurrentTextColor());
        idle();
        assertEquals(dialog.getString(R.string.fingerprint_hint), hint.getText().toString());
        // A successful match finishes the dialog once the looper idles. Passing its result code
        // back to PinScreenActivity then finishes the lock screen too.
        sensor.authenticationSucceeds();
        idle();
        assertTrue(dialog.isFinishing());
        shadowOf(activity).receiveResult(request.intent, shadowOf(dialog).getResultCode(), null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noFingerprintDialogWhenConfigBarsItOrLockIsSkipped() throws Exception {
        enrolFinger();
        // With pin_code_time at 21 and an empty stored code, the screen finishes at once and asks
        // for no fingerprint dialog.
        prefs.edit().putInt("pin_code_time", 21).apply();
        PinScreenActivity skipped = start("pin_screen_action_enter", "");
        assertTrue(skipped.isFinishing());
        assertNull(shadowOf(skipped).getNextStartedActivityForResult());
        prefs.edit().putInt("pin_code_time", 0).apply();
        // After the test application flips its config switches, with pin_code_time back at 0, no
        // fingerprint dialog is requested either.
        TestTermiusApplication.flipConfigSwitches();
        assertNull(shadowOf(start("pin_screen_action_enter", "")).getNextStartedActivityForResult());
    }

    @Test
    public void fingerprintErrorAsksForReset() {
        enrolFinger();
        // The dialog is started directly with no intent. Its callback field is reachable from the
        // test, so a lockout error can be delivered without the sensor.
        FingerprintDialogActivity dialog = Robolectric.setupActivity(FingerprintDialogActivity.class);
        dialog.callback.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_LOCKOUT, "Too many tries");
        idle();
        // After the lockout error the dialog finishes with RESULT_CANCELED.
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
    }
}
