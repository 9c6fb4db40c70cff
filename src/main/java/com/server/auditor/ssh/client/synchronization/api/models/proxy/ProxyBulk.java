/*
 * Builds a proxy record for bulk sync that carries an optional identity reference and an update
 * time. The identity stays a Long when a local identity with that remote id exists, and otherwise
 * becomes an "identity_set/<id>" string, with a transient flag recording the switch. When
 * SyncServiceHelper reports identities as not synced, the reference is cleared. The flag goes into
 * the Parcel ahead of the identity so the reader can pick the class loader.
 */
package com.server.auditor.ssh.client.synchronization.api.models.proxy;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.server.auditor.ssh.client.app.AppServiceLocator;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper;

public class ProxyBulk extends Proxy implements Parcelable {
    @Expose
    @SerializedName("identity")
    private Object mIdentityId;
    @Expose
    @SerializedName("updated_at")
    public String mUpdatedAt;

    /**
     * Transient so Gson skips it; true only when the constructor turned the identity into a string
     * reference.
     */
    private transient boolean mLocalIdentityId = false;

    public ProxyBulk(String title, String host, int port, Long identity, String date) {
        super(title, host, port);
        mIdentityId = identity;
        mUpdatedAt = date;

        if(mIdentityId != null){
            IdentityDBModel checkIdentity = AppServiceLocator.getInstance().
                    getIdentityDBAdapter().getItemByRemoteId(identity);
            if(checkIdentity == null) {
                // For example, identity 5 with no local match becomes "identity_set/5" and the
                // flag is set.
                mIdentityId = String.format("%s/%s", "identity_set", mIdentityId);
                mLocalIdentityId = true;
            }
        }

        // Runs after the lookup, so the reference is dropped even after conversion; the flag keeps
        // whatever value the lookup set.
        if(!SyncServiceHelper.isIdentitySynced()){
           mIdentityId = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written as a one-element array because the reader allocates a boolean array of length 1
        // to read it into.
        dest.writeBooleanArray(new boolean[]{mLocalIdentityId});
        dest.writeValue(mIdentityId);
        dest.writeString(mUpdatedAt);
    }

    protected ProxyBulk(Parcel in) {
        super(in);
        boolean[] readArray = new boolean[1];
        in.readBooleanArray(readArray);

        mLocalIdentityId = readArray[0];
        // The flag picks the class loader passed to readValue; the stored value's own type decides
        // what comes back.
        if (mLocalIdentityId) {
            mIdentityId = in.readValue(String.class.getClassLoader());
        } else {
            mIdentityId = in.readValue(Long.class.getClassLoader());
        }
        mUpdatedAt = in.readString();
    }

    public static final Creator<ProxyBulk> CREATOR = new Creator<ProxyBulk>() {
        @Override
        public ProxyBulk createFromParcel(Parcel source) {
            return new ProxyBulk(source);
        }

        @Override
        public ProxyBulk[] newArray(int size) {
            return new ProxyBulk[size];
        }
    };

    /**
     * Accepts any object, whether a Long or a reference string, and leaves mLocalIdentityId
     * unchanged.
     */
    public void setIdentityId(Object id) {
        mIdentityId = id;
    }

    public void setUpdatedAt(String date){
        mUpdatedAt = date;
    }
}
