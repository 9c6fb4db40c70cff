/*
 * Builds the bulk-sync payload for one SSH config. It adds identity, proxy command and startup
 * snippet references and an update time to the fields the parent class carries, all mapped to JSON
 * names through Gson annotations. The constructor looks up each given remote id in its repository.
 * When nothing is found, it swaps the Long for a "<kind>_set/<id>" string and sets a matching
 * transient flag. The identity reference is then cleared whenever identities are not synced, and
 * the Parcel constructor and writeToParcel share one field order that carries the flags.
 */
package com.server.auditor.ssh.client.synchronization.api.models.ssh.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.server.auditor.ssh.client.app.AppServiceLocator;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.ProxyDBModel;
import com.server.auditor.ssh.client.database.models.SnippetDBModel;
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper;

public class SshConfigBulk extends SshConfigWithoutForeign implements Parcelable {

    /**
     * Typed as Object rather than Long because it holds the remote Long id, an "identity_set/<id>"
     * string, or null.
     */
    @Expose
    @SerializedName("identity")
    private Object mIdentityId;

    @Expose
    @SerializedName("proxycommand")
    private Object mProxyId;

    /**
     * These flags are transient, so Gson does not serialize them; they matter only for parceling.
     */
    private transient boolean mLocalIdentityId = false;
    private transient boolean mLocalProxyId = false;


    @Expose
    @SerializedName("startup_snippet")
    private Object mSnippetId;


    private transient boolean mLocalSnippetId = false;

    @Expose
    @SerializedName("updated_at")
    public String mUpdatedAt;

    public SshConfigBulk(String color_scheme, Integer port, Integer font_size,
                         Boolean strict_foreign_key, Boolean use_ssh_key, Integer timeout,
                         Boolean is_port_forwarding, Integer keep_alive_packages, Boolean is_cursor_blink,
                         Boolean use_mosh, String mosh_server_command, String font_family,
                         Long identity_id, Long proxycommand_id, Long snippet_id,
                         String updated_at, String environment_variables, Boolean useAgentForwarding) {

        super(color_scheme, port, font_size, strict_foreign_key, use_ssh_key, timeout, is_port_forwarding,
                keep_alive_packages, font_family, is_cursor_blink, use_mosh, mosh_server_command,
                environment_variables, useAgentForwarding);

        mIdentityId = identity_id;
        mProxyId = proxycommand_id;
        mSnippetId = snippet_id;
        mUpdatedAt = updated_at;

        // Example: identity_id 42 with no identity row whose remote id is 42 becomes
        // "identity_set/42" and sets mLocalIdentityId; if the row exists, the Long 42 is kept.
        if(identity_id != null) {
            IdentityDBModel identity =
                    AppServiceLocator.getInstance().getIdentityRepository().getItemByRemoteId(identity_id);

            if (identity == null) {
                mIdentityId = String.format("%s/%s", "identity_set", identity_id);
                mLocalIdentityId = true;
            }
        }

        // This runs after the lookup, so it clears even a rewritten string while mLocalIdentityId
        // stays as set; the proxy and snippet references have no such check.
        if(!SyncServiceHelper.isIdentitySynced()){
            mIdentityId = null;
        }

        if(proxycommand_id != null) {
            ProxyDBModel proxy =
                    AppServiceLocator.getInstance().getProxyRepository().getItemByRemoteId(proxycommand_id);

            if (proxy == null) {
                mProxyId = String.format("%s/%s", "proxycommand_set", proxycommand_id);
                mLocalProxyId = true;
            }
        }

        if(snippet_id != null) {
            SnippetDBModel snippet =
                    AppServiceLocator.getInstance().getSnippetRepository().getItemByRemoteId(snippet_id);

            if (snippet == null) {
                mSnippetId = String.format("%s/%s", "snippet_set", snippet_id);
                mLocalSnippetId = true;
            }
        }
    }

    /**
     * Replaces the reference without updating mLocalIdentityId, so after this call the flag and
     * the value's type can disagree.
     */
    public void setIdentityId(Object id){
        mIdentityId = id;
    }

    /**
     * Reads in exactly the order writeToParcel writes: parent fields, a three-flag array, then the
     * identity, proxy and snippet ids, then the update time. The array length must be the same on
     * both sides, or readBooleanArray fails.
     */
    public SshConfigBulk(Parcel parcel) {
        super(parcel);
        boolean[] boolean_array = new boolean[3];
        parcel.readBooleanArray(boolean_array);
        mLocalIdentityId = boolean_array[0];
        mLocalProxyId = boolean_array[1];
        mLocalSnippetId = boolean_array[2];

        // Each flag chooses the class loader handed to readValue for its id.
        if (mLocalIdentityId) {
            mIdentityId = parcel.readValue(String.class.getClassLoader());
        } else {
            mIdentityId = parcel.readValue(Long.class.getClassLoader());
        }

        if (mLocalProxyId) {
            mProxyId = parcel.readValue(String.class.getClassLoader());
        } else {
            mProxyId = parcel.readValue(Long.class.getClassLoader());
        }

        if (mLocalSnippetId) {
            mSnippetId = parcel.readValue(String.class.getClassLoader());
        } else {
            mSnippetId = parcel.readValue(Long.class.getClassLoader());
        }
        mUpdatedAt = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The three flags go in a fixed order, and the reader allocates an array of exactly this
        // length.
        dest.writeBooleanArray(new boolean[]{
                mLocalIdentityId, mLocalProxyId, mLocalSnippetId
        });

        // writeValue takes a Long, a String or null, which covers every form the constructor can
        // leave in these fields.
        dest.writeValue(mIdentityId);
        dest.writeValue(mProxyId);
        dest.writeValue(mSnippetId);
        dest.writeString(mUpdatedAt);
    }

    public static final Creator<SshConfigBulk> CREATOR = new Creator<SshConfigBulk>() {
        @Override
        public SshConfigBulk createFromParcel(Parcel in) {
            return new SshConfigBulk(in);
        }

        @Override
        public SshConfigBulk[] newArray(int size) {
            return new SshConfigBulk[size];
        }
    };
}
