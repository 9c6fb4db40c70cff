/*
 * Checks how sync payloads are built. Bulk models turn each local foreign key into either the
 * target row's server id as a number or a "<set>/<local id>" string, survive a Parcel round trip,
 * and drop identity links when identity sync is off. The update and change-password converters
 * return models only for certain rows, the history adapter converts, deletes and lists
 * connections, and a full sync pushes a bulk and records its time. setUp adds one synced row per
 * table so that server ids 10 to 16 exist. Payloads are compared as JSON from a Gson that writes
 * only @Expose fields.
 */
package com.server.auditor.ssh.client.synchronization.api;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.server.auditor.ssh.client.TestTermiusApplication;
import com.server.auditor.ssh.client.app.AppServiceLocator;
import com.server.auditor.ssh.client.app.AppServices;
import com.server.auditor.ssh.client.database.adapters.BaseDBAdapter;
import com.server.auditor.ssh.client.database.adapters.LastConnectionDBAdapter;
import com.server.auditor.ssh.client.database.models.*;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;
import com.server.auditor.ssh.client.synchronization.SyncCloudStandIn;
import com.server.auditor.ssh.client.synchronization.api.adapters.ChangePasswordConverters.*;
import com.server.auditor.ssh.client.synchronization.api.adapters.HistoryApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.HostBulkApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.models.group.GroupBulk;
import com.server.auditor.ssh.client.synchronization.api.models.host.HostBulk;
import com.server.auditor.ssh.client.synchronization.api.models.portknocking.PortKnockingBulk;
import com.server.auditor.ssh.client.synchronization.api.models.proxy.ProxyBulk;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.config.SshConfigBulk;
import com.server.auditor.ssh.client.synchronization.api.models.telnet.config.TelnetConfigBulk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SyncPayloadsTest {

    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    private AppServiceLocator locator;

    /** Synced rows with the server ids 10 (SSH config) to 16 (snippet); other ids have no row. */
    @Before
    public void setUp() {
        locator = AppServiceLocator.getInstance();
        BaseDBAdapter[] tables = {locator.getSshConfigDBAdapter(), locator.getTelnetConfigDBAdapter(),
                locator.getGroupDBAdapter(), locator.getHostDBAdapter(), locator.getIdentityDBAdapter(),
                locator.getProxyRepository(), locator.getSnippetRepository()};
        for (int i = 0; i < tables.length; i++) {
            // Row i gets server id "1" + i and status 0, so the SSH config gets 10, telnet config
            // 11, group 12, host 13, identity 14, proxy 15 and snippet 16. The same GroupDBModel
            // type is added to every adapter and carries only these two columns.
            tables[i].add(new GroupDBModel(cv("id_on_server", "1" + i, "status", "0")));
        }
        // commit writes at once, so the payloads built next see identity sync turned on.
        AppServices.getInstance().getPreferences().edit().putBoolean("sync_identities", true).commit();
    }

    @Test
    public void bulkPayloadsResolveReferencesAndSurviveParcel() {
        // Local ids 10 to 12 match rows with server ids, so they become numbers. Ids 20 to 22 have
        // no such row and become strings such as "sshconfig_set/20".
        assertRefs(roundTrip(new GroupBulk("g", 10L, 11L, 12L, null), GroupBulk.CREATOR),
                "ssh_config", 10, "telnet_config", 11, "parent_group", 12, "title", "g");
        GroupBulk group = roundTrip(new GroupBulk("g", 20L, 21L, 22L, null), GroupBulk.CREATOR);
        assertRefs(group, "ssh_config", "sshconfig_set/20", "telnet_config", "telnetconfig_set/21",
                "parent_group", "group_set/22");
        // getParentId keeps the local id (22 here, 12 below) whatever form the reference takes in
        // the JSON.
        assertEquals(22L, (long) group.getParentId());
        assertEquals(12L, (long) new GroupBulk("g", null, null, 12L, null).getParentId());
        assertRefs(roundTrip(new PortKnockingBulk("1", "2", 13L, "d"), PortKnockingBulk.CREATOR), "host", 13);
        assertRefs(roundTrip(new PortKnockingBulk("1", "2", 23L, "d"), PortKnockingBulk.CREATOR),
                "host", "host_set/23", "updated_at", "d");
        assertRefs(roundTrip(new ProxyBulk("p", "h", 22, 24L, "d"), ProxyBulk.CREATOR),
                "identity", "identity_set/24", "port", 22);
        assertRefs(roundTrip(sshConfig(24L, 15L, 26L), SshConfigBulk.CREATOR), "identity",
                "identity_set/24", "proxycommand", 15, "startup_snippet", "snippet_set/26", "port", 22);
        assertRefs(roundTrip(sshConfig(14L, 25L, 16L), SshConfigBulk.CREATOR), "identity", 14,
                "proxycommand", "proxycommand_set/25", "startup_snippet", 16);
        assertRefs(roundTrip(new TelnetConfigBulk("c", 23, 12, true, "f", 24L, "d"),
                TelnetConfigBulk.CREATOR), "identity", "identity_set/24", "port", 23);

        // With identity sync off, identity is left out of proxy, SSH config and telnet config
        // payloads, even for id 14, which has a server id.
        AppServices.getInstance().getPreferences().edit().putBoolean("sync_identities", false).commit();
        assertFalse(json(roundTrip(new ProxyBulk("p", "h", 22, 24L, "d"), ProxyBulk.CREATOR)).has("identity"));
        assertFalse(json(roundTrip(sshConfig(14L, null, null), SshConfigBulk.CREATOR)).has("identity"));
        assertFalse(json(new TelnetConfigBulk("c", 23, 12, true, "f", 14L, null)).has("identity"));
    }

    @Test
    public void hostUpdateModelsComeFromChangedSyncableRows() {
        // The config has no server id. One host has no server id and points at config 1, which is
        // the first row from setUp and has server id 10. Another has server id 7 and points at the
        // unsynced config, and a third sets only local_config_id 3.
        long unsyncedConfig = locator.getSshConfigDBAdapter().add(new SshRemoteConfigDBModel(cv()));
        long local = locator.getHostDBAdapter().add(new HostDBModel(cv("ssh_config_id", "1")));
        locator.getHostDBAdapter().add(new HostDBModel(cv("id_on_server", "7", "ssh_config_id", "" + unsyncedConfig)));
        locator.getHostDBAdapter().add(new HostDBModel(cv("local_config_id", "3")));

        JsonArray hosts = GSON.toJsonTree(new HostBulkApiAdapter(locator.getHostDBAdapter(),
                HostBulk.LOCAL_CREATOR, HostBulk.REMOTE_CREATOR).getUpdateModels()).getAsJsonArray();
        // Only the first two hosts become update models. The local one carries local_id and no id,
        // and the synced one carries id and no local_id, with its config referenced by local id.
        assertEquals(2, hosts.size());
        assertRefs(hosts.get(0), "local_id", (int) local, "ssh_config", 10);
        assertRefs(hosts.get(1), "id", 7, "ssh_config", "sshconfig_set/" + unsyncedConfig);
        assertFalse(hosts.get(0).getAsJsonObject().has("id") || hosts.get(1).getAsJsonObject().has("local_id"));
    }

    @Test
    public void changePasswordModelsOnlyForSyncedRowsExceptKeysProxiesKnownHosts() {
        // Server id "0" stands for an unsynced row and "5" for a synced one. Most converters
        // return null for "0", but the SSH key, proxy and known host converters return a model in
        // both cases.
        for (String id : new String[]{"0", "5"}) {
            ContentValues v = cv("id_on_server", id, "os_name", "linux");
            boolean synced = id.equals("5");
            assertEquals(synced, new GroupConverter().toApiModel(new GroupDBModel(v)) != null);
            assertEquals(synced, new HostConverter().toApiModel(new HostDBModel(v)) != null);
            assertEquals(synced, new TagConverter().toApiModel(new TagDBModel(v)) != null);
            assertEquals(synced, new SnippetConverter().toApiModel(new SnippetDBModel(v)) != null);
            assertEquals(synced, new PortKnockingConverter().toApiModel(new PortKnockingDBModel(v)) != null);
            assertEquals(synced, new IdentityConverter().toApiModel(new IdentityDBModel(v)) != null);
            assertEquals(synced, new RuleConverter().toApiModel(new RuleDBModel(v)) != null);
            assertNotNull(new SshKeyConverter().toApiModel(new SshKeyDBModel(v)));
            assertNotNull(new ProxyConverter().toApiModel(new ProxyDBModel(v)));
            assertNotNull(new KnownHostConverter().toApiModel(new KnownHostsDBModel(v)));
        }
    }

    @Test
    public void historyConvertsDeletesAndListsStoredConnections() throws Exception {
        LastConnectionDBAdapter connections = locator.getLastConnectionDBAdapter();
        HistoryApiAdapter adapter = new HistoryApiAdapter(locator.getLastConnectionCacheDBAdapter(), connections);
        // The same SIMPLE_DATE_FORMAT parses here and formats in the adapter, so the created_at
        // string in the JSON equals this input.
        long time = HistoryApiAdapter.SIMPLE_DATE_FORMAT.parse("2020-01-02T03:04:05").getTime();
        long first = connections.add(new LastConnectionDbModel(cv("created_at", "" + time, "startup_command", "ls")));
        long second = connections.add(new LastConnectionDbModel(cv("created_at", "0")));
        assertEquals("{\"local_id\":" + first + ",\"created_at\":\"2020-01-02T03:04:05\",\"startup_command\":\"ls\"}",
                GSON.toJson(adapter.toApiModel(connections.getItemByLocalId(first))));

        adapter.deleteItemByLocalId(first);
        // Deleting an id with no row changes nothing; only the second connection remains listed.
        adapter.deleteItemByLocalId(999);
        assertEquals(second, adapter.getItemListWhichNotDeleted().get(0).getId());
        assertEquals(1, adapter.getItemListWhichNotDeleted().size());
        adapter.deleteAllItems();
        assertEquals(0, connections.getItemList(null).size());

        // After the switches flip, the list comes from the cache adapter. Deleting the cached row
        // empties the list, and the connections table then holds one row with status = 2.
        TestTermiusApplication.flipConfigSwitches();
        long cached = locator.getLastConnectionCacheDBAdapter().add(new LastConnectionDbModel(cv("created_at", "0", "id_on_server", "5")));
        assertEquals(cached, adapter.getItemListWhichNotDeleted().get(0).getId());
        adapter.deleteItemByLocalId(cached);
        assertTrue(adapter.getItemListWhichNotDeleted().isEmpty());
        assertEquals(1, connections.getItemList("status = 2").size());
    }

    @Test
    public void fullSyncPushesTheBulkAndStoresTheSyncTime() throws Exception {
        long config = locator.getSshConfigDBAdapter().add(new SshRemoteConfigDBModel(cv("port", "2222")));
        long host = locator.getHostDBAdapter().add(new HostDBModel(cv("ssh_config_id", "" + config)));
        locator.getLastConnectionDBAdapter().add(new LastConnectionDbModel(cv("created_at", "0", "startup_command", "ls")));
        SharedPreferences preferences = AppServices.getInstance().getPreferences();
        // Removing the old sync time lets the wait loop tell that this sync has stored a new one.
        preferences.edit().remove("last_sync_datetime").commit();

        AppServices.getInstance().getSyncServiceHelper().startFullSync();
        // Polls for up to 500 × 20 ms, about ten seconds, until the sync is no longer in progress
        // and a time has been stored.
        for (int i = 0; i < 500 && (preferences.getBoolean("sync_in_progress", false)
                || !preferences.contains("last_sync_datetime")); i++) {
            Thread.sleep(20);
        }
        assertFalse(preferences.getBoolean("sync_in_progress", true));
        assertFalse(preferences.getString("last_sync_datetime", "").isEmpty());
        // The last pushed bulk is JSON, with one array per set name plus history.
        JsonObject bulk = new JsonParser().parse(SyncCloudStandIn.getLastBulk()).getAsJsonObject();
        assertRefs(bulk.getAsJsonArray("sshconfig_set").get(0), "local_id", (int) config, "port", 2222);
        assertRefs(bulk.getAsJsonArray("host_set").get(0), "local_id", (int) host, "ssh_config", "sshconfig_set/" + config);
        assertRefs(bulk.getAsJsonArray("history").get(0), "startup_command", "ls");
    }

    private static SshConfigBulk sshConfig(Long identity, Long proxy, Long snippet) {
        // Arguments are positional; the identity, proxy and snippet ids sit in the 13th to 15th
        // places.
        return new SshConfigBulk("c", 22, 12, true, false, 5, false, 0, true, false, "m", "f",
                identity, proxy, snippet, "d", "A=1", true);
    }

    public static ContentValues cv(String... keysAndValues) {
        // Arguments are read as key/value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException; no arguments give empty values.
        ContentValues values = new ContentValues();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            values.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return values;
    }

    private static JsonObject json(Object payload) {
        return GSON.toJsonTree(payload).getAsJsonObject();
    }

    private static void assertRefs(Object payload, Object... namesAndValues) {
        // A JsonElement is used as it is; anything else is first serialised with GSON.
        JsonObject json = payload instanceof JsonElement ? ((JsonElement) payload).getAsJsonObject() : json(payload);
        for (int i = 0; i < namesAndValues.length; i += 2) {
            Object expected = namesAndValues[i + 1];
            // The string check alone would treat 10 and "10" as the same. The second check
            // separates a server id number from a "set/id" string, and a missing field fails with
            // NullPointerException.
            assertEquals(String.valueOf(expected), json.get((String) namesAndValues[i]).getAsString());
            assertEquals(expected instanceof Number, json.getAsJsonPrimitive((String) namesAndValues[i]).isNumber());
        }
    }

    public static <T extends Parcelable> T roundTrip(T payload, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        payload.writeToParcel(parcel, 0);
        // The parcel must be rewound to 0 before reading, or createFromParcel would start past the
        // written data.
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        // Matching JSON shows that every exposed field survived the parcel, and the copy is
        // returned for further checks.
        assertEquals(GSON.toJson(payload), GSON.toJson(copy));
        return copy;
    }
}
