package com.server.auditor.ssh.client.synchronization.api.adapters;

import com.server.auditor.ssh.client.database.adapters.AdapterInterface;

import java.util.List;

/**
 * Builds the payloads of one table's changed rows for the outgoing sync bulk: a row never synced
 * through the local creator, a synced one through the remote creator.
 */
public abstract class BulkApiAdapter<B, D> {

    public interface BulkItemCreator<B, D> {
        B createItem(D item);
    }

    protected final AdapterInterface<D> mAdapter;
    protected final BulkItemCreator<B, D> mLocalCreator;
    protected final BulkItemCreator<B, D> mRemoteCreator;

    public BulkApiAdapter(AdapterInterface<D> adapter, BulkItemCreator<B, D> localCreator,
                          BulkItemCreator<B, D> remoteCreator) {
        mAdapter = adapter;
        mLocalCreator = localCreator;
        mRemoteCreator = remoteCreator;
    }

    public abstract List<B> getUpdateModels();
}
