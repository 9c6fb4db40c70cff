/*
 * Holds one DatabaseHelper and one adapter per table, all built together over that helper, and
 * hands out the same adapter objects on every call. getInstance ties the whole set to the current
 * application context: while that context stays the same the set is reused, and a different
 * context closes the old helper and builds a new set. The getters are plain field reads, so an
 * adapter taken from a replaced locator still points at the old, closed helper.
 */
package com.server.auditor.ssh.client.app;

import android.content.Context;

import com.server.auditor.ssh.client.database.DatabaseHelper;
import com.server.auditor.ssh.client.database.adapters.BaseDBAdapter;
import com.server.auditor.ssh.client.database.adapters.LastConnectionCacheDBAdapter;
import com.server.auditor.ssh.client.database.adapters.LastConnectionDBAdapter;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.ProxyDBModel;
import com.server.auditor.ssh.client.database.models.SnippetDBModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;
import com.server.auditor.ssh.client.database.models.config.TelnetRemoteConfigDBModel;

/**
 * Gives the adapters of the app's database. A repository is the DB adapter of its table.
 */
public final class AppServiceLocator {

    private static AppServiceLocator instance;

    /**
     * Compared by reference in getInstance to tell whether the application context changed.
     */
    private final Context context;
    private final DatabaseHelper helper;
    private final BaseDBAdapter<HostDBModel> hosts;
    private final BaseDBAdapter<GroupDBModel> groups;
    private final BaseDBAdapter<SshRemoteConfigDBModel> sshConfigs;
    private final BaseDBAdapter<TelnetRemoteConfigDBModel> telnetConfigs;
    private final BaseDBAdapter<IdentityDBModel> identities;
    private final BaseDBAdapter<ProxyDBModel> proxies;
    private final BaseDBAdapter<SnippetDBModel> snippets;
    private final LastConnectionDBAdapter lastConnections;
    private final LastConnectionCacheDBAdapter lastConnectionsCache;

    private AppServiceLocator(Context context) {
        this.context = context;
        // The single helper every adapter below shares, so all of them read and write the one
        // ssh_client.db.
        helper = new DatabaseHelper(context);
        // ssh_config_id points into ssh_configs; in getItemListWithExternalReferences it reads as
        // the config's server id, or its local _id while its id_on_server is -1.
        hosts = new BaseDBAdapter<>(helper, "hosts", HostDBModel::new, "ssh_config_id", "ssh_configs");
        groups = new BaseDBAdapter<>(helper, "groups", GroupDBModel::new);
        // Three foreign keys given as column and table pairs: identity_id into identities,
        // proxy_id into proxies, startup_snippet_id into snippets.
        sshConfigs = new BaseDBAdapter<>(helper, "ssh_configs", SshRemoteConfigDBModel::new,
                "identity_id", "identities", "proxy_id", "proxies", "startup_snippet_id", "snippets");
        // Passes no foreign keys, so identity_id is read as stored and not turned into a server
        // id.
        telnetConfigs = new BaseDBAdapter<>(helper, "telnet_configs", TelnetRemoteConfigDBModel::new);
        identities = new BaseDBAdapter<>(helper, "identities", IdentityDBModel::new);
        proxies = new BaseDBAdapter<>(helper, "proxies", ProxyDBModel::new);
        snippets = new BaseDBAdapter<>(helper, "snippets", SnippetDBModel::new);
        lastConnections = new LastConnectionDBAdapter(helper);
        lastConnectionsCache = new LastConnectionCacheDBAdapter(helper);
    }

    /**
     * The database belongs to the running application; a new one (as in each test) closes the
     * previous one's and opens its own.
     */
    public static synchronized AppServiceLocator getInstance() {
        Context context = TermiusApplication.getTermiusAppContext();
        // The check is identity, so any other context object, not just a first call, forces a
        // rebuild.
        if (instance == null || instance.context != context) {
            if (instance != null) {
                instance.helper.close();
            }
            instance = new AppServiceLocator(context);
        }
        return instance;
    }

    public BaseDBAdapter<HostDBModel> getHostDBAdapter() {
        return hosts;
    }

    public BaseDBAdapter<GroupDBModel> getGroupDBAdapter() {
        return groups;
    }

    public BaseDBAdapter<SshRemoteConfigDBModel> getSshConfigDBAdapter() {
        return sshConfigs;
    }

    public BaseDBAdapter<TelnetRemoteConfigDBModel> getTelnetConfigDBAdapter() {
        return telnetConfigs;
    }

    public BaseDBAdapter<IdentityDBModel> getIdentityDBAdapter() {
        return identities;
    }

    /**
     * Returns the same adapter object as getIdentityDBAdapter.
     */
    public BaseDBAdapter<IdentityDBModel> getIdentityRepository() {
        return identities;
    }

    public BaseDBAdapter<ProxyDBModel> getProxyRepository() {
        return proxies;
    }

    public BaseDBAdapter<SnippetDBModel> getSnippetRepository() {
        return snippets;
    }

    public LastConnectionDBAdapter getLastConnectionDBAdapter() {
        return lastConnections;
    }

    public LastConnectionCacheDBAdapter getLastConnectionCacheDBAdapter() {
        return lastConnectionsCache;
    }
}
