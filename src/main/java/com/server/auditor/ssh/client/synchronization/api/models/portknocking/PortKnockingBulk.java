/*
 * Builds a port-knocking record for bulk sync, adding the owning host and an update time to the
 * base delay and port data. The host stays a Long when a local host with that remote id exists,
 * and otherwise becomes a "host_set/<id>" string. Parcel code writes a type tag before the host so
 * the reader knows whether to expect nothing, a Long or a String.
 */
package com.server.auditor.ssh.client.synchronization.api.models.portknocking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.server.auditor.ssh.client.app.AppServiceLocator;
import com.server.auditor.ssh.client.database.models.HostDBModel;

public class PortKnockingBulk extends PortKnocking implements Parcelable {
    /**
     * Either null, a Long remote id, or a "host_set/<id>" string.
     */
    @Expose
    @SerializedName("host")
    private Object mHost;
    @Expose
    @SerializedName("updated_at")
    public String mUpdatedAt;

    public PortKnockingBulk() {
        super();
    }

    public PortKnockingBulk(String delay, String portNumber, Long host, String updateDate) {
        super(delay, portNumber);
        mHost = host;
        mUpdatedAt = updateDate;
        // For example, host 7 with no local host found by remote id becomes "host_set/7".
        if(mHost != null) {
            HostDBModel checkHost = AppServiceLocator.getInstance().getHostDBAdapter().getItemByRemoteId(host);
            if(checkHost == null){
                mHost = String.format("%s/%s", "host_set", mHost);
            }
        }
    }

    public Object getHost() {
        return mHost;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // 0 - no host, 1 - Long id, 2 - string reference
        dest.writeInt((mHost == null) ? 0 : (mHost instanceof Long) ? 1 : 2);
        if (mHost != null) {
            // Nothing follows a 0 tag, which is why the reader skips readValue for that case.
            dest.writeValue(mHost);
        }
        dest.writeString(mUpdatedAt);
    }

    protected PortKnockingBulk(Parcel in) {
        super(in);

        // The tag has to be read before the value, since it decides whether a value was written at
        // all.
        int type = in.readInt();
        if (type == 0) {
            mHost = null;
        } else if (type == 1) {
            mHost = in.readValue(Long.class.getClassLoader());
        } else {
            mHost = in.readValue(String.class.getClassLoader());
        }
        // Read last, matching the write after the optional host value.
        mUpdatedAt = in.readString();
    }

    public static final Parcelable.Creator<PortKnockingBulk> CREATOR = new Parcelable.Creator<PortKnockingBulk>() {
        @Override
        public PortKnockingBulk createFromParcel(Parcel source) {
            return new PortKnockingBulk(source);
        }

        @Override
        public PortKnockingBulk[] newArray(int size) {
            return new PortKnockingBulk[size];
        }
    };
}
