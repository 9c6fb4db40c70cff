/*
 * Shows the fingerprint dialog layout and builds a FingerprintAuthCallback through its factory.
 * The factory gets the icon and status views, with this activity as the listener. Listening starts
 * in onResume and stops in onPause, so the sensor is used only while the dialog is in front.
 */
package com.server.auditor.ssh.client.pincode;

import android.annotation.TargetApi;
import android.app.Activity;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.server.auditor.ssh.client.R;

/**
 * Asks for a fingerprint: listens while shown, answers RESULT_OK once a finger is accepted and
 * closes when the sensor asks for a reset.
 */
@TargetApi(23)
public class FingerprintDialogActivity extends Activity implements FingerprintAuthCallback.FingerprintAuthListener {

    FingerprintAuthCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fingerprint_dialog);
        // Created in onCreate so it exists before the first onResume calls startListening.
        callback = new FingerprintAuthCallback.FingerprintAuthCallbackFactory(
                (FingerprintManager) getSystemService(FINGERPRINT_SERVICE)).createCallback(this,
                (ImageView) findViewById(R.id.fingerprint_icon), (TextView) findViewById(R.id.fingerprint_status), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        callback.startListening();
    }

    @Override
    protected void onPause() {
        super.onPause();
        callback.stopListening();
    }

    @Override
    public void onAuthenticated() {
        // Only a success sets RESULT_OK; a reset request finishes with the default, canceled
        // result.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onResetRequested() {
        finish();
    }
}
