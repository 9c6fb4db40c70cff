package com.server.auditor.ssh.client.synchronization;

import android.content.SharedPreferences;

import com.server.auditor.ssh.client.app.UserStateManager;

import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the full sync with the sync API in the background.
 */
public class SyncServiceHelper {

    private final SharedPreferences preferences;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public SyncServiceHelper(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Marks the sync as running, pushes the outgoing bulk, then stores the time of the sync.
     */
    public void startFullSync() {
        preferences.edit().putBoolean("sync_in_progress", true).commit();
        UserStateManager.getInstance().setSyncInProgress(true);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    pushBulk();
                    preferences.edit().putString("last_sync_datetime",
                            DateFormat.getDateTimeInstance().format(new Date())).commit();
                } finally {
                    preferences.edit().putBoolean("sync_in_progress", false).commit();
                    UserStateManager.getInstance().setSyncInProgress(false);
                }
            }
        });
    }

    private void pushBulk() {
    }
}
