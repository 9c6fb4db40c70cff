/*
 * Builds the bulk-sync payload for one Telnet config, adding an identity reference and an update
 * time to the parent's fields. The constructor replaces a remote identity id that has no local row
 * with an "identity_set/<id>" string and sets a transient flag. It then clears the reference if
 * identities are not synced. Parceling writes the parent data, a one-flag array, the id and the
 * update time, and they are read back in that order.
 */
package com.server.auditor.ssh.client.synchronization.api.models.telnet.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.server.auditor.ssh.client.app.AppServiceLocator;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper;

public class TelnetConfigBulk extends TelnetConfigWithoutForeign implements Parcelable {

    /**
     * Holds a Long remote id, an "identity_set/<id>" string, or null.
     */
    @Expose
    @SerializedName("identity")
    private Object mIdentityId;

    @Expose
    @SerializedName("updated_at")
    public String mUpdatedAt;

    private transient boolean mLocalIdentityId = false;

    public TelnetConfigBulk(String color_scheme, Integer port, Integer font_size, Boolean use_telnet_identity,
                            String font_family, Long identity_id, String updated_at) {

        super(color_scheme, port, font_size, font_family, use_telnet_identity);

        mIdentityId = identity_id;
        mUpdatedAt = updated_at;

        // Example: identity_id 7 with no identity row for remote id 7 becomes "identity_set/7"
        // with the flag set; the sync check below can still null it out.
        if (identity_id != null) {
            IdentityDBModel identity =
                    AppServiceLocator.getInstance().getIdentityRepository().getItemByRemoteId(identity_id);

            if (identity == null) {
                mIdentityId = String.format("%s/%s", "identity_set", identity_id);
                mLocalIdentityId = true;
            }
        }

        if(!SyncServiceHelper.isIdentitySynced()){
            mIdentityId = null;
        }
    }

    /**
     * Leaves mLocalIdentityId as it was, so the flag may no longer match the value's type.
     */
    public void setIdentityId(Object id){
        mIdentityId = id;
    }

    public TelnetConfigBulk(Parcel parcel) {
        super(parcel);
        // Must match the length written in writeToParcel
        boolean[] boolean_array = new boolean[1];
        parcel.readBooleanArray(boolean_array);
        mLocalIdentityId = boolean_array[0];

        // The flag chooses the class loader passed to readValue.
        if (mLocalIdentityId) {
            mIdentityId = parcel.readValue(String.class.getClassLoader());
        } else {
            mIdentityId = parcel.readValue(Long.class.getClassLoader());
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
        dest.writeBooleanArray(new boolean[]{
                mLocalIdentityId
        });

        dest.writeValue(mIdentityId);
        dest.writeString(mUpdatedAt);
    }

    public static final Creator<TelnetConfigBulk> CREATOR = new Creator<TelnetConfigBulk>() {
        @Override
        public TelnetConfigBulk createFromParcel(Parcel in) {
            return new TelnetConfigBulk(in);
        }

        @Override
        public TelnetConfigBulk[] newArray(int size) {
            return new TelnetConfigBulk[size];
        }
    };
}
