/*
 * Drives SshNavigationDrawerActivity through Robolectric to check what happens on leaving and
 * returning, on back and home, in the content layout on phones and tablets, and in the hotkeys
 * hint dialog. The test object subscribes itself to the shared EventBus around each test and
 * records the session events the activity posts, in order, in events. Tests clear that list just
 * before the step they check, so they see only the events from that step.
 */
package com.server.auditor.ssh.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.TextView;

import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;
import com.server.auditor.ssh.client.session.events.SessionCloseEvent;
import com.server.auditor.ssh.client.session.events.SessionTimeoutEvent;
import com.server.auditor.ssh.client.synchronization.SyncCloudStandIn;
import com.server.auditor.ssh.client.utils.BusProvider;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SshBaseFragmentActivityTest {

    /**
     * Receives SessionTimeoutEvent and SessionCloseEvent in posting order; EventBus delivers on
     * the posting thread by default, here the Robolectric main thread, so a plain list is enough.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onTimeout(SessionTimeoutEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onClose(SessionCloseEvent event) {
        events.add(event);
    }

    /**
     * Registration runs before each test body, so the events the activity posts on stop and
     * restart reach the list.
     */
    @Before
    public void register() {
        BusProvider.getInstance().register(this);
    }

    /**
     * Unregistering takes this test instance off the process-wide default bus once the test ends.
     */
    @After
    public void unregister() {
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Screen off before pause and stop, screen on before restart, with the events cleared in
     * between so the caller sees only what the return posts.
     */
    private void leaveAndReturn(ActivityController<SshNavigationDrawerActivity> controller) {
        PowerManager power = (PowerManager) controller.get().getSystemService(Context.POWER_SERVICE);
        shadowOf(power).setIsScreenOn(false);
        controller.pause().stop();
        shadowOf(power).setIsScreenOn(true);
        events.clear();
        controller.restart().start().resume();
    }

    @Test
    public void leavingPostsTimeoutAndReturningClosesSessions() {
        ActivityController<SshNavigationDrawerActivity> controller =
                Robolectric.buildActivity(SshNavigationDrawerActivity.class).setup();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(controller.get());
        // A closing time of "300" must arrive as a 300000 ms timeout in the first event posted on
        // stop.
        preferences.edit().putString("timeClosing", "300").apply();
        PowerManager power = (PowerManager) controller.get().getSystemService(Context.POWER_SERVICE);
        shadowOf(power).setIsScreenOn(false);
        events.clear();
        controller.pause().stop();

        assertEquals(300000L, ((SessionTimeoutEvent) events.get(0)).getTimeout());
        // Going to the background sets is_app_goes_from_bg and sends an action_send_connections
        // broadcast.
        assertTrue(preferences.getBoolean("is_app_goes_from_bg", false));
        assertEquals("action_send_connections",
                shadowOf(controller.get().getApplication()).getBroadcastIntents().get(0).getAction());

        shadowOf(power).setIsScreenOn(true);
        events.clear();
        controller.restart().start();
        // The return posts SessionCloseEvent first and clears the background flag.
        assertTrue(events.get(0) instanceof SessionCloseEvent);
        assertFalse(preferences.getBoolean("is_app_goes_from_bg", true));
        // Signed out: the full sync is skipped.
        assertFalse(preferences.contains("last_sync_datetime"));
    }

    @Test
    public void returningSignedInRunsFullSync() throws InterruptedException {
        // A saved state with a user name makes the activity start signed in.
        Bundle account = new Bundle();
        account.putString("user_state_username", "alice");
        ActivityController<SshNavigationDrawerActivity> controller =
                Robolectric.buildActivity(SshNavigationDrawerActivity.class).setup(account);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(controller.get());
        leaveAndReturn(controller);
        // The sync finishes asynchronously: poll sync_in_progress every 50 ms for up to 100 tries,
        // about 5 seconds, reading an unset flag as true so the loop keeps waiting.
        for (int i = 0; i < 100 && preferences.getBoolean("sync_in_progress", true); i++) {
            Thread.sleep(50);
        }
        assertTrue(preferences.contains("last_sync_datetime"));
        assertFalse(preferences.getBoolean("sync_in_progress", true));
        // The last bulk request SyncCloudStandIn received must include the sshconfig_set section.
        assertTrue(SyncCloudStandIn.getLastBulk().contains("sshconfig_set"));
        // Runs the posted main-thread work so the sync title shows the stored last_sync_datetime.
        ShadowLooper.idleMainLooper();
        assertEquals("Last sync: " + preferences.getString("last_sync_datetime", ""),
                ((TextView) controller.get().findViewById(R.id.sync_title)).getText().toString());
    }

    @Test
    public void backPopsFragmentsThenFinishesAndHomeCancels() {
        SshNavigationDrawerActivity activity = Robolectric.setupActivity(SshNavigationDrawerActivity.class);
        // One back-stack entry: the first back press pops it without finishing, and the second,
        // with the stack empty, finishes the activity.
        activity.getSupportFragmentManager().beginTransaction()
                .add(new Fragment(), "f").addToBackStack(null).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.onBackPressed();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        activity = Robolectric.setupActivity(SshNavigationDrawerActivity.class);
        // Home from the options menu is consumed, sets RESULT_CANCELED and finishes the activity.
        MenuItem home = new RoboMenuItem(android.R.id.home);
        assertTrue(activity.onOptionsItemSelected(home));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void contentLayoutIsWhiteOnPhones() {
        SshNavigationDrawerActivity activity = Robolectric.setupActivity(SshNavigationDrawerActivity.class);
        // On the default phone configuration content_frame is the drawer layout's parent, and
        // rootContentView has an opaque white ColorDrawable, 0xFFFFFFFF.
        assertEquals(activity.findViewById(R.id.content_frame),
                activity.findViewById(R.id.drawer_layout).getParent());
        assertEquals(0xFFFFFFFF,
                ((ColorDrawable) activity.findViewById(R.id.rootContentView).getBackground()).getColor());
    }

    /**
     * The sw600dp qualifier selects the tablet resources, where rootContentView has no background
     * at all.
     */
    @Test
    @Config(qualifiers = "sw600dp")
    public void contentLayoutKeepsItsBackgroundOnTablets() {
        SshNavigationDrawerActivity activity = Robolectric.setupActivity(SshNavigationDrawerActivity.class);
        assertEquals(null, activity.findViewById(R.id.rootContentView).getBackground());
    }

    @Test
    public void hotkeysHintFollowsSettingAndClosesOnKeyDown() {
        SshNavigationDrawerActivity activity = Robolectric.setupActivity(SshNavigationDrawerActivity.class);
        activity.showHotkeysHint();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        TextView hint = dialog.findViewById(R.id.hotkeys_hint_hotkey);
        assertEquals("CTRL", hint.getText().toString());
        // A key-up leaves the hint open; only a key-down dismisses it.
        hint.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        assertTrue(dialog.isShowing());
        hint.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertFalse(dialog.isShowing());

        // Switching the hotkeys setting to the Ctrl+Shift option changes the hint text on the next
        // showHotkeysHint call.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(activity.getString(R.string.settings_key_hotkeys_settings),
                        activity.getString(R.string.settings_hotkeys_use_ctrl_shift)).apply();
        activity.showHotkeysHint();
        hint = ShadowAlertDialog.getLatestDialog().findViewById(R.id.hotkeys_hint_hotkey);
        assertEquals("CTRL+SHIFT", hint.getText().toString());
    }
}
