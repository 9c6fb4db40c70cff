package com.server.auditor.ssh.client.app;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.os.Bundle;

import com.server.auditor.ssh.client.utils.TrialDays;

/**
 * Holds the signed-in account and the user state the drawer header observes. Sign-in itself is a
 * service that is not part of this app: the user is signed out unless a saved state carries an
 * account.
 */
public final class UserStateManager {

    private static final String KEY_USERNAME = "user_state_username";
    private static final String KEY_PRO = "user_state_pro";
    private static final String KEY_TRIAL_END = "user_state_trial_end";
    private static final String KEY_EXPIRED = "user_state_subscription_expired";
    private static final String KEY_VALIDATION = "user_state_validation_key";

    static UserStateManager instance;

    private final MutableLiveData<Boolean> proFlag = new MutableLiveData<>();
    private final MutableLiveData<Boolean> syncFlag = new MutableLiveData<>();
    private final MutableLiveData<Boolean> syncState = new MutableLiveData<>();
    private final MutableLiveData<Boolean> userInfo = new MutableLiveData<>();

    private Account account;

    public static synchronized UserStateManager getInstance() {
        if (instance == null) {
            instance = new UserStateManager();
        }
        return instance;
    }

    /**
     * A saved state with an account signs it in; without one the user stays as before, and a
     * signed-out user has no subscription.
     */
    public void restoreState(Bundle savedState) {
        if (savedState != null && savedState.containsKey(KEY_USERNAME)) {
            account = new Account(savedState.getString(KEY_USERNAME), savedState.getBoolean(KEY_PRO),
                    savedState.getLong(KEY_TRIAL_END), savedState.getBoolean(KEY_EXPIRED),
                    savedState.getString(KEY_VALIDATION, ""));
            syncFlag.setValue(true);
            userInfo.setValue(isTrial());
            proFlag.setValue(account.pro || TrialDays.getDaysLeft() > 0);
        } else if (account == null) {
            syncFlag.setValue(false);
        }
    }

    public void saveState(Bundle outState) {
        if (account == null) {
            return;
        }
        outState.putString(KEY_USERNAME, account.username);
        outState.putBoolean(KEY_PRO, account.pro);
        outState.putLong(KEY_TRIAL_END, account.trialEnd);
        outState.putBoolean(KEY_EXPIRED, account.subscriptionExpired);
        outState.putString(KEY_VALIDATION, account.validationKey);
    }

    public LiveData<Boolean> getProFlag() {
        return proFlag;
    }

    public LiveData<Boolean> getSyncFlag() {
        return syncFlag;
    }

    public LiveData<Boolean> getSyncState() {
        return syncState;
    }

    public LiveData<Boolean> getUserInfo() {
        return userInfo;
    }

    /**
     * Sync progress comes from the sync service, which may run off the main thread.
     */
    public void setSyncInProgress(boolean inProgress) {
        syncState.postValue(inProgress);
    }

    public Account getAccount() {
        return account;
    }

    public boolean isLoggedIn() {
        return account != null;
    }

    public boolean isTrial() {
        return account != null && account.trialEnd > 0;
    }

    public boolean isSubscriptionExpired() {
        return account != null && account.subscriptionExpired;
    }

    public String getSubscriptionValidationKey() {
        return account == null ? "" : account.validationKey;
    }

    /**
     * The signed-in account, as the sign-in service hands it over.
     */
    public static final class Account {
        private final String username;
        private final boolean pro;
        private final long trialEnd;
        private final boolean subscriptionExpired;
        private final String validationKey;

        Account(String username, boolean pro, long trialEnd, boolean subscriptionExpired, String validationKey) {
            this.username = username;
            this.pro = pro;
            this.trialEnd = trialEnd;
            this.subscriptionExpired = subscriptionExpired;
            this.validationKey = validationKey;
        }

        public String getUsername() {
            return username;
        }

        /**
         * Milliseconds since the epoch at which the trial ends; 0 without a trial.
         */
        public long getTrialEnd() {
            return trialEnd;
        }
    }
}
