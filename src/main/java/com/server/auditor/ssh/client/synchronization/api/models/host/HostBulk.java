package com.server.auditor.ssh.client.synchronization.api.models.host;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.server.auditor.ssh.client.app.AppServiceLocator;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.synchronization.api.adapters.BulkApiAdapter;

/**
 * Sync payload for a host. A host never synced is sent with its local id ("local_id"), a synced
 * one with its server id ("id"). The SSH config is a Long remote id, or "sshconfig_set/<id>" when
 * no local config has that remote id.
 */
public class HostBulk {

    @Expose
    @SerializedName("title")
    private String mTitle;

    @Expose
    @SerializedName("address")
    private String mAddress;

    @Expose
    @SerializedName("ssh_config")
    private Object mSshConfigId;

    @Expose
    @SerializedName("updated_at")
    private String mUpdatedAt;

    @Expose
    @SerializedName("local_id")
    private Long mLocalId;

    @Expose
    @SerializedName("id")
    private Long mId;

    public static final BulkApiAdapter.BulkItemCreator<HostBulk, HostDBModel> LOCAL_CREATOR =
            item -> new HostBulk(item, item.getId(), null);

    public static final BulkApiAdapter.BulkItemCreator<HostBulk, HostDBModel> REMOTE_CREATOR =
            item -> new HostBulk(item, null, item.getIdOnServer());

    private HostBulk(HostDBModel host, Long localId, Long id) {
        mTitle = host.getTitle();
        mAddress = host.getAddress();
        mSshConfigId = host.getSshConfigId();
        mUpdatedAt = host.getUpdatedAtTime();
        mLocalId = localId;
        mId = id;
        if (mSshConfigId != null && AppServiceLocator.getInstance().getSshConfigDBAdapter()
                .getItemByRemoteId(host.getSshConfigId()) == null) {
            mSshConfigId = String.format("%s/%s", "sshconfig_set", mSshConfigId);
        }
    }
}
