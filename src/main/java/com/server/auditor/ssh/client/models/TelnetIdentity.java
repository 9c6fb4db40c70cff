/*
 * Holds a telnet login's title, username, password, optional database id and visibility flag, and
 * lets it be passed between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel must handle the same fields in the same order.
 */
package com.server.auditor.ssh.client.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class TelnetIdentity implements Parcelable {

    public static final Creator<TelnetIdentity> CREATOR = new Creator<TelnetIdentity>() {

        @Override
        public TelnetIdentity createFromParcel(Parcel in) {
            return new TelnetIdentity(in);
        }

        @Override
        public TelnetIdentity[] newArray(int size) {
            return new TelnetIdentity[size];
        }
    };
    private String mTitle;
    private String mUsername;
    /**
     * Null means the identity has no database row yet, and getId then reports -1.
     */
    private Long mDbId = null;
    private boolean mIsVisible;
    private String mPassword;

    public TelnetIdentity() {

    }

    protected TelnetIdentity(Parcel in) {
        mTitle = in.readString();
        mUsername = in.readString();
        // readValue pairs with writeValue below, so a null id survives the parcel round trip.
        mDbId = (Long) in.readValue(Long.class.getClassLoader());
        mIsVisible = in.readByte() != 0;
        mPassword = in.readString();
    }

    public TelnetIdentity(String title, String username, String password, long _id, boolean isVisible) {
        mPassword = password;
        mTitle = title;
        mUsername = username;
        mDbId = _id;
        mIsVisible = isVisible;
    }

    /**
     * The id stays null here, so getId returns -1 and the title is always the fixed label.
     */
    public TelnetIdentity(String username, String password, boolean isVisible) {
        mTitle = "invisible";
        mPassword = password;
        mUsername = username;
        mIsVisible = isVisible;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        // Unboxes the stored id, or returns -1 when none was set.
        return mDbId == null ? -1 : mDbId;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUsername() {
        return mUsername;
    }

    public boolean isVisible() {
        return mIsVisible;
    }

    /**
     * Fills only fields that TextUtils.isEmpty finds null or empty: a username of "" with a patch
     * username "root" becomes "root", while a set password is kept. Title, id and visibility are
     * untouched, and a null patch does nothing.
     */
    public void patchTelnetIdentity(TelnetIdentity patch) {
        if (null == patch) {
            return;
        }
        if (TextUtils.isEmpty(this.getUsername())) {
            this.setUsername(patch.getUsername());
        }

        if (TextUtils.isEmpty(this.getPassword())) {
            this.setPassword(patch.getPassword());
        }
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    public void setVisible(boolean isVisible) {
        mIsVisible = isVisible;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mUsername);
        dest.writeValue(mDbId);
        // Booleans travel as a single byte, 1 or 0, which the reader turns back with a non-zero
        // test.
        dest.writeByte((byte) (mIsVisible ? 1 : 0));
        dest.writeString(mPassword);
    }
}
