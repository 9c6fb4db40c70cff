/*
 * Carries the user's account profile as Gson maps it from JSON, and parcels all seven fields,
 * writing and reading them in the same order. Booleans travel as single bytes. The nullable user
 * id goes through writeValue and readValue, so null survives the round trip.
 */
package com.server.auditor.ssh.client.synchronization.api.models.user;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserProfile implements Parcelable {

    @Expose
    @SerializedName("id")
    private int mId;

    @SerializedName("user_id")
    private Integer mUserId = null;

    @Expose
    @SerializedName("key_sha512")
    private String mKeySha;

    @Expose
    @SerializedName("pro_mode")
    private boolean mIsProMode;

    @Expose
    @SerializedName("is_email_confirmed")
    private boolean mIsEmailVerified;

    @Expose
    @SerializedName("updated_at")
    private String mUpdatedAt;

    @SerializedName("two_factor_auth")
    private boolean mIsTwoFactorAuth;

    /**
     * Leaves the defaults: id 0, user id null, strings null and every flag false.
     */
    public UserProfile(){}

    protected UserProfile(Parcel in) {
        mId = in.readInt();
        mUserId = (Integer) in.readValue(Integer.class.getClassLoader());
        mKeySha = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 written in writeToParcel.
        mIsProMode = in.readByte() != 0;
        mIsEmailVerified = in.readByte() != 0;
        mUpdatedAt = in.readString();
        mIsTwoFactorAuth = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeValue(mUserId);
        dest.writeString(mKeySha);
        dest.writeByte((byte) (mIsProMode ? 1 : 0));
        dest.writeByte((byte) (mIsEmailVerified ? 1 : 0));
        dest.writeString(mUpdatedAt);
        dest.writeByte((byte) (mIsTwoFactorAuth ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserProfile> CREATOR = new Creator<UserProfile>() {
        @Override
        public UserProfile createFromParcel(Parcel in) {
            return new UserProfile(in);
        }

        @Override
        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };

    public int getId() {
        return mId;
    }

    public String getKeySha() {
        return mKeySha;
    }

    public boolean isProMode() {
        return mIsProMode;
    }

    public boolean isEmailVerified() {
        return mIsEmailVerified;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    public boolean isTwoFactorAuth() {
        return mIsTwoFactorAuth;
    }

    /**
     * Returns null when no user id was set, since the field starts null and the parcel keeps null.
     */
    @Nullable
    public Integer getUserId() {
        return mUserId;
    }


}
