/*
 * Runs one full sync on a single background thread. It raises a sync-in-progress flag in both the
 * preferences and UserStateManager, then gathers SSH configs, hosts and connection history from
 * the local database. It serializes them into one JSON bulk, pushes it, and records the sync time.
 * A finally block lowers both flags whether or not the push threw, and calls to startFullSync
 * queue on the one executor and run one after another.
 */
package com.server.auditor.ssh.client.synchronization;

import android.content.SharedPreferences;

import com.google.gson.GsonBuilder;
import com.server.auditor.ssh.client.app.AppServiceLocator;
import com.server.auditor.ssh.client.app.AppServices;
import com.server.auditor.ssh.client.app.UserStateManager;
import com.server.auditor.ssh.client.database.models.LastConnectionDbModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;
import com.server.auditor.ssh.client.synchronization.api.adapters.HistoryApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.HostBulkApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.models.history.HistoryBaseModel;
import com.server.auditor.ssh.client.synchronization.api.models.host.HostBulk;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.config.SshConfigBulk;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.config.SshConfigBulkLocal;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the full sync with the sync API in the background.
 */
public class SyncServiceHelper {

    private final SharedPreferences preferences;
    /**
     * There is one worker thread, so two pushBulk calls never overlap; later requests wait their
     * turn in order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public SyncServiceHelper(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Marks the sync as running, pushes the outgoing bulk, then stores the time of the sync.
     */
    public void startFullSync() {
        // The flag is set on the caller's thread with commit(), so it is stored before the task is
        // even queued.
        preferences.edit().putBoolean("sync_in_progress", true).commit();
        UserStateManager.getInstance().setSyncInProgress(true);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    pushBulk();
                    // This is reached only if pushBulk returns normally, so a failed push leaves
                    // the previous sync time in place. The time is formatted for the device's
                    // default locale.
                    preferences.edit().putString("last_sync_datetime",
                            DateFormat.getDateTimeInstance().format(new Date())).commit();
                } finally {
                    // Placed in finally so an exception from pushBulk still clears the flag; that
                    // exception then ends the task on the executor thread.
                    preferences.edit().putBoolean("sync_in_progress", false).commit();
                    UserStateManager.getInstance().setSyncInProgress(false);
                }
            }
        });
    }

    /**
     * Whether identities (usernames and passwords) go to the sync cloud: the user's choice, off
     * until turned on.
     */
    public static boolean isIdentitySynced() {
        // Reads the app-wide preferences, not the instance given to the constructor, and defaults
        // to false when the key is absent.
        return AppServices.getInstance().getPreferences().getBoolean("sync_identities", false);
    }

    /**
     * Sends the locally changed SSH configs and hosts and the connection history to the sync API,
     * as JSON of their exposed fields.
     */
    private void pushBulk() {
        AppServiceLocator locator = AppServiceLocator.getInstance();
        List<SshConfigBulk> sshConfigs = new ArrayList<>();
        for (SshRemoteConfigDBModel config : locator.getSshConfigDBAdapter()
                .getItemListWithExternalReferences("status = ?", "1")) {
            sshConfigs.add(SshConfigBulkLocal.BULK_CREATOR.createItem(config));
        }
        HistoryApiAdapter historyAdapter = new HistoryApiAdapter(
                locator.getLastConnectionCacheDBAdapter(), locator.getLastConnectionDBAdapter());
        List<HistoryBaseModel> history = new ArrayList<>();
        for (LastConnectionDbModel connection : historyAdapter.getItemListWhichNotDeleted()) {
            history.add(historyAdapter.toApiModel(connection));
        }
        // LinkedHashMap keeps insertion order, so the JSON lists sshconfig_set, host_set and
        // history in that order; host payloads may point at a config as "sshconfig_set/<id>".
        Map<String, Object> bulk = new LinkedHashMap<>();
        bulk.put("sshconfig_set", sshConfigs);
        bulk.put("host_set", new HostBulkApiAdapter(locator.getHostDBAdapter(),
                HostBulk.LOCAL_CREATOR, HostBulk.REMOTE_CREATOR).getUpdateModels());
        bulk.put("history", history);
        // Only fields marked @Expose are written, and with Gson's default settings null fields are
        // left out.
        SyncCloudStandIn.pushBulk(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                .toJson(bulk));
    }
}
