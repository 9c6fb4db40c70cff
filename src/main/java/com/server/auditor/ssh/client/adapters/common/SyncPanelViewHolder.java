/*
 * Drives the navigation drawer header: it keeps the drawer's existing header plus profile, trial
 * and promo headers, and shows the one that fits the user's subscription, trial and premium flags.
 * The subscription, trial, premium and sync setters each store a value and call
 * refreshHeaderState. That method encodes the flags into a three-character key and, when
 * HeaderState recognizes the key, applies the matching visibility and text. Observers built in the
 * constructor follow the view model and UserStateManager live data for the activity's lifecycle.
 * Event bus registration follows ON_CREATE and ON_DESTROY, ON_RESUME refreshes the header, and
 * reset events clear the flags and rebuild the state.
 */
package com.server.auditor.ssh.client.adapters.common;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.AppServices;
import com.server.auditor.ssh.client.app.UserStateManager;
import com.server.auditor.ssh.client.billing.BillingManager;
import com.server.auditor.ssh.client.navigation.NavHeaderViewModel;
import com.server.auditor.ssh.client.navigation.TermiusPremiumFeaturesListActivity;
import com.server.auditor.ssh.client.onboarding.OnboardingActivity;
import com.server.auditor.ssh.client.synchronization.ResetHeaderAfterLogoutEvent;
import com.server.auditor.ssh.client.synchronization.ResetHeaderEvent;
import com.server.auditor.ssh.client.utils.BusProvider;
import com.server.auditor.ssh.client.utils.TrialDays;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SyncPanelViewHolder implements LifecycleObserver {

    /**
     * Header states keyed by three-character codes in the order subscription, trial, premium. Each
     * position is 1 or 0 for a known flag and _ for one not yet set, and the trial position can
     * also be - (see buildStateCode). Every constant also matches its own name, because the
     * varargs constructor calls the no-arg one, which adds name() before the listed codes.
     */
    enum HeaderState {
        start("___"),
        startAfterLogout("__0"),
        init_auth_user(initAuthCodes),
        init_unauth_user("0__"),
        trial_header(trialHeaderCodes),
        pro_header(proHeaderCodes),
        default_header("0_0");

        private List<String> codes = new ArrayList<>();

        HeaderState() {
            codes.add(name());
        }

        HeaderState(String... codes) {
            this();
            this.codes.addAll(Arrays.asList(codes));
        }

        /**
         * True when any constant matches. refreshHeaderState uses this, so unlisted codes such as
         * 010 leave the current header untouched.
         */
        public static boolean isKnownCode(String code) {
            for (HeaderState state : HeaderState.values())
                if (state.matchesCode(code))
                    return true;
            return false;
        }

        /**
         * Scans the constants in declaration order and returns the first match, falling back to
         * start when none matches. No code appears under two constants, so the scan order does not
         * change the result.
         */
        public static HeaderState fromCode(String code) {
            for (HeaderState state : HeaderState.values())
                if (state.matchesCode(code))
                    return state;
            return start;
        }

        /**
         * Compares ignoring case, which matters only for the name entries.
         */
        public boolean matchesCode(String code) {
            for (String codeCheck : codes) {
                if (codeCheck.equalsIgnoreCase(code))
                    return true;
            }
            return false;
        }
    }

    /**
     * Code groups for the three multi-code states, each read as subscription, trial, premium. For
     * example, 1-1 is an active subscription with active premium whose trial character was
     * replaced by - in buildStateCode.
     */
    private static final String[] initAuthCodes = {"1__", "11_", "1_1"};
    private static final String[] trialHeaderCodes = {"111", "110"};
    private static final String[] proHeaderCodes = {"101", "100", "1-1", "1-0"};

    private View profileHeader;
    private View promoHeader;
    private View trialHeader;
    private View defaultHeader;

    private TextView title;
    private TextView subtitle;
    private TextView syncTitle;
    private View expiredSyncView;
    private TextView iconText;
    private View accountView;

    private TextView trialTitle;
    private TextView trialSubtitle;
    private TextView trialLearnMore;
    private TextView trialSyncTitle;
    private Button trialPremiumButton;

    private TextView promoTitle;
    private TextView promoDescription;
    private SimpleDraweeView promoImage;

    /**
     * Null means not yet reported and encodes as _ in the state key. syncInProgress never enters
     * the key; only bindSyncStatus reads it.
     */
    private Boolean trialActive = null;
    private Boolean syncInProgress = null;
    private Boolean subscriptionActive = null;
    private Boolean premiumActive = null;

    /**
     * Last key built by buildStateCode; it stays empty until the first refresh.
     */
    private String lastStateKey = "";

    /**
     * Updated only when the built key is known.
     */
    private HeaderState currentState = HeaderState.start;

    private NavHeaderViewModel navHeaderViewModel;

    public SyncPanelViewHolder(final NavigationView navigationView, final AppCompatActivity appCompatActivity, final View.OnClickListener onClickListener) {
        // Registered before the lifecycle check so that the ON_CREATE, ON_RESUME and ON_DESTROY
        // handlers follow the activity. isAtLeast(INITIALIZED) is false only for DESTROYED, so
        // with a destroyed activity the method returns here and every view field stays unset.
        appCompatActivity.getLifecycle().addObserver(this);

        if (!(appCompatActivity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED)))
            return;

        LayoutInflater inflater = LayoutInflater.from(navigationView.getContext());
        profileHeader = inflater.inflate(R.layout.profile_header, null);
        promoHeader = inflater.inflate(R.layout.header_promo, null);
        trialHeader = inflater.inflate(R.layout.trial_header, null);

        // The header already in the drawer at index 0 is kept as defaultHeader. The three inflated
        // headers are appended after it, and all four stay hidden until a state is applied.
        defaultHeader = navigationView.getHeaderView(0);
        navigationView.addHeaderView(profileHeader);
        navigationView.addHeaderView(promoHeader);
        navigationView.addHeaderView(trialHeader);

        defaultHeader.setVisibility(View.GONE);
        promoHeader.setVisibility(View.GONE);
        profileHeader.setVisibility(View.GONE);
        trialHeader.setVisibility(View.GONE);

        profileHeader.setOnClickListener(onClickListener);
        trialHeader.setOnClickListener(onClickListener);
        promoHeader.setOnClickListener(new PromoClickListener(this));

        title = (TextView) profileHeader.findViewById(R.id.title);
        subtitle = (TextView) profileHeader.findViewById(R.id.subtitle);
        syncTitle = (TextView) profileHeader.findViewById(R.id.sync_title);
        expiredSyncView = profileHeader.findViewById(R.id.view_for_expired_sync);
        iconText = (TextView) profileHeader.findViewById(R.id.icon_text);
        accountView = profileHeader.findViewById(R.id.header_account_view);

        trialTitle = (TextView) trialHeader.findViewById(R.id.trial_header_title);
        trialSubtitle = (TextView) trialHeader.findViewById(R.id.trial_header_subtitle);
        trialLearnMore = (TextView) trialHeader.findViewById(R.id.trial_header_learn_more);
        trialLearnMore.setText(Html.fromHtml(appCompatActivity.getString(R.string.header_trial_subtitle_learn_more)));

        trialSyncTitle = (TextView) trialHeader.findViewById(R.id.trial_header_sync_title);
        trialPremiumButton = (Button) trialHeader.findViewById(R.id.trial_header_button_premium_features);

        promoTitle = (TextView) promoHeader.findViewById(R.id.promo_header_title);
        promoDescription = (TextView) promoHeader.findViewById(R.id.promo_header_description);
        promoImage = (SimpleDraweeView) promoHeader.findViewById(R.id.promo_header_image);

        // Scoped to the activity, so every caller in the same activity gets the same view model
        // instance. onBillingClicked reads its billing manager.
        navHeaderViewModel = ViewModelProviders.of(appCompatActivity).get(NavHeaderViewModel.class);

        navHeaderViewModel.getPromoIndex().observe(appCompatActivity, new PromoIndexObserver(this));
        UserStateManager.getInstance().getProFlag().observe(appCompatActivity, new ProFlagObserver(this));
        UserStateManager.getInstance().getSyncFlag().observe(appCompatActivity, new SyncFlagObserver(this));
        UserStateManager.getInstance().getSyncState().observe(appCompatActivity, new SyncStateObserver(this));
        UserStateManager.getInstance().getUserInfo().observe(appCompatActivity, new UserInfoObserver(this));
    }

    private void showPromo(Integer promoIndex) {

        if (promoIndex == null)
            return;

        // Cycles through three promos: remainder 1 shows SFTP, 2 shows snippets, and 0 falls to
        // the tabs default. For example, index 4 shows SFTP and index 3 shows tabs. Java's
        // remainder keeps the sign, so negative indexes such as -1 or -2 also reach the default.
        switch (promoIndex % 3) {
            case 1:
                promoTitle.setText(R.string.promo_sftp_title);
                promoDescription.setText(R.string.promo_sftp_description);
                promoImage.setActualImageResource(R.drawable.sftp_ad);
                break;
            case 2:
                promoTitle.setText(R.string.promo_snippets_title);
                promoDescription.setText(R.string.promo_snippets_description);
                promoImage.setActualImageResource(R.drawable.snippets_ad);
                break;
            default:
                promoTitle.setText(R.string.promo_tabs_title);
                promoDescription.setText(R.string.promo_tabs_description);
                promoImage.setActualImageResource(R.drawable.tabs_ad);
        }
    }

    /**
     * Replaces the account row with a clickable expired-subscription subtitle and shows the
     * expired-sync view. showAccountView undoes each of these changes.
     */
    private void showExpiredSubscription() {
        accountView.setVisibility(View.GONE);
        String subtitleText = subtitle.getContext().getString(R.string.header_premium_subtitle_subscription_expired);
        subtitle.setText(Html.fromHtml(subtitleText));
        subtitle.setOnClickListener(new ExpiredSubscriptionClickListener(this));
        subtitle.setVisibility(View.VISIBLE);
        expiredSyncView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the key as subscription, trial, premium. For example, subscription true, trial false
     * and premium true give 101 (pro_header), and three null flags give ___ (start). When trial is
     * 1 and premium is 1 or 0, the trial character becomes - if the stored SA_SUB_VALID preference
     * differs from UserStateManager's validation key. So 111 with a mismatch becomes 1-1, which
     * maps to pro_header instead of trial_header.
     */
    private void buildStateCode() {
        String subs = "_";
        String trial = "_";
        String premium = "_";

        if (subscriptionActive != null)
            subs = subscriptionActive ? "1" : "0";

        if (trialActive != null)
            trial = trialActive ? "1" : "0";

        if (premiumActive != null)
            premium = premiumActive ? "1" : "0";

        if (trial.equals("1") && trial.equals(premium)) {
            String subValid = UserStateManager.getInstance().getSubscriptionValidationKey();
            String subValidPref = AppServices.getInstance().getPreferences().getString("SA_SUB_VALID", "");
            if(!subValidPref.equals(subValid))
                trial = "-";
        }
        else if (trial.equals("1") && premium.equals("0")) {
            String subValid = UserStateManager.getInstance().getSubscriptionValidationKey();
            String subValidPref = AppServices.getInstance().getPreferences().getString("SA_SUB_VALID", "");
            if(!subValidPref.equals(subValid))
                trial = "-";
        }

        lastStateKey = subs + trial + premium;
    }

    /**
     * Each of these setters stores one flag and refreshes at once, so a single change can move the
     * header to another state.
     */
    final void setSubscriptionActive(Boolean isActive) {
        subscriptionActive = isActive;
        refreshHeaderState();
    }

    final void setTrialActive(Boolean isActive) {
        trialActive = isActive;
        refreshHeaderState();
    }

    final void setPremiumActive(Boolean isActive) {
        premiumActive = isActive;
        refreshHeaderState();
    }

    final void setSyncInProgress(Boolean syncInProgress) {
        this.syncInProgress = syncInProgress;
        refreshHeaderState();
    }

    /**
     * The promo choice is not part of the state key, so this updates the promo content without a
     * refresh.
     */
    final void setPromoIndex(Integer promoIndex) {
        showPromo(promoIndex);
    }

    /**
     * A key that is not recognized is ignored, and the header shown last stays visible.
     */
    private void refreshHeaderState() {

        buildStateCode();

        if (HeaderState.isKnownCode(lastStateKey)) {
            currentState = HeaderState.fromCode(lastStateKey);
            applyHeaderState(currentState);
        }
    }

    /**
     * Shows the account row with the user's initial and hides the subtitle and expired-sync view
     * that showExpiredSubscription reveals.
     */
    private void showAccountView() {
        bindUserInitial();
        accountView.setVisibility(View.VISIBLE);
        subtitle.setVisibility(View.GONE);
        expiredSyncView.setVisibility(View.GONE);
    }

    /**
     * Does nothing when there is no account. Otherwise it puts the username on both the profile
     * and trial headers and sets a placeholder subtitle.
     */
    private void bindUserInfo() {
        if (UserStateManager.getInstance().getAccount() != null) {
            title.setText(UserStateManager.getInstance().getAccount().getUsername());
            subtitle.setText("Loading...");
            trialTitle.setText(UserStateManager.getInstance().getAccount().getUsername());
        }
    }

    /**
     * Outside a logged-in trial it only hides the premium button. Otherwise it picks the subtitle
     * and controls by days left: 1 uses the one-day text; 2 or 3 use the expiring text with the
     * count; 0 or less use the expired text, the sync status and a learn-more link; 4 or more keep
     * the long-trial text, so 10 days left shows that text with 10. The daysLeft == 1 test comes
     * before the 1-to-3 range so that one day gets its own text.
     */
    private void bindTrialInfo() {
        if (!(UserStateManager.getInstance().isTrial() && UserStateManager.getInstance().isLoggedIn())) {
            trialPremiumButton.setVisibility(View.GONE);
            return;
        }

        trialLearnMore.setVisibility(View.GONE);

        trialPremiumButton.setText(R.string.header_view_premium_features);
        trialPremiumButton.setOnClickListener(SyncPanelViewHolder::openPremiumFeatures);

        long daysLeft = TrialDays.getDaysLeft();

        // Default text for 4 or more days; the branches below replace it for shorter or ended
        // trials.
        String trialSubtitleText = trialSubtitle.getContext().getString(R.string.header_premium_subtitle_long_trial, daysLeft);

        if (daysLeft == 1) {
            trialSubtitleText = trialSubtitle.getContext().getString(R.string.header_premium_subtitle_expiring_one_day);
            trialPremiumButton.setVisibility(View.VISIBLE);
            trialSyncTitle.setVisibility(View.GONE);
        } else if (daysLeft > 0 && daysLeft < 4) {
            trialSubtitleText = trialSubtitle.getContext().getString(R.string.header_premium_subtitle_expiring_days, daysLeft);
            trialPremiumButton.setVisibility(View.VISIBLE);
            trialSyncTitle.setVisibility(View.GONE);
        } else if (daysLeft <= 0) {
            trialSubtitleText = trialSubtitle.getContext().getString(R.string.header_premium_subtitle_your_trial_has_expired);
            trialPremiumButton.setVisibility(View.GONE);
            trialSyncTitle.setVisibility(View.VISIBLE);

            trialLearnMore.setVisibility(View.VISIBLE);
            trialLearnMore.setOnClickListener(SyncPanelViewHolder::openPremiumFeaturesFromTrial);

            bindSyncStatus();

        } else {
            trialPremiumButton.setVisibility(View.GONE);
            trialLearnMore.setVisibility(View.VISIBLE);
            trialLearnMore.setOnClickListener(SyncPanelViewHolder::openPremiumFeaturesFromPromo);
            trialSyncTitle.setVisibility(View.VISIBLE);

            bindSyncStatus();
        }

        trialSubtitle.setText(Html.fromHtml(trialSubtitleText));
    }

    private void bindSyncStatus() {

        // Sync counts as running when either the observed flag or the sync_in_progress preference
        // says so. The field may still be null before the first report, hence the null check.
        boolean syncInProgress = AppServices.getInstance().getPreferences().getBoolean("sync_in_progress", false);

        if ((this.syncInProgress != null && this.syncInProgress) || syncInProgress) {
            syncTitle.setText(R.string.sync_in_prog);
            trialSyncTitle.setText(R.string.sync_in_prog);
        } else {
            Context context = syncTitle.getContext();
            // With no stored last sync time, both titles show the no-sync text instead.
            String lastSyncDate = AppServices.getInstance().getPreferences().getString("last_sync_datetime", "");

            if (TextUtils.isEmpty(lastSyncDate)) {
                syncTitle.setText(context.getString(R.string.no_sync));
                trialSyncTitle.setText(context.getString(R.string.no_sync));
            } else {
                syncTitle.setText(context.getString(R.string.last_sync, lastSyncDate));
                trialSyncTitle.setText(context.getString(R.string.last_sync, lastSyncDate));
            }
        }
    }

    private void showPromoHeader() {
        promoHeader.setVisibility(View.VISIBLE);
    }

    private void bindUserInitial() {
        if (UserStateManager.getInstance().getAccount() != null) {
            String username = UserStateManager.getInstance().getAccount().getUsername();

            if (!TextUtils.isEmpty(username)) {
                // Shows only the first character, uppercased. An empty or missing username leaves
                // the icon text unchanged.
                iconText.setText(username.substring(0, 1).toUpperCase());
            }
        }
    }

    /**
     * The four no-account states only hide the profile and trial headers and show the promo,
     * leaving defaultHeader as it was. init_auth_user shows the profile header with the account
     * row hidden, and trial_header swaps in the trial header. pro_header shows the profile header
     * with either the expired-subscription subtitle or the account row, then binds the sync
     * status.
     */
    private void applyHeaderState(HeaderState state) {
        switch (state) {
            case start:
            case startAfterLogout:
            case init_unauth_user:
            case default_header:
                profileHeader.setVisibility(View.GONE);
                trialHeader.setVisibility(View.GONE);
                showPromoHeader();
                break;

            case init_auth_user:
                bindUserInfo();
                defaultHeader.setVisibility(View.GONE);
                promoHeader.setVisibility(View.GONE);
                accountView.setVisibility(View.GONE);
                profileHeader.setVisibility(View.VISIBLE);
                break;

            case trial_header:
                bindUserInfo();
                defaultHeader.setVisibility(View.GONE);
                promoHeader.setVisibility(View.GONE);
                profileHeader.setVisibility(View.GONE);

                bindTrialInfo();
                trialHeader.setVisibility(View.VISIBLE);
                break;

            case pro_header:
                bindUserInfo();
                trialHeader.setVisibility(View.GONE);
                defaultHeader.setVisibility(View.GONE);
                promoHeader.setVisibility(View.GONE);
                profileHeader.setVisibility(View.VISIBLE);
                title.setVisibility(View.VISIBLE);
                subtitle.setVisibility(View.GONE);

                if (UserStateManager.getInstance().isSubscriptionExpired())
                    showExpiredSubscription();
                else
                    showAccountView();

                bindSyncStatus();

                break;

            default:
                break;
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onResetState(ResetHeaderEvent resetHeaderEvent) {
        resetHeaderState();
    }

    @org.greenrobot.eventbus.Subscribe
    public void onResetStateAfterLogout(ResetHeaderAfterLogoutEvent resetHeaderAfterLogoutEvent) {
        resetHeaderAfterLogout();
    }

    /**
     * Clearing all three flags yields the key ___, so the refresh applies start and shows the
     * promo header. bindTrialInfo runs first so the trial controls match the current trial and
     * login state.
     */
    public void resetHeaderState() {
        subscriptionActive = null;
        trialActive = null;
        premiumActive = null;
        bindTrialInfo();
        refreshHeaderState();
    }

    /**
     * Unlike resetHeaderState, this marks premium as false, so the key is __0 and the state
     * becomes startAfterLogout. applyHeaderState shows that state the same way as start.
     */
    public void resetHeaderAfterLogout() {
        subscriptionActive = null;
        trialActive = null;
        premiumActive = false;
        bindTrialInfo();
        refreshHeaderState();
    }

    /**
     * Paired with registerNavHeaderState, so the Subscribe handlers receive reset events only
     * between ON_CREATE and ON_DESTROY.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroyNavHeaderState() {
        BusProvider.getInstance().unregister(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void registerNavHeaderState() {
        BusProvider.getInstance().register(this);
    }

    /**
     * Rebuilds the header on each resume, so values the bind methods read, such as days left and
     * last sync time, are read again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void updateNavHeaderState() {
        refreshHeaderState();
    }

    final void onOnboardingClicked(View view) {
        openOnboarding(view);
    }

    /**
     * Starts a purchase only when the view model holds a billing manager that reports ready;
     * otherwise the click is ignored.
     */
    final void onBillingClicked(View view) {
        BillingManager billingManager = navHeaderViewModel.getBillingManager().getValue();
        if ((billingManager == null) || (!billingManager.isReady()))
            return;
        billingManager.startPurchase();
    }

    /**
     * Each of these three handlers opens the premium features list with the same false argument.
     * bindTrialInfo sets openPremiumFeatures on the premium button and the other two on the
     * learn-more link.
     */
    static final void openPremiumFeatures(View view) {
        TermiusPremiumFeaturesListActivity.start(view.getContext(), false);
    }

    static final void openPremiumFeaturesFromTrial(View view) {
        TermiusPremiumFeaturesListActivity.start(view.getContext(), false);
    }

    static final void openPremiumFeaturesFromPromo(View view) {
        TermiusPremiumFeaturesListActivity.start(view.getContext(), false);
    }

    /**
     * Casts the view's context to Activity, so the view must belong to an activity context.
     */
    private void openOnboarding(View view) {
        OnboardingActivity.start((Activity) view.getContext(), 2);
    }
}
