package com.server.auditor.ssh.client.synchronization.api;

import static com.server.auditor.ssh.client.synchronization.api.SyncPayloadsTest.cv;
import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.server.auditor.ssh.client.app.AppServiceLocator;
import com.server.auditor.ssh.client.database.adapters.LastConnectionDBAdapter;
import com.server.auditor.ssh.client.database.models.LastConnectionDbModel;
import com.server.auditor.ssh.client.synchronization.api.adapters.HistoryApiAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryApiAdapterTest {

    @Test
    public void convertsDeletesAndListsStoredConnections() throws Exception {
        AppServiceLocator locator = AppServiceLocator.getInstance();
        LastConnectionDBAdapter connections = locator.getLastConnectionDBAdapter();
        HistoryApiAdapter adapter = new HistoryApiAdapter(locator.getLastConnectionCacheDBAdapter(), connections);
        String createdAt = String.valueOf(HistoryApiAdapter.SIMPLE_DATE_FORMAT.parse("2020-01-02T03:04:05").getTime());
        long first = connections.add(new LastConnectionDbModel(cv("created_at", createdAt, "startup_command", "ls")));
        long second = connections.add(new LastConnectionDbModel(cv("created_at", "0")));

        assertEquals("{\"local_id\":" + first + ",\"created_at\":\"2020-01-02T03:04:05\",\"startup_command\":\"ls\"}",
                new Gson().toJson(adapter.toApiModel(connections.getItemByLocalId(first))));

        adapter.deleteItemByLocalId(first);
        adapter.deleteItemByLocalId(999);
        assertEquals(1, adapter.getItemListWhichNotDeleted().size());
        assertEquals(second, adapter.getItemListWhichNotDeleted().get(0).getId());

        adapter.deleteAllItems();
        assertEquals(0, connections.getItemList(null).size());
    }
}
