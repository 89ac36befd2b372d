/*
 * Room entity stored in the UserInfo table, so queries must name UserInfo, not the class. It holds
 * one user's profile as nullable strings keyed by the non-null uid. Room fills and reads the
 * private fields through the getters and setters, and toString prints every column.
 */
package app.chord;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The signed-in user's profile row in EvsadexDB, one per uid (a second insert for the same uid
 * replaces it). serverSend is "Y" once the server holds the profile and "N" while it still has
 * to be sent.
 */
@Entity(tableName = "UserInfo")
public class InputMsg {
    /**
     * uid is the only key and must not be null; every other column may be null.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "uid") private String uid;
    @ColumnInfo(name = "email") private String email;
    /**
     * playLevel, instrument and createDate are plain strings; any numbers or dates in them are
     * stored as text and not checked here.
     */
    @ColumnInfo(name = "playLevel") private String playLevel;
    @ColumnInfo(name = "instrument") private String instrument;
    @ColumnInfo(name = "createDate") private String createDate;
    @ColumnInfo(name = "provider") private String provider;
    /**
     * Only a flag string; nothing in this class limits it to the two values the class comment
     * names.
     */
    @ColumnInfo(name = "serverSend") private String serverSend;
    @ColumnInfo(name = "sendEmail") private String sendEmail;
    @ColumnInfo(name = "evsadexId") private String evsadexId;
    @ColumnInfo(name = "deviceId") private String deviceId;
    @ColumnInfo(name = "appVersion") private String appVersion;

    @NonNull
    public String getUid() {
        return uid;
    }

    public void setUid(@NonNull String uid) {
        this.uid = uid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPlayLevel() {
        return playLevel;
    }

    public void setPlayLevel(String playLevel) {
        this.playLevel = playLevel;
    }

    public String getInstrument() {
        return instrument;
    }

    public void setInstrument(String instrument) {
        this.instrument = instrument;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getServerSend() {
        return serverSend;
    }

    public void setServerSend(String serverSend) {
        this.serverSend = serverSend;
    }

    public String getSendEmail() {
        return sendEmail;
    }

    public void setSendEmail(String sendEmail) {
        this.sendEmail = sendEmail;
    }

    public String getEvsadexId() {
        return evsadexId;
    }

    public void setEvsadexId(String evsadexId) {
        this.evsadexId = evsadexId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    @Override
    public String toString() {
        // Lists the columns in declaration order and prints "null" for unset ones, e.g.
        // InputMsg{uid=..., email=null, ...} for a row with only uid set.
        return "InputMsg{" +
                "uid=" + uid +
                ", email=" + email +
                ", playLevel=" + playLevel +
                ", instrument=" + instrument +
                ", createDate=" + createDate +
                ", provider=" + provider +
                ", serverSend=" + serverSend +
                ", sendEmail=" + sendEmail +
                ", evsadexId=" + evsadexId +
                ", deviceId=" + deviceId +
                ", appVersion=" + appVersion +
                '}';
    }
}
