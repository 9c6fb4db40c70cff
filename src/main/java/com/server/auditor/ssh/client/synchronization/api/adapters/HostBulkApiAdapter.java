/*
 * Builds the host list for a bulk sync upload, choosing for each host between a creator for
 * records not yet on the server and one for records the server already has.
 */
package com.server.auditor.ssh.client.synchronization.api.adapters;

import com.server.auditor.ssh.client.database.adapters.AdapterInterface;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.synchronization.api.models.host.HostBulk;

import java.util.ArrayList;
import java.util.List;

public class HostBulkApiAdapter extends BulkApiAdapter<HostBulk,HostDBModel> {

    public HostBulkApiAdapter(AdapterInterface<HostDBModel> adapter, BulkItemCreator<HostBulk, HostDBModel> localCreator,
                              BulkItemCreator<HostBulk, HostDBModel> remoteCreator) {
        super(adapter, localCreator, remoteCreator);
    }
    @Override
    public List<HostBulk> getUpdateModels() {
        // The selection expands to "status = 1 AND local_config_id is NULL", so only hosts with
        // that status and no local config are included.
        List<HostDBModel> items = mAdapter.getItemListWithExternalReferences(
                String.format("%s = %s AND %s is NULL",
                        "status", 1,
                        "local_config_id"));
        List<HostBulk> hostBulks = new ArrayList<>(items.size());
        for(HostDBModel item : items){
            // A server id of exactly -1 goes to the local creator, and every other value,
            // including 0, goes to the remote creator. The output keeps the query's order.
            if(item.getIdOnServer() == -1){
                hostBulks.add(mLocalCreator.createItem(item));
            }else{
                hostBulks.add(mRemoteCreator.createItem(item));
            }
        }
        return hostBulks;
    }
}
