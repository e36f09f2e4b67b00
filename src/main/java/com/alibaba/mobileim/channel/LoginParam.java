/*
 * Carries an account's login settings between components as a Parcelable: credentials, device and
 * OS data, server allotment settings, and two string maps, set and read through plain accessors.
 * Parcelling depends on a fixed field order that writeToParcel and the private Parcel constructor
 * must share. Maps go through writeMap and readMap, and the enum is carried by its name. CREATOR
 * rebuilds an instance by calling the private constructor.
 */
package com.alibaba.mobileim.channel;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mobileim.channel.constant.WXType.WXPwdType;
import com.alibaba.mobileim.channel.service.IChannelListener;

import java.util.HashMap;
import java.util.Map;

/**
 * What an account logs in with, handed to InetIO in a Bundle. The listener stays in this
 * process: it is not written to a Parcel, so a copy read from one has none.
 */
public class LoginParam implements Parcelable {

    private int appId;
    /**
     * Defaults to password login. It must not be null when parcelled, because writeToParcel calls
     * name() on it.
     */
    private WXPwdType pwdType = WXPwdType.password;
    private String password;
    private String token;
    private String authCode;
    private String authUrl;
    private String ssoParam;
    private String sessionId;
    private String secret;
    private String lastIp;
    private String uuid;
    private String osType;
    private String osVer;
    private String allotUrl;
    private byte allotType;
    private String wxVersion;
    private byte devType;
    private String extraData;
    private int accountType;
    private int tcpChannelType;
    private Map<String, String> attrs;
    private Map<String, String> configAttrs;
    private IChannelListener listener;

    /**
     * The push client id, sent with the login on the push channel.
     */
    public String mClientId;

    /**
     * Callers build an instance empty and fill it with the setters. Fields not set stay null or
     * zero, and parcel that way, except pwdType, which keeps its default.
     */
    public LoginParam() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on only one side shifts every later read and corrupts the result.
     */
    private LoginParam(Parcel in) {
        appId = in.readInt();
        // Rebuilds the enum from the name written by writeToParcel. A name that matches no
        // constant makes valueOf throw IllegalArgumentException.
        pwdType = WXPwdType.valueOf(in.readString());
        password = in.readString();
        token = in.readString();
        authCode = in.readString();
        authUrl = in.readString();
        ssoParam = in.readString();
        sessionId = in.readString();
        secret = in.readString();
        lastIp = in.readString();
        uuid = in.readString();
        osType = in.readString();
        osVer = in.readString();
        allotUrl = in.readString();
        allotType = in.readByte();
        wxVersion = in.readString();
        devType = in.readByte();
        extraData = in.readString();
        accountType = in.readInt();
        tcpChannelType = in.readInt();
        // attrs is read before configAttrs, matching the write order. Each comes back null if it
        // was written as null, and as an empty map if it was written empty.
        attrs = readMap(in);
        configAttrs = readMap(in);
        // The client id is the last value in the parcel.
        mClientId = in.readString();
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public WXPwdType getPwdType() {
        return pwdType;
    }

    public void setPwdType(WXPwdType pwdType) {
        this.pwdType = pwdType;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The check code typed for a password or auth login.
     */
    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }

    /**
     * A JSON object for an ssoToken login, the extra data of a trust_token login.
     */
    public String getSsoParam() {
        return ssoParam;
    }

    public void setSsoParam(String ssoParam) {
        this.ssoParam = ssoParam;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    /**
     * The server address to log in to first, empty for none.
     */
    public String getLastIp() {
        return lastIp;
    }

    public void setLastIp(String lastIp) {
        this.lastIp = lastIp;
    }

    /**
     * The device's install id; InetIO makes one when it is empty.
     */
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public String getOsVer() {
        return osVer;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    /**
     * Where the server addresses are allotted from.
     */
    public String getAllotUrl() {
        return allotUrl;
    }

    public void setAllotUrl(String allotUrl) {
        this.allotUrl = allotUrl;
    }

    /**
     * The server environment the addresses are allotted for.
     */
    public byte getAllotType() {
        return allotType;
    }

    public void setAllotType(byte allotType) {
        this.allotType = allotType;
    }

    public String getWxVersion() {
        return wxVersion;
    }

    public void setWxVersion(String wxVersion) {
        this.wxVersion = wxVersion;
    }

    public byte getDevType() {
        return devType;
    }

    public void setDevType(byte devType) {
        this.devType = devType;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    /**
     * 0 for the app's own accounts.
     */
    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    /**
     * 1 when the login goes over the push (TCMS) channel.
     */
    public int getTCPChannelType() {
        return tcpChannelType;
    }

    public void setTCPChannelType(int tcpChannelType) {
        this.tcpChannelType = tcpChannelType;
    }

    /**
     * Login attributes; InetIO adds its own to the map.
     */
    public Map<String, String> getAttrs() {
        // Returns the stored map itself, so changes a caller makes to it are seen by this object.
        return attrs;
    }

    public void setAttrs(Map<String, String> attrs) {
        this.attrs = attrs;
    }

    public Map<String, String> getConfigAttrs() {
        return configAttrs;
    }

    public void setConfigAttrs(Map<String, String> configAttrs) {
        this.configAttrs = configAttrs;
    }

    public IChannelListener getListener() {
        return listener;
    }

    public void setListener(IChannelListener listener) {
        this.listener = listener;
    }

    /**
     * Leaves out the password, token, secret and session data.
     */
    @Override
    public String toString() {
        return "LoginParam{appId=" + appId + ", pwdType=" + pwdType + ", accountType=" + accountType
                + ", tcpChannelType=" + tcpChannelType + ", allotUrl=" + allotUrl + ", allotType=" + allotType
                + ", wxVersion=" + wxVersion + ", devType=" + devType + ", lastIp=" + lastIp + "}";
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(appId);
        // The enum is written as its constant name, which the Parcel constructor turns back into
        // the enum with valueOf.
        dest.writeString(pwdType.name());
        dest.writeString(password);
        dest.writeString(token);
        dest.writeString(authCode);
        dest.writeString(authUrl);
        dest.writeString(ssoParam);
        dest.writeString(sessionId);
        dest.writeString(secret);
        dest.writeString(lastIp);
        dest.writeString(uuid);
        dest.writeString(osType);
        dest.writeString(osVer);
        dest.writeString(allotUrl);
        dest.writeByte(allotType);
        dest.writeString(wxVersion);
        dest.writeByte(devType);
        dest.writeString(extraData);
        dest.writeInt(accountType);
        dest.writeInt(tcpChannelType);
        // Each map is written in place, between tcpChannelType and mClientId, so the reader can
        // consume it without knowing its length in advance.
        writeMap(dest, attrs);
        writeMap(dest, configAttrs);
        dest.writeString(mClientId);
    }

    /**
     * A map is written as its size (-1 for null) and then its keys and values.
     */
    private static void writeMap(Parcel dest, Map<String, String> map) {
        if (map == null) {
            // -1 marks null, which keeps a null map apart from an empty one: an empty map writes 0
            // and reads back as an empty HashMap.
            dest.writeInt(-1);
            return;
        }
        // For {"a":"1","b":"2"} this writes 2, then the key and value of each entry, in the map's
        // iteration order. The reader rebuilds the map, so that order does not matter.
        dest.writeInt(map.size());
        for (Map.Entry<String, String> entry : map.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    private static Map<String, String> readMap(Parcel in) {
        int size = in.readInt();
        // Any negative size is treated as null, not only -1.
        if (size < 0) {
            return null;
        }
        // The written size is used as the initial capacity, so the HashMap is sized for the
        // entries before they are added.
        Map<String, String> map = new HashMap<String, String>(size);
        for (int i = 0; i < size; i++) {
            // The key is read into a local first so that it is consumed before its value. Each
            // pair must come off the parcel in the same key-then-value order it was written. A
            // repeated key would overwrite the earlier value.
            String key = in.readString();
            map.put(key, in.readString());
        }
        return map;
    }

    /**
     * Android's Parcelable contract requires this static CREATOR field. createFromParcel delegates
     * to the private constructor, so all of the read logic lives in one place.
     */
    public static final Creator<LoginParam> CREATOR = new Creator<LoginParam>() {
        @Override
        public LoginParam createFromParcel(Parcel in) {
            return new LoginParam(in);
        }

        @Override
        public LoginParam[] newArray(int size) {
            // The array is returned empty, with every slot null, as the Parcelable contract
            // expects.
            return new LoginParam[size];
        }
    };
}
