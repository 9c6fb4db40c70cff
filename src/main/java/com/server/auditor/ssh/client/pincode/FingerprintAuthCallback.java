/*
 * Drives one fingerprint scan for a pin screen and mirrors its progress on an icon and a hint
 * text. A factory binds the FingerprintManager, and each callback it creates is started with
 * startListening, which registers it with the manager under a fresh CancellationSignal, and
 * stopped with stopListening. The manager then calls back. Errors, failures and help messages show
 * a warning that reverts to the default hint after two seconds, while success shows a confirmation
 * and notifies the listener 1.5 seconds later. An authentication error also asks the listener to
 * reset after two seconds, unless the scan was cancelled through stopListening.
 */
package com.server.auditor.ssh.client.pincode;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.support.annotation.VisibleForTesting;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.server.auditor.ssh.client.R;

@TargetApi(23)
public class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback {

    /**
     * Restores the default hint text, colour and icon. showError reposts it and success removes
     * it.
     */
    @VisibleForTesting
    Runnable hideHintRunnable = new Runnable() {
        @Override
        public void run() {
            hintView.setTextColor(hintView.getResources().getColor(R.color.hint_color, null));
            hintView.setText(hintView.getResources().getString(R.string.fingerprint_hint));
            iconView.setImageResource(R.drawable.ic_fp_40px);
        }
    };
    /**
     * Set by stopListening, so the error the manager reports for a cancelled scan is ignored
     * instead of being shown and turned into a reset request.
     */
    @VisibleForTesting
    boolean cancelled;
    private final FingerprintManager fingerprintManager;
    private final ImageView iconView;
    private final TextView hintView;
    private final FingerprintAuthListener listener;
    private CancellationSignal cancellationSignal;
    private Context context;

    /**
     * Private, so instances come only from FingerprintAuthCallbackFactory. The errorTextView
     * argument becomes the hint view.
     */
    private FingerprintAuthCallback(Context context, FingerprintManager fingerprintManager,
                                    ImageView iconView, TextView errorTextView, FingerprintAuthListener listener) {
        this.context = context;
        this.fingerprintManager = fingerprintManager;
        this.iconView = iconView;
        this.hintView = errorTextView;
        this.listener = listener;
    }

    private void showError(CharSequence error) {
        iconView.setImageResource(R.drawable.ic_fingerprint_error);
        hintView.setText(error);
        hintView.setTextColor(
                hintView.getResources().getColor(R.color.warning_color, null));
        // Removing the pending revert first means the hint reverts two seconds after the most
        // recent error, not the first one.
        hintView.removeCallbacks(hideHintRunnable);
        hintView.postDelayed(hideHintRunnable, 2000);
    }

    public void startListening() {
        // Without the permission, fingerprint hardware or an enrolled finger, the method returns
        // without scanning and leaves the icon unchanged.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED || !fingerprintManager.isHardwareDetected() || !fingerprintManager.hasEnrolledFingerprints()) {
            return;
        }

        // A new signal is made for each scan. stopListening cancels it and drops the reference, so
        // a second stopListening does nothing.
        cancellationSignal = new CancellationSignal();
        cancelled = false;
        // No crypto object is passed, so a successful result only confirms that an enrolled
        // fingerprint matched.
        fingerprintManager.authenticate(null, cancellationSignal, 0 /* flags */, this, null);
        iconView.setImageResource(R.drawable.ic_fp_40px);
    }

    public void stopListening() {
        if (cancellationSignal != null) {
            cancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, final CharSequence errString) {
        if (!cancelled) {
            showError(errString);
            iconView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onResetRequested();
                }
            }, 2000);
        }
    }

    @Override
    public void onAuthenticationFailed() {
        showError(iconView.getResources().getString(R.string.fingerprint_not_recognized));
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        showError(helpString);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // The pending revert is cancelled so that it does not overwrite the success message.
        hintView.removeCallbacks(hideHintRunnable);
        iconView.setImageResource(R.drawable.ic_fingerprint_success);
        hintView.setTextColor(
                hintView.getResources().getColor(R.color.accent, null));
        hintView.setText(
                hintView.getResources().getString(R.string.fingerprint_success));
        iconView.postDelayed(new Runnable() {
            @Override
            public void run() {

                listener.onAuthenticated();
            }
        }, 1500);
    }

    public interface FingerprintAuthListener {
        void onAuthenticated();

        void onResetRequested();
    }

    /**
     * Holds the manager so that screens can create callbacks by passing only their views and
     * listener.
     */
    public static class FingerprintAuthCallbackFactory {
        private final FingerprintManager fingerprintManager;

        public FingerprintAuthCallbackFactory(FingerprintManager fingerprintManager) {
            this.fingerprintManager = fingerprintManager;
        }

        public FingerprintAuthCallback createCallback(Context context,
                                                      ImageView iconView, TextView errorTextView, FingerprintAuthListener listener) {
            return new FingerprintAuthCallback(context, fingerprintManager, iconView,
                    errorTextView, listener);
        }
    }
}
