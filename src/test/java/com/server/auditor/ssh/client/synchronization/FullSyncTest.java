package com.server.auditor.ssh.client.synchronization;

import static com.server.auditor.ssh.client.synchronization.api.SyncPayloadsTest.cv;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.server.auditor.ssh.client.app.AppServiceLocator;
import com.server.auditor.ssh.client.app.AppServices;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.LastConnectionDbModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FullSyncTest {

    @Test
    public void fullSyncPushesTheBulkAndStoresTheSyncTime() throws Exception {
        AppServiceLocator locator = AppServiceLocator.getInstance();
        long config = locator.getSshConfigDBAdapter().add(new SshRemoteConfigDBModel(cv("port", "2222")));
        long host = locator.getHostDBAdapter().add(new HostDBModel(cv("title", "h", "ssh_config_id", String.valueOf(config))));
        locator.getLastConnectionDBAdapter().add(new LastConnectionDbModel(cv("created_at", "0", "startup_command", "ls")));
        SharedPreferences preferences = AppServices.getInstance().getPreferences();
        preferences.edit().remove("last_sync_datetime").commit();

        AppServices.getInstance().getSyncServiceHelper().startFullSync();
        for (int i = 0; i < 500 && (preferences.getBoolean("sync_in_progress", false)
                || !preferences.contains("last_sync_datetime")); i++) {
            Thread.sleep(20);
        }

        assertFalse(preferences.getBoolean("sync_in_progress", true));
        assertFalse(preferences.getString("last_sync_datetime", "").isEmpty());
        JsonObject bulk = new JsonParser().parse(SyncCloudStandIn.getLastBulk()).getAsJsonObject();
        JsonObject sentConfig = bulk.getAsJsonArray("sshconfig_set").get(0).getAsJsonObject();
        assertEquals(config, sentConfig.get("local_id").getAsLong());
        assertEquals(2222, sentConfig.get("port").getAsInt());
        JsonObject sentHost = bulk.getAsJsonArray("host_set").get(0).getAsJsonObject();
        assertEquals(host, sentHost.get("local_id").getAsLong());
        assertEquals("sshconfig_set/" + config, sentHost.get("ssh_config").getAsString());
        assertEquals("ls", bulk.getAsJsonArray("history").get(0).getAsJsonObject().get("startup_command").getAsString());
    }
}
