/*
 * Base activity that ties app-wide session, lock and sync bookkeeping to the activity lifecycle,
 * and offers shared helpers for layout, key handling, network checks and a hotkeys hint dialog.
 * onCreate restores user state, loads the default shared preferences into preferences and clears
 * the is_app_goes_from_bg flag. onStop sets that flag when the app is not in the foreground or the
 * screen is off. onStart reads the flag, unlocks if due, starts a full sync when allowed, and
 * clears the flag again. The flag lives in the default shared preferences, so every subclass
 * instance reads and writes the same value.
 */
package com.server.auditor.ssh.client;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.server.auditor.ssh.client.app.AppServices;
import com.server.auditor.ssh.client.app.TermiusApplication;
import com.server.auditor.ssh.client.app.UserStateManager;
import com.server.auditor.ssh.client.databinding.HotkeysHintDialogBinding;
import com.server.auditor.ssh.client.fragments.helpers.ContentLayoutHelper;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;
import com.server.auditor.ssh.client.pincode.AppLockManager;
import com.server.auditor.ssh.client.session.events.SessionTimeoutEvent;
import com.server.auditor.ssh.client.session.events.SessionCloseEvent;
import com.server.auditor.ssh.client.utils.ActivitySetupHelper;
import com.server.auditor.ssh.client.utils.BusProvider;

import java.util.List;

public abstract class SshBaseFragmentActivity extends AppCompatActivity {

    /**
     * Default shared preferences, assigned in onCreate. showHotkeysHint, onStart and onStop all
     * read it, so they need onCreate to have run first.
     */
    protected SharedPreferences preferences;

    private void applyWhiteBackground(View view) {
        view.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Determines whether the app is running in the background or not.
     * @param context activity used to query the running processes
     * @return If app is running in the background or not.
     */
    public static boolean isAppInBackground(Activity context) {
        // Returns true unless some running process has this package's name and foreground
        // importance. A null process list counts as background, so onStop then treats the app as
        // having left the foreground.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        if (procInfos == null) {
            return true;
        }
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                    processInfo.processName.equals(packageName)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Dismisses the dialog on any key press and reports it as handled. The matching ACTION_UP and
     * any other action return false and pass through.
     */
    static final boolean handleDialogKey(Dialog dialog, View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            dialog.dismiss();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Inflates the shared toolbar container, then inflates the given layout into its
     * content_frame. If the inflated content holds a view with id rootContentView, that view gets
     * a white background on non-tablet configurations; on tablets it keeps its own background. The
     * view found by that id is then passed with the frame to attachContentLayout, and it is null
     * when the layout has no such view.
     */
    protected void setContentLayout(int contentLayoutId) {
        setContentView(R.layout.toolbar_scroll_activity_container);

        ViewGroup rootContentView = (ViewGroup) findViewById(R.id.content_frame);
        View.inflate(this, contentLayoutId, rootContentView);
        View rootContentViewInsideContent = findViewById(R.id.rootContentView);

        if(rootContentViewInsideContent != null && !getResources().getBoolean(R.bool.isTablet))
            applyWhiteBackground(rootContentViewInsideContent);

        attachContentLayout(findViewById(R.id.rootContentView), rootContentView);
    }

    /**
     * Hook for subclasses to change how the content is attached. By default it delegates to
     * ContentLayoutHelper.
     */
    protected void attachContentLayout(View rootContentView, ViewGroup rootFrame) {
        ContentLayoutHelper.attach(rootContentView, rootFrame);
    }

    /**
     * Subclass hook that dispatchKeyEvent runs before normal dispatch. Returning true consumes the
     * event, so the default dispatch never sees it; the default implementation consumes nothing.
     */
    protected boolean handleKeyEvent(KeyEvent keyEvent) {
        return false;
    }

    public void postSessionEvent() {
        BusProvider.getInstance().post(new SessionCloseEvent());
    }

    /**
     * Returns false both when there is no active network and when the active network is not
     * connected.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnected());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (this.handleKeyEvent(event))
            return true;

        return super.dispatchKeyEvent(event);
    }

    public void showHotkeysHint() {

        AlertDialog.Builder hotkeysHintDialog = new AlertDialog.Builder(this);
        hotkeysHintDialog.setPositiveButton(android.R.string.ok, SshBaseFragmentActivity::dismissDialog);
        // Inflated with no parent, because the builder's setView supplies the container.
        HotkeysHintDialogBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.hotkeys_hint_dialog, null, false);
        hotkeysHintDialog.setView(binding.getRoot());

        String hotkeysTypeKey = getString(R.string.settings_key_hotkeys_settings);
        String hotkeysTypeDefaultValue = getString(R.string.settings_hotkeys_default_value);
        String hotkeysTypeKeyForCtrlShift = getString(R.string.settings_hotkeys_use_ctrl_shift);
        String hotkey;

        // Only the exact Ctrl+Shift setting value yields the CTRL+SHIFT label. The default value
        // and any other stored value show CTRL.
        if (preferences.getString(hotkeysTypeKey, hotkeysTypeDefaultValue).equals(hotkeysTypeKeyForCtrlShift)) {
            hotkey = "CTRL+SHIFT";
        } else {
            hotkey = "CTRL";
        }

        SshNavigationDrawerActivity.HotkeysHintModel hotkeysHintModel = new SshNavigationDrawerActivity.HotkeysHintModel(hotkey);
        binding.setHotkeysHintModel(hotkeysHintModel);

        Dialog dialog = hotkeysHintDialog.create();
        dialog.show();
        binding.getRoot().setOnKeyListener(new DialogKeyListener(dialog));
    }

    static final void dismissDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    /**
     * Reads the timeClosing preference as a string of seconds and posts it in milliseconds: "30"
     * becomes 30000, and the default "-1" becomes -1000. The cast to long makes the multiplication
     * use long arithmetic, so large second counts do not wrap around the int range. A stored value
     * that is not an integer makes parseInt throw NumberFormatException.
     */
    public void postTimeoutEvent() {
        String timeClosingKey = "timeClosing";
        String defaultTimeClosingValue = "-1";
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        int time = Integer.parseInt(sp.getString(timeClosingKey, defaultTimeClosingValue));
        long timeOut = 1000 * (long) time;
        BusProvider.getInstance().post(new SessionTimeoutEvent(timeOut));
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = this.getSupportFragmentManager();
        // The activity finishes only when the fragment back stack is empty. Otherwise the top
        // entry is popped and the activity stays.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores user state from the saved bundle, which is null on a first creation.
        // onSaveInstanceState writes the state this reads.
        UserStateManager.getInstance().restoreState(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Clears the background flag on each creation. A newly created activity then skips the
        // return-from-background work in onStart unless onStop sets the flag again.
        preferences.edit().putBoolean("is_app_goes_from_bg", false).apply();
        ActivitySetupHelper.setup(this, ActivitySetupHelper.Mode.Default);
    }

    /**
     * Handles the toolbar home button by finishing with a cancelled result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                setResult(RESULT_CANCELED);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        UserStateManager.getInstance().saveState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posted on every start, whether or not the app was in the background.
        postSessionEvent();
        // Set by onStop. The unlock check and the optional full sync run once here, then the flag
        // is cleared so later starts skip them.
        if (preferences.getBoolean("is_app_goes_from_bg", false)) {
            new AppLockManager().unlockIfDue(this);
            if (!TermiusApplication.shouldSkipFullSync(this))
                AppServices.getInstance().getSyncServiceHelper().startFullSync();

            preferences.edit().putBoolean("is_app_goes_from_bg", false).apply();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // isScreenOn reports whether the device is interactive. A screen turned off counts as
        // leaving even while this app's process is still in the foreground.
        boolean isScreenOn = ((PowerManager) getSystemService(Context.POWER_SERVICE)).isScreenOn();
        // Remember that the app went to the background so the next start triggers a sync.
        if (SshBaseFragmentActivity.isAppInBackground(this) || !isScreenOn) {
            // The timeout event, the lock scheduling and the connections broadcast run only on
            // this path, together with setting the flag that onStart reads.
            postTimeoutEvent();
            preferences.edit().putBoolean("is_app_goes_from_bg", true).apply();
            new AppLockManager().scheduleAppLock(this);
            sendBroadcast(new Intent("action_send_connections"));
        }
    }
}
