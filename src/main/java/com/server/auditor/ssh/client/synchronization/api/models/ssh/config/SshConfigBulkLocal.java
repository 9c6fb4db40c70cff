/*
 * Extends the SSH bulk payload with the local database id, sent as "local_id". It also supplies
 * BULK_CREATOR, through which BulkApiAdapter turns a stored SshRemoteConfigDBModel into such a
 * payload. Construction goes through the parent constructor, so building an item also runs the
 * parent's repository lookups and identity-sync check. Parceling appends the id after all of the
 * parent's data.
 */
package com.server.auditor.ssh.client.synchronization.api.models.ssh.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;
import com.server.auditor.ssh.client.synchronization.api.VariablesConverter;
import com.server.auditor.ssh.client.synchronization.api.adapters.BulkApiAdapter;

import org.apache.commons.lang3.Validate;

public class SshConfigBulkLocal extends SshConfigBulk implements Parcelable {

    @Expose
    @SerializedName("local_id")
    private Long mId;

    public SshConfigBulkLocal(String color_scheme, Integer port, Integer font_size,
                             Boolean strict_foreign_key, Boolean use_ssh_key, Integer timeout,
                              Boolean is_port_forwarding, Integer keep_alive_packages, String font_family,
                              Boolean is_cursor_blink, Boolean use_mosh, String mosh_server_command,
                              Long identity_id, Long proxycommand_id, Long snippet_id, Long id,
                              String updated_at, String environment_variables, Boolean useAgentForwarding) {

        // Parameter order differs from the parent: font_family is taken ninth here but handed on
        // twelfth, after mosh_server_command, where the parent constructor expects it.
        super(color_scheme, port, font_size, strict_foreign_key, use_ssh_key, timeout,
                is_port_forwarding, keep_alive_packages, is_cursor_blink, use_mosh, mosh_server_command,
                font_family, identity_id, proxycommand_id, snippet_id, updated_at,
                environment_variables, useAgentForwarding);

        mId = id;
    }

    public SshConfigBulkLocal(Parcel parcel) {
        super(parcel);
        // Read last because writeToParcel writes it after everything super.writeToParcel writes.
        mId = parcel.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // mId is unboxed here, so a parcelled instance must have a non-null id; BULK_CREATOR
        // always supplies one.
        dest.writeLong(mId);
    }

    public static final Creator<SshConfigBulkLocal> CREATOR = new Creator<SshConfigBulkLocal>() {
        @Override
        public SshConfigBulkLocal createFromParcel(Parcel in) {
            return new SshConfigBulkLocal(in);
        }

        @Override
        public SshConfigBulkLocal[] newArray(int size) {
            return new SshConfigBulkLocal[size];
        }
    };

    public static final BulkApiAdapter.BulkItemCreator<SshConfigBulk, SshRemoteConfigDBModel> BULK_CREATOR
            = new BulkApiAdapter.BulkItemCreator<SshConfigBulk, SshRemoteConfigDBModel>() {
        @Override
        public SshConfigBulk createItem(SshRemoteConfigDBModel item) {
            // Validate.notNull throws a NullPointerException for a null item before any getter is
            // called.
            Validate.notNull(item);
            // The color scheme is converted to its API form through VariablesConverter, and the
            // database id is boxed into the Long local id. The ninth argument, the font_family
            // slot, receives item.getCharset().
            return new SshConfigBulkLocal(
                    VariablesConverter.deconvertToAPIColorScheme(item.getColorScheme()),
                    item.getPort(),
                    item.getFontSize(),
                    item.isStrictCheckHostKey(),
                    item.isUseSshKey(),
                    item.getTimeout(),
                    item.isIsPortForwarding(),
                    item.getKeepAlivePackages(),
                    item.getCharset(),
                    item.isIsCursorBlink(),
                    item.isUseMosh(),
                    item.getMoshServerCommand(),
                    item.getIdentityId(),
                    item.getProxyId(),
                    item.getStartupSnippetId(),
                    Long.valueOf(item.getIdInDatabase()),
                    item.getUpdatedAtTime(),
                    item.getEnvironmentVariables(),
                    item.isUseAgentForwarding());
        }
    };
}
