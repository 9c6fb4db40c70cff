/*
 * Wraps a port-forwarding rule for bulk sync and adds the rule's server-side id, serialized by
 * Gson as "id". BULK_CREATOR is the bridge from a local RuleDBModel: it copies the model's fields
 * into the constructor and takes the id from getIdOnServer. Parcel support writes and reads that
 * id after the superclass fields, in the same order.
 */
package com.server.auditor.ssh.client.synchronization.api.models.pfrule;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.server.auditor.ssh.client.database.models.RuleDBModel;
import com.server.auditor.ssh.client.synchronization.api.adapters.BulkApiAdapter;

import org.apache.commons.lang3.Validate;

public class RuleBulkRemote extends RuleBulk implements Parcelable {

    @Expose
    @SerializedName("id")
    private Long mId;

    /**
     * Passes every field except id to RuleBulk unchanged; only id is kept here.
     */
    public RuleBulkRemote(String type,
                          String boundAddress,
                          Integer localPort,
                          Integer remotePort,
                          String host,
                          Long hostId,
                          Long id,
                          String updateAt) {
        super(type, boundAddress, localPort, remotePort, host, hostId, updateAt);
        mId = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeLong unboxes mId, so parcelling needs a non-null id or a NullPointerException is
        // thrown.
        dest.writeLong(mId);
    }

    public static final Parcelable.Creator<RuleBulkRemote> CREATOR = new Parcelable.Creator<RuleBulkRemote>() {
        @Override
        public RuleBulkRemote createFromParcel(Parcel in) {
            return new RuleBulkRemote(in);
        }

        @Override
        public RuleBulkRemote[] newArray(int size) {
            return new RuleBulkRemote[size];
        }
    };

    public RuleBulkRemote(Parcel source) {
        super(source);
        // Read after super(source) so it lines up with the writeLong that follows the superclass
        // fields in writeToParcel.
        mId = source.readLong();
    }

    public static final BulkApiAdapter.BulkItemCreator<RuleBulk, RuleDBModel> BULK_CREATOR =
            new BulkApiAdapter.BulkItemCreator<RuleBulk, RuleDBModel>() {
                @Override
                public RuleBulk createItem(RuleDBModel item) {
                    // Fails fast with a NullPointerException from Validate when no model is given.
                    Validate.notNull(item);

                    // Arguments follow the constructor order, with the server id placed between
                    // hostId and the update time.
                    return new RuleBulkRemote(
                            item.getType(),
                            item.getBoundAddress(),
                            item.getLocalPort(),
                            item.getRemotePort(),
                            item.getHost(),
                            item.getHostId(),
                            item.getIdOnServer(),
                            item.getUpdatedAtTime()
                    );
                }
            };
}
