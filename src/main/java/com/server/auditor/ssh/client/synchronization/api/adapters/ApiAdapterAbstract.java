package com.server.auditor.ssh.client.synchronization.api.adapters;

import com.server.auditor.ssh.client.database.adapters.BaseDBAdapter;
import com.server.auditor.ssh.client.database.models.BaseDBModel;

/**
 * Turns the rows of one table into the models the sync API takes, and deletes rows so that the
 * next sync tells the server.
 */
public abstract class ApiAdapterAbstract<D extends BaseDBModel, A> {

    public interface ConverterToApi<D, A> {
        A toApiModel(D item);
    }

    private BaseDBAdapter<D> mDBAdapter;
    private ConverterToApi<D, A> mConverter;

    public void setDBAdapter(BaseDBAdapter<D> dbAdapter) {
        mDBAdapter = dbAdapter;
    }

    public void setToApiConverter(ConverterToApi<D, A> converter) {
        mConverter = converter;
    }

    public A toApiModel(D item) {
        return mConverter.toApiModel(item);
    }

    /**
     * Marks the row deleted locally (status 2).
     */
    public void deleteItem(D item) {
        item.setStatus(2);
        mDBAdapter.add(item);
    }
}
