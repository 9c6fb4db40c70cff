package com.server.auditor.ssh.client.database.adapters;

import java.util.List;

/**
 * Lists the rows of one table with their foreign keys as the sync refers to them.
 */
public interface AdapterInterface<T> {

    /**
     * The rows matching where; each foreign key reads as the referenced row's server id, or its
     * local id while that row was never synced.
     */
    List<T> getItemListWithExternalReferences(String where, String... whereArgs);
}
