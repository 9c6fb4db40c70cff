package com.server.auditor.ssh.client.utils;

import com.server.auditor.ssh.client.app.UserStateManager;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Trial time left for the signed-in account, and the app's stored times as dates.
 */
public final class TrialDays {

    private TrialDays() {
    }

    /**
     * Whole days until the trial ends, a started day counting as one; 0 or less once it has
     * ended or without a trial.
     */
    public static long getDaysLeft() {
        UserStateManager.Account account = UserStateManager.getInstance().getAccount();
        if (account == null || account.getTrialEnd() == 0) {
            return 0;
        }
        long left = account.getTrialEnd() - System.currentTimeMillis();
        if (left <= 0) {
            return 0;
        }
        return (left + TimeUnit.DAYS.toMillis(1) - 1) / TimeUnit.DAYS.toMillis(1);
    }

    /**
     * A stored time, in milliseconds since the epoch, as a date.
     */
    public static Date toDate(long createdAt) {
        return new Date(createdAt);
    }
}
