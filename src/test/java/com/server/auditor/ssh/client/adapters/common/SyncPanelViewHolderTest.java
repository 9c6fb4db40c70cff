/*
 * Checks which drawer header the activity shows for each account state (promo, profile, trial or
 * subscription) and where its taps lead. Each test launches SshNavigationDrawerActivity, from a
 * saved state built by account() where it needs one, then pushes values into UserStateManager's
 * LiveData flags or posts reset events on the shared bus and reads the visibility and text of
 * header views.
 */
package com.server.auditor.ssh.client.adapters.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.MutableLiveData;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.UserStateManager;
import com.server.auditor.ssh.client.billing.StoreStandIn;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;
import com.server.auditor.ssh.client.navigation.TermiusPremiumFeaturesListActivity;
import com.server.auditor.ssh.client.onboarding.OnboardingActivity;
import com.server.auditor.ssh.client.synchronization.ResetHeaderAfterLogoutEvent;
import com.server.auditor.ssh.client.synchronization.ResetHeaderEvent;
import com.server.auditor.ssh.client.utils.BusProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SyncPanelViewHolderTest {

    /**
     * Replaced by each launch call; tests that launch several times look only at the newest
     * activity.
     */
    private SshNavigationDrawerActivity activity;

    private void launch(Bundle savedState) {
        // Without a saved state the activity starts signed out; with one, setup restores the
        // account from the bundle.
        activity = savedState == null
                ? Robolectric.setupActivity(SshNavigationDrawerActivity.class)
                : Robolectric.buildActivity(SshNavigationDrawerActivity.class).setup(savedState).get();
    }

    /** A saved state carrying a signed-in account, as the sign-in service leaves it. */
    private static Bundle account(long trialEnd, boolean expired) {
        Bundle state = new Bundle();
        state.putString("user_state_username", "alice");
        // trialEnd is in epoch milliseconds, and TrialDays.getDaysLeft reads 0 as no trial.
        state.putLong("user_state_trial_end", trialEnd);
        state.putBoolean("user_state_subscription_expired", expired);
        return state;
    }

    private static long inDays(double days) {
        // Fractional days give times within a day: inDays(10.5) is now plus 907200000 ms.
        return System.currentTimeMillis() + (long) (days * TimeUnit.DAYS.toMillis(1));
    }

    /**
     * Casts to MutableLiveData so tests can push a value, null included, straight into
     * UserStateManager's flags; setValue needs the main thread, where Robolectric runs the test.
     */
    private static void set(Object liveData, Boolean value) {
        ((MutableLiveData<Boolean>) liveData).setValue(value);
    }

    /**
     * Each header variant is checked through the parent of a known child view, whose visibility
     * switches with the state.
     */
    private int visibility(int headerChildId) {
        return ((View) activity.findViewById(headerChildId).getParent()).getVisibility();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void signedOutAndResetStatesShowPromo() {
        launch(null);
        // Signed out, the promo header shows and the profile title is hidden.
        assertEquals(View.VISIBLE, visibility(R.id.promo_header_title));
        assertEquals(View.GONE, visibility(R.id.title));

        set(UserStateManager.getInstance().getSyncFlag(), true);
        // Turning the sync flag on shows the profile title, and a ResetHeaderEvent brings the
        // promo back.
        assertEquals(View.VISIBLE, visibility(R.id.title));
        BusProvider.getInstance().post(new ResetHeaderEvent());
        assertEquals(View.GONE, visibility(R.id.title));
        assertEquals(View.VISIBLE, visibility(R.id.promo_header_title));

        set(UserStateManager.getInstance().getSyncFlag(), true);
        // After a ResetHeaderAfterLogoutEvent the promo stays, even with the sync flag set before
        // it.
        BusProvider.getInstance().post(new ResetHeaderAfterLogoutEvent());
        assertEquals(View.VISIBLE, visibility(R.id.promo_header_title));
        // "0_0" is the default header state: still the promo.
        set(UserStateManager.getInstance().getSyncFlag(), false);
        assertEquals(View.VISIBLE, visibility(R.id.promo_header_title));
    }

    @Test
    public void promoTapOpensOnboarding() {
        launch(null);
        ((View) activity.findViewById(R.id.promo_header_title).getParent()).performClick();
        // Tapping the promo header's container starts OnboardingActivity.
        assertEquals(OnboardingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void authenticatedUserSeesProfile() {
        // A signed-in account without a trial still shows the profile titled with the user name
        // when the pro flag and user info are null.
        launch(account(0, false));
        set(UserStateManager.getInstance().getProFlag(), null);
        set(UserStateManager.getInstance().getUserInfo(), null);
        assertEquals(View.VISIBLE, visibility(R.id.title));
        assertEquals("alice", text(R.id.title));
        assertEquals(View.GONE, visibility(R.id.promo_header_title));
    }

    @Test
    public void proUserSeesAccountAndSyncLine() {
        launch(account(0, false));
        set(UserStateManager.getInstance().getProFlag(), true);
        // With the pro flag on, the profile shows the icon letter A, the account view and the sync
        // line reading Not synced yet.
        assertEquals(View.VISIBLE, visibility(R.id.title));
        assertEquals("A", text(R.id.icon_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.header_account_view).getVisibility());
        assertEquals("Not synced yet", text(R.id.sync_title));
    }

    @Test
    public void expiredSubscriptionTapReachesStoreOnlyWhenReady() {
        launch(account(0, true));
        set(UserStateManager.getInstance().getProFlag(), true);
        TextView subtitle = activity.findViewById(R.id.subtitle);
        assertEquals("Subscription expired. Renew", subtitle.getText().toString());
        // Purchases are counted on StoreStandIn: a tap while disconnected starts none, and a tap
        // once connected starts exactly one.
        int started = StoreStandIn.getPurchasesStarted();
        StoreStandIn.setConnected(false);
        subtitle.performClick();
        assertEquals(started, StoreStandIn.getPurchasesStarted());
        StoreStandIn.setConnected(true);
        subtitle.performClick();
        assertEquals(started + 1, StoreStandIn.getPurchasesStarted());
    }

    @Test
    public void trialShowsDaysLeftAndOpensPremiumFeatures() {
        // 10.5 days left rounds up by getDaysLeft's ceiling division: (907200000 + 86399999) /
        // 86400000 = 11.
        launch(account(inDays(10.5), false));
        assertEquals(View.VISIBLE, visibility(R.id.trial_header_title));
        assertEquals("Trial: 11 days left", text(R.id.trial_header_subtitle));
        activity.findViewById(R.id.trial_header_learn_more).performClick();
        assertEquals(TermiusPremiumFeaturesListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Half a day left is one started day, shown as ending tomorrow, with the premium features
        // button visible.
        launch(account(inDays(0.5), false));
        assertEquals("Your trial ends tomorrow", text(R.id.trial_header_subtitle));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.trial_header_button_premium_features).getVisibility());

        // 2.5 days left rounds up to 3.
        launch(account(inDays(2.5), false));
        assertEquals("Your trial ends in 3 days", text(R.id.trial_header_subtitle));

        // A trial end one day ago shows expired, sets the pro flag to false and hides the premium
        // button, while learn more still opens the premium features list.
        launch(account(inDays(-1), false));
        assertEquals("Your trial has expired", text(R.id.trial_header_subtitle));
        assertEquals(Boolean.FALSE, UserStateManager.getInstance().getProFlag().getValue());
        assertEquals(View.GONE, activity.findViewById(R.id.trial_header_button_premium_features).getVisibility());
        activity.findViewById(R.id.trial_header_learn_more).performClick();
        assertEquals(TermiusPremiumFeaturesListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unvalidatedTrialShowsPro() {
        // With a validation key stored, a running trial shows the profile instead of the trial
        // header, and no activity is started.
        Bundle state = account(inDays(5), false);
        state.putString("user_state_validation_key", "key");
        launch(state);
        assertEquals(View.GONE, visibility(R.id.trial_header_title));
        assertEquals(View.VISIBLE, visibility(R.id.title));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
