/*
 * Shows a single text screen of onboarding copy. It is started for a result, so the caller gets
 * its request code back in onActivityResult when the screen closes.
 */
package com.server.auditor.ssh.client.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.SshBaseFragmentActivity;

/**
 * Introduces the app's features to a new user.
 */
public class OnboardingActivity extends SshBaseFragmentActivity {

    public static void start(Activity activity, int requestCode) {
        // setResult is never called here, so the caller receives the default result,
        // RESULT_CANCELED.
        activity.startActivityForResult(new Intent(activity, OnboardingActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.onboarding_text);
        setContentView(text);
    }
}
