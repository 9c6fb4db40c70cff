/*
 * Synchronizes connection-history records with the API, routing reads and deletions to either a
 * cache adapter or the main last-connection adapter. The choice depends on AppConfig's cache flag,
 * which is read again on each call. The main adapter is also handed to the base class, and
 * LastConnectionToApiConverter turns each record into a HistoryBaseModel with a formatted
 * timestamp.
 */
package com.server.auditor.ssh.client.synchronization.api.adapters;

import com.server.auditor.ssh.client.app.AppConfig;
import com.server.auditor.ssh.client.database.adapters.LastConnectionCacheDBAdapter;
import com.server.auditor.ssh.client.database.adapters.LastConnectionDBAdapter;
import com.server.auditor.ssh.client.database.models.LastConnectionDbModel;
import com.server.auditor.ssh.client.synchronization.api.models.history.HistoryBaseModel;
import com.server.auditor.ssh.client.utils.TrialDays;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HistoryApiAdapter extends ApiAdapterAbstract<LastConnectionDbModel, HistoryBaseModel> {


    private LastConnectionCacheDBAdapter mLastConnectionCacheDBAdapter;
    private LastConnectionDBAdapter mLastConnectionDBAdapter;
    /**
     * The pattern gives year-month-day, a literal T, then 24-hour hour:minute:second, with no
     * milliseconds and no zone. Locale.ENGLISH keeps the output independent of the device locale,
     * but the JVM default time zone still applies.
     */
    public final static SimpleDateFormat SIMPLE_DATE_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

    public HistoryApiAdapter(LastConnectionCacheDBAdapter lastConnectionCacheDBAdapter,
                             LastConnectionDBAdapter db) {
        super();
        LastConnectionToApiConverter converter = new LastConnectionToApiConverter();
        setDBAdapter(db);
        setToApiConverter(converter);
        mLastConnectionCacheDBAdapter = lastConnectionCacheDBAdapter;
        mLastConnectionDBAdapter = db;
    }


    public void deleteAllItems(){
        // Both adapters receive remove(null) whether or not the cache is enabled.
        mLastConnectionDBAdapter.remove(null);
        mLastConnectionCacheDBAdapter.remove(null);
    }

    @Override
    public void deleteItem(LastConnectionDbModel item) {
        boolean cacheEnabled = AppConfig.getInstance().isCacheEnabled();
        if(cacheEnabled){
            // With the cache on, the record is written to the main adapter with status 2 and
            // removed from the cache by its server id before the base deletion runs. With the
            // cache off, only the base deletion happens.
            item.setStatus(2);
            mLastConnectionDBAdapter.add(item);
            mLastConnectionCacheDBAdapter.removeItemByRemoteId(item.getIdOnServer());
        }
        super.deleteItem(item);
    }

    public void deleteItemByLocalId(long localId) {
        boolean cacheEnabled = AppConfig.getInstance().isCacheEnabled();
        LastConnectionDbModel item;
        if(cacheEnabled){
            item = mLastConnectionCacheDBAdapter.getItemByLocalId(localId);
        }else{
            item = mLastConnectionDBAdapter.getItemByLocalId(localId);
        }
        // A local id with no matching record in the chosen adapter is ignored.
        if(item != null) {
            deleteItem(item);
        }
    }


    public List<LastConnectionDbModel> getItemListWhichNotDeleted() {
        boolean cacheEnabled = AppConfig.getInstance().isCacheEnabled();
        if(cacheEnabled){
            return mLastConnectionCacheDBAdapter.getItemList(null);
        }else{
            return mLastConnectionDBAdapter.getItemListWhichNotDeleted();
        }
    }

    public static class LastConnectionToApiConverter implements ApiAdapterAbstract.ConverterToApi<LastConnectionDbModel, HistoryBaseModel> {

        @Override
        public HistoryBaseModel toApiModel(LastConnectionDbModel lastConnectionDbModel) {

            Date date = TrialDays.toDate(lastConnectionDbModel.getCreatedAt());
            String stringDate = SIMPLE_DATE_FORMAT.format(date);
            // The local row id, not the server id, becomes the history id, and it is narrowed to
            // int.
            long historicId = lastConnectionDbModel.getId();

            return new HistoryBaseModel((int)historicId, stringDate, lastConnectionDbModel.getStartupCommand());
        }
    }
}
