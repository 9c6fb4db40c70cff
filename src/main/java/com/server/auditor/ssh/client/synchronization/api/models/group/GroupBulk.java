/*
 * Builds a group record for bulk sync whose exposed fields are serialized by Gson under the names
 * given in their annotations. Each foreign reference (SSH config, Telnet config, parent group)
 * stays a Long when a local row with that remote id exists, and otherwise becomes a "<set>/<id>"
 * string. getParentId turns the parent reference back into a Long, and the Parcel code carries the
 * three references after the superclass fields.
 */
package com.server.auditor.ssh.client.synchronization.api.models.group;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.server.auditor.ssh.client.app.AppServiceLocator;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;
import com.server.auditor.ssh.client.database.models.config.TelnetRemoteConfigDBModel;

public class GroupBulk extends GroupWithoutForeign implements Parcelable, IParentGroup {
    /**
     * Holds either a Long remote id or a "sshconfig_set/<id>" string, depending on the lookup done
     * in the constructor.
     */
    @Expose
    @SerializedName("ssh_config")
    private Object mSshConfigId;
    @Expose
    @SerializedName("telnet_config")
    private Object mTelnetConfigId ;
    @Expose
    @SerializedName("parent_group")
    private Object mGroupId;
    @Expose
    @SerializedName("updated_at")
    public String mUpdatedAt;

    /**
     * Set from groupId in the constructor only; it is not written to the Parcel, so it is null
     * after the no-arg constructor or a Parcel restore.
     */
    private Long mCurrentId;

    public GroupBulk() {
        super();
    }

    @Override
    public Long currentId() {
        return mCurrentId;
    }

    public GroupBulk(String title, Long sshId, Long telnetId, Long groupId, String date) {
        super(title);
        mUpdatedAt = date;
        mSshConfigId = sshId;
        mTelnetConfigId = telnetId;
        mGroupId = groupId;
        mCurrentId = groupId;
        // For example, sshId 42 with no local config found by remote id ends up as the string
        // "sshconfig_set/42", while a found config keeps the Long 42.
        if(mSshConfigId != null){
            SshRemoteConfigDBModel checkConfig = AppServiceLocator.getInstance()
                    .getSshConfigDBAdapter().getItemByRemoteId(sshId);
            if(checkConfig == null){
                mSshConfigId = String.format("%s/%s", "sshconfig_set", mSshConfigId);
            }
        }
        if(mTelnetConfigId != null){
            TelnetRemoteConfigDBModel checkConfig = AppServiceLocator
                    .getInstance().getTelnetConfigDBAdapter().getItemByRemoteId(telnetId);
            if(checkConfig == null){
                mTelnetConfigId = String.format("%s/%s", "telnetconfig_set", mTelnetConfigId);
            }
        }
        // Checks the groupId parameter, which equals mGroupId at this point, so the same
        // Long-or-string rule applies to the parent group.
        if(groupId != null){
            GroupDBModel checkGroup = AppServiceLocator.getInstance().getGroupDBAdapter().getItemByRemoteId(groupId);
            if(checkGroup == null){
                mGroupId = String.format("%s/%s", "group_set", mGroupId);
            }
        }
    }

    // The parent group is held either as a Long id or as a "group_set/<id>" reference.
    public Long getParentId() {
        if (mGroupId == null) {
            return null;
        } else {
            if (mGroupId instanceof Long) {
                return (Long) mGroupId;
            } else {
                // For "group_set/17", lastIndexOf returns 9 and substring(10) yields "17", parsed
                // to 17; a string with no slash is parsed whole, and non-numeric text throws
                // NumberFormatException.
                int startId = ((String) mGroupId).lastIndexOf("/");
                return Long.parseLong(((String) mGroupId).substring(startId + 1, ((String) mGroupId).length()));
            }
        }
    }

    @Override
    public Long parentGroupId() {
        return this.getParentId();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three references must be written in the same order the Parcel constructor reads them
        // back.
        super.writeToParcel(dest, flags);
        dest.writeValue(mSshConfigId);
        dest.writeValue(mTelnetConfigId);
        dest.writeValue(mGroupId);
    }

    public GroupBulk(Parcel in) {
        super(in);
        // readValue restores whichever type writeValue stored, so a Long stays a Long and a
        // reference string stays a String.
        mSshConfigId = in.readValue(GroupBulk.class.getClassLoader());
        mTelnetConfigId = in.readValue(GroupBulk.class.getClassLoader());
        mGroupId = in.readValue(GroupBulk.class.getClassLoader());
    }

    public static final Creator<GroupBulk> CREATOR = new Creator<GroupBulk>() {
        @Override
        public GroupBulk createFromParcel(Parcel source) {
            return new GroupBulk(source);
        }

        @Override
        public GroupBulk[] newArray(int size) {
            return new GroupBulk[size];
        }
    };
}
