/*
 * Holds the telnet config fields that refer to no other row, for Gson under the snake_case keys
 * shown, and writes and reads them through an Android Parcel. The Parcel constructor must read the
 * fields in exactly the order writeToParcel writes them: color scheme, port, font size, font
 * family, identity flag.
 */
package com.server.auditor.ssh.client.synchronization.api.models.telnet.config;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The fields of a telnet config payload that point at no other row.
 */
public class TelnetConfigWithoutForeign {

    @Expose
    @SerializedName("color_scheme")
    private String mColorScheme;

    @Expose
    @SerializedName("port")
    private Integer mPort;

    @Expose
    @SerializedName("font_size")
    private Integer mFontSize;

    @Expose
    @SerializedName("font_family")
    private String mFontFamily;

    @Expose
    @SerializedName("use_telnet_identity")
    private Boolean mUseTelnetIdentity;

    public TelnetConfigWithoutForeign(String colorScheme, Integer port, Integer fontSize,
                                      String fontFamily, Boolean useTelnetIdentity) {
        mColorScheme = colorScheme;
        mPort = port;
        mFontSize = fontSize;
        mFontFamily = fontFamily;
        mUseTelnetIdentity = useTelnetIdentity;
    }

    protected TelnetConfigWithoutForeign(Parcel in) {
        mColorScheme = in.readString();
        // readValue with a null class loader is enough for a boxed Integer or Boolean, and it
        // gives back a written null as null, which readInt could not.
        mPort = (Integer) in.readValue(null);
        mFontSize = (Integer) in.readValue(null);
        mFontFamily = in.readString();
        mUseTelnetIdentity = (Boolean) in.readValue(null);
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mColorScheme);
        dest.writeValue(mPort);
        dest.writeValue(mFontSize);
        dest.writeString(mFontFamily);
        dest.writeValue(mUseTelnetIdentity);
    }
}
