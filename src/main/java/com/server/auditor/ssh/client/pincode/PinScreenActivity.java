/*
 * Shows the lock screen, which either checks or records the app's four-digit code, or else hands
 * off to a pattern lock. onCreate chooses the mode from preferences: with the pin option it loads
 * the stored hash and wires the keypad, and otherwise with the pattern option it starts
 * LockPatternActivity for a result. Each keypad press updates the dots. At four digits the entry
 * is routed, by the intent action and two pending flags, through checkCode or the set, repeat and
 * change steps, which compare CodeHasher hashes and write the accepted hash to
 * "pin_screen_intent_code". A fingerprint dialog can finish the screen early, and the result
 * starts as RESULT_OK unless back cancels it.
 */
package com.server.auditor.ssh.client.pincode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.haibison.android.lockpattern.LockPatternActivity;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.AppConfig;
import com.server.auditor.ssh.client.crypto.CodeHasher;
import com.server.auditor.ssh.client.utils.ThemeHelper;

public class PinScreenActivity extends Activity {

    /**
     * Request code for the fingerprint dialog launched in pin mode. Its result is handled in
     * onActivityResult.
     */
    private static final int accessRequestCode = 165;
    private static final int[] dotIds = new int[]{R.id.imageDot1, R.id.imageDot2, R.id.imageDot3, R.id.imageDot4};
    private static final int[] buttonIds = new int[]{R.id.buttonNumPin0, R.id.buttonNumPin1, R.id.buttonNumPin2, R.id.buttonNumPin3, R.id.buttonNumPin4, R.id.buttonNumPin5, R.id.buttonNumPin6, R.id.buttonNumPin7, R.id.buttonNumPin8, R.id.buttonNumPin9};
    private final int LOCK_FOR_AUTH_REQUEST_CODE = 223;
    /**
     * The hash an entry is compared against. In check mode it is the stored code, and while a new
     * code is being recorded it is the first entry. Empty means there is no code yet.
     */
    private String savedCode;
    private StringBuilder pinBuilder;
    private TextView messageView;
    private String action;
    /**
     * Set after the first entry of a brand-new code, so the next four digits must repeat it.
     */
    private boolean codeRepeatPending;
    /**
     * Set after the old code is confirmed in change mode, so the next entries record and then
     * repeat the new code.
     */
    private boolean codeChangePending;
    private SharedPreferences prefs;

    // A stored code of four characters is still the plain pin: hash it and store the hash.
    private String saveIntentCode(String savedCode) {
        if (savedCode.length() == 4) {
            savedCode = CodeHasher.hash(savedCode);
            prefs.edit().putString("pin_screen_intent_code", savedCode).apply();
        }
        return savedCode;
    }

    /**
     * Shows the first size dots and hides the rest. With clear set and a size of 0 it changes
     * nothing now and hides all four dots after 200 ms, so the completed fourth dot stays visible
     * briefly.
     */
    private void updateDots(int size, boolean clear) {
        for (int i = 0; i < 4; i++) {
            ImageView imageView = (ImageView) findViewById(dotIds[i]);
            if (clear && size == 0) {
                hideDotsDelayed();
                break;
            }
            if (i < size) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Returns true only on API 23 or newer, with the app-wide setting, the permission, present
     * hardware with an enrolled finger, and the "use_touch_id" preference. If any of these is
     * missing it returns false.
     */
    private boolean isFingerprintAvailable() {
        boolean isFingerprintAvailable = false;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean featureAllowed = AppConfig.getInstance().isFingerprintAllowed();
            FingerprintManager fingerprintManager = (FingerprintManager) this.getSystemService(FINGERPRINT_SERVICE);
            boolean fingerprintPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED;
            boolean deviceSupported = fingerprintPermission && fingerprintManager != null &&
                    fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints();
            boolean isFingerprintEnabled = prefs.getBoolean("use_touch_id", false);
            if (featureAllowed && deviceSupported && isFingerprintEnabled) {
                isFingerprintAvailable = true;
            }
        }
        return isFingerprintAvailable;
    }

    private void hideDotsDelayed() {
        // The Handler is bound to the calling thread, here the UI thread of the click listener, so
        // the hiding runs there too.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 4; i++) {
                    ImageView imageView = (ImageView) findViewById(dotIds[i]);
                    imageView.setVisibility(View.INVISIBLE);
                }
            }
        }, 200);
    }

    private void setupKeypad() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.buttonNumPin0:
                        pinBuilder.append('0');
                        break;
                    case R.id.buttonNumPin1:
                        pinBuilder.append('1');
                        break;
                    case R.id.buttonNumPin2:
                        pinBuilder.append('2');
                        break;
                    case R.id.buttonNumPin3:
                        pinBuilder.append('3');
                        break;
                    case R.id.buttonNumPin4:
                        pinBuilder.append('4');
                        break;
                    case R.id.buttonNumPin5:
                        pinBuilder.append('5');
                        break;
                    case R.id.buttonNumPin6:
                        pinBuilder.append('6');
                        break;
                    case R.id.buttonNumPin7:
                        pinBuilder.append('7');
                        break;
                    case R.id.buttonNumPin8:
                        pinBuilder.append('8');
                        break;
                    case R.id.buttonNumPin9:
                        pinBuilder.append('9');
                        break;
                    case R.id.buttonBackSpace:
                        if (pinBuilder.length() > 0) {
                            pinBuilder.deleteCharAt(pinBuilder.length() - 1);
                        }
                        break;
                }
                // Dots are updated before the length check, so the fourth dot appears before the
                // entry is evaluated.
                updateDots(pinBuilder.length(), false);
                // The flag checks come before the action check because they mark the later steps
                // of setting or changing a code, whatever the action is.
                if (pinBuilder.length() == 4) {
                    if (codeRepeatPending) {
                        handleEnterCode();
                    } else if (codeChangePending) {
                        handleChangeCode();
                    } else if (action.equals("pin_screen_action_set_code") || action.equals("pin_screen_action_change_code")) {
                        handleSetCode();
                    } else {
                        checkCode();
                    }
                }
            }
        };
        for (int id : buttonIds) {
            ((Button) findViewById(id)).setOnClickListener(listener);
        }
        ((ImageButton) findViewById(R.id.buttonBackSpace)).setOnClickListener(listener);
    }

    /**
     * Check mode. A matching hash finishes with the RESULT_OK set in onCreate, and a wrong one
     * shows the retry text and empties the entry.
     */
    private void checkCode() {
        String pin = CodeHasher.hash(pinBuilder.toString());
        if (savedCode.equals(pin)) {
            finish();
        } else {
            messageView.setText(R.string.try_again);
            pinBuilder.delete(0, pinBuilder.length());
            updateDots(pinBuilder.length(), false);
        }
    }

    /**
     * First step for the set and change actions. With no code yet, the entry becomes the code to
     * repeat. With an existing code, the entry must match it, after which savedCode is emptied and
     * change mode records the new code. For example, changing 1234 to 5678 takes 1234, then 5678,
     * then 5678 again.
     */
    private void handleSetCode() {
        String pin = CodeHasher.hash(pinBuilder.toString());
        if (TextUtils.isEmpty(savedCode)) {
            messageView.setText(R.string.repeat_code);
            savedCode = pin;
            updateDots(0, true);
            pinBuilder.delete(0, pinBuilder.length());
            codeRepeatPending = true;
        } else if (savedCode.equals(pin)) {
            messageView.setText(R.string.set_new_code);
            pinBuilder.delete(0, pinBuilder.length());
            savedCode = "";
            updateDots(0, true);
            codeChangePending = true;
        } else {
            Toast toast = Toast.makeText(getApplicationContext(), R.string.toast_incorrect_code, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 60);
            toast.show();
            pinBuilder.delete(0, pinBuilder.length());
            updateDots(0, true);
        }
    }

    /**
     * Second entry of a brand-new code. Only a match stores the hash and finishes. On a mismatch
     * savedCode keeps the first entry, so the user retries the repeat rather than starting over.
     */
    private void handleEnterCode() {
        String pin = CodeHasher.hash(pinBuilder.toString());
        if (savedCode.equals(pin)) {
            prefs.edit().putString("pin_screen_intent_code", pin).apply();
            finish();
        } else {
            Toast toast = Toast.makeText(getApplicationContext(), R.string.toast_incorrect_code, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 60);
            toast.show();
            pinBuilder.delete(0, pinBuilder.length());
            updateDots(0, true);
        }
    }

    /**
     * The first call after confirmation records the new hash, and the next call must match it.
     * After a mismatch the recorded hash and the repeat prompt stay, so only the repeat is
     * retried.
     */
    private void handleChangeCode() {
        String pin = CodeHasher.hash(pinBuilder.toString());
        if (TextUtils.isEmpty(savedCode)) {
            messageView.setText(R.string.repeat_code);
            savedCode = pin;
            pinBuilder.delete(0, pinBuilder.length());
            updateDots(0, true);
        } else if (savedCode.equals(pin)) {
            prefs.edit().putString("pin_screen_intent_code", pin).apply();
            finish();
        } else {
            Toast toast = Toast.makeText(getApplicationContext(), R.string.toast_incorrect_code, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 60);
            toast.show();
            pinBuilder.delete(0, pinBuilder.length());
            updateDots(0, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Fingerprint dialog from pin mode. Success finishes the screen, and any other result
            // leaves the keypad for manual entry.
            case accessRequestCode:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            // Pattern comparison. Success finishes the screen. Cancelling or failing also finishes
            // it, but then opens the home screen instead of returning to the app.
            case LOCK_FOR_AUTH_REQUEST_CODE:
                switch (resultCode) {
                    case RESULT_OK:
                        finish();
                        break;
                    case RESULT_CANCELED:
                        finish();

                        final Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;
                    case 2: // pattern check failed
                        finish();

                        final Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                        homeIntent.addCategory(Intent.CATEGORY_HOME);
                        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(homeIntent);

                        Toast.makeText(this, R.string.lock_pattern_error_toast, Toast.LENGTH_LONG).show();
                        break;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the RESULT_OK set in onCreate so the caller sees a cancel for these actions.
        // Other actions keep RESULT_OK.
        if (action != null && (action.equals("pin_screen_action_set_code") || action.equals("pin_screen_action_confirm"))) {
            setResult(RESULT_CANCELED);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Default result, so every finish path below reports success unless onBackPressed replaces
        // it.
        setResult(RESULT_OK);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        boolean usePin = prefs.getBoolean("use_pin_code", false);
        boolean useLockPattern = prefs.getBoolean("use_lock_pattern", false);
        boolean useFingerprint = isFingerprintAvailable();
        if (!(usePin || useLockPattern)) {
            finish();
        }

        int time = prefs.getInt("pin_code_time", 0);
        // A stored time of 21 closes the screen without any check.
        if (time == 21) {
            finish();
            return;
        }
        if (usePin) {
            ThemeHelper.applyTheme(this, ThemeHelper.Theme.Default);
            setContentView(R.layout.ssh_pin_code);
            savedCode = prefs.getString("pin_screen_intent_code", "");
            savedCode = saveIntentCode(savedCode);
            messageView = (TextView) findViewById(R.id.textInPinScreen);
            codeRepeatPending = false;
            codeChangePending = false;
            action = getIntent().getAction();
            // Any action other than set or change is a check, and check mode is the only pin mode
            // that offers the fingerprint dialog first.
            if (action == null || (!action.equals("pin_screen_action_set_code") && !action.equals("pin_screen_action_change_code"))) {
                if (useFingerprint) {
                    startActivityForResult(new Intent(this, FingerprintDialogActivity.class), accessRequestCode);
                }
            } else if (TextUtils.isEmpty(savedCode)) {
                messageView.setText(R.string.set_new_code);
            }
            pinBuilder = new StringBuilder();
            updateDots(0, false);
            setupKeypad();
        } else if (useLockPattern) {
            // Pattern mode never reads the intent action, so action stays null and the back
            // handling in onBackPressed and onKeyDown does nothing special here.
            savedCode = prefs.getString("pin_screen_lock_code", "");
            if (TextUtils.isEmpty(savedCode)) {
                finish();
                return;
            }
            final Intent intent = new Intent(LockPatternActivity.ACTION_COMPARE_PATTERN, null,
                    PinScreenActivity.this, LockPatternActivity.class);

            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivityForResult(intent, LOCK_FOR_AUTH_REQUEST_CODE);
            if (useFingerprint) {
                // Started without a request code, so the outcome of this dialog does not reach
                // onActivityResult.
                startActivity(new Intent(this, FingerprintDialogActivity.class));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in check mode closes the screen and opens the home screen, and back in change mode
        // only closes it. In both cases the key is still passed to the superclass.
        if (KeyEvent.KEYCODE_BACK == keyCode && action != null) {
            if (action.equals("pin_screen_action_enter")) {
                finish();

                final Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if (action.equals("pin_screen_action_change_code")) {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
