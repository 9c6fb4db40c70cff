/*
 * Holds the fourteen SSH config settings that the sync payload carries without references to other
 * rows, and moves them through an Android Parcel. Four settings are Strings and the other ten are
 * boxed Integer or Boolean, so any of them may be null; Gson with default settings then leaves
 * that key out. writeToParcel and the Parcel constructor must walk the fields in the same order
 * with matching read and write calls.
 */
package com.server.auditor.ssh.client.synchronization.api.models.ssh.config;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The fields of an SSH config payload that point at no other row.
 */
public class SshConfigWithoutForeign {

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
    @SerializedName("strict_host_key_check")
    private Boolean mStrictHostKeyCheck;

    @Expose
    @SerializedName("use_ssh_key")
    private Boolean mUseSshKey;

    @Expose
    @SerializedName("timeout")
    private Integer mTimeout;

    @Expose
    @SerializedName("is_port_forwarding")
    private Boolean mIsPortForwarding;

    @Expose
    @SerializedName("keep_alive_packages")
    private Integer mKeepAlivePackages;

    @Expose
    @SerializedName("font_family")
    private String mFontFamily;

    @Expose
    @SerializedName("is_cursor_blink")
    private Boolean mIsCursorBlink;

    @Expose
    @SerializedName("use_mosh")
    private Boolean mUseMosh;

    @Expose
    @SerializedName("mosh_server_command")
    private String mMoshServerCommand;

    @Expose
    @SerializedName("environment_variables")
    private String mEnvironmentVariables;

    @Expose
    @SerializedName("use_agent_forwarding")
    private Boolean mUseAgentForwarding;

    /**
     * Arguments are positional, and many neighbours share a type (Boolean, Boolean; Integer,
     * Boolean, Integer). A swap therefore compiles silently and puts a value under the wrong JSON
     * key.
     */
    public SshConfigWithoutForeign(String colorScheme, Integer port, Integer fontSize,
                                   Boolean strictHostKeyCheck, Boolean useSshKey, Integer timeout,
                                   Boolean isPortForwarding, Integer keepAlivePackages,
                                   String fontFamily, Boolean isCursorBlink, Boolean useMosh,
                                   String moshServerCommand, String environmentVariables,
                                   Boolean useAgentForwarding) {
        mColorScheme = colorScheme;
        mPort = port;
        mFontSize = fontSize;
        mStrictHostKeyCheck = strictHostKeyCheck;
        mUseSshKey = useSshKey;
        mTimeout = timeout;
        mIsPortForwarding = isPortForwarding;
        mKeepAlivePackages = keepAlivePackages;
        mFontFamily = fontFamily;
        mIsCursorBlink = isCursorBlink;
        mUseMosh = useMosh;
        mMoshServerCommand = moshServerCommand;
        mEnvironmentVariables = environmentVariables;
        mUseAgentForwarding = useAgentForwarding;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected SshConfigWithoutForeign(Parcel in) {
        // Strings use readString and boxed values use readValue, which also restores nulls; each
        // call must match the write method used for that field.
        mColorScheme = in.readString();
        mPort = (Integer) in.readValue(null);
        mFontSize = (Integer) in.readValue(null);
        mStrictHostKeyCheck = (Boolean) in.readValue(null);
        mUseSshKey = (Boolean) in.readValue(null);
        mTimeout = (Integer) in.readValue(null);
        mIsPortForwarding = (Boolean) in.readValue(null);
        mKeepAlivePackages = (Integer) in.readValue(null);
        mFontFamily = in.readString();
        mIsCursorBlink = (Boolean) in.readValue(null);
        mUseMosh = (Boolean) in.readValue(null);
        mMoshServerCommand = in.readString();
        mEnvironmentVariables = in.readString();
        mUseAgentForwarding = (Boolean) in.readValue(null);
    }

    /**
     * Adding a field means adding a write here and a read at the same position in the Parcel
     * constructor. One missing or misplaced call shifts every later read; for example, the read
     * for mUseSshKey would then get mStrictHostKeyCheck's value.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mColorScheme);
        // writeValue records a type tag before the value, which is how a null Integer or Boolean
        // survives the round trip.
        dest.writeValue(mPort);
        dest.writeValue(mFontSize);
        dest.writeValue(mStrictHostKeyCheck);
        dest.writeValue(mUseSshKey);
        dest.writeValue(mTimeout);
        dest.writeValue(mIsPortForwarding);
        dest.writeValue(mKeepAlivePackages);
        // The String-typed font family goes back to writeString, matching the readString on the
        // read side, so the two must change together.
        dest.writeString(mFontFamily);
        dest.writeValue(mIsCursorBlink);
        dest.writeValue(mUseMosh);
        dest.writeString(mMoshServerCommand);
        dest.writeString(mEnvironmentVariables);
        dest.writeValue(mUseAgentForwarding);
    }
}
