/*
 * Room entity for the RegisterInfoUser table, with one row per uid. Room reads and writes each
 * column through the public getter and setter of the matching field, so every field needs that
 * pair. Renaming a @ColumnInfo name changes the stored schema, even if the Java field keeps its
 * name. Apart from uid, every column is a nullable String, and this class checks no format on any
 * of them.
 */
package entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The profile that RegisterInfoActivity registers, with the sign-in type, the chosen id and the
 * push and marketing consents ("Y"/"N"); one row per uid.
 */
@Entity(tableName = "RegisterInfoUser")
public class DoRegisterInfoUser {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "uid") private String uid;
    @ColumnInfo(name = "email") private String email;
    @ColumnInfo(name = "playLevel") private String playLevel;
    @ColumnInfo(name = "instrument") private String instrument;
    /**
     * The date is kept as text, so any ordering by this column sorts the strings character by
     * character.
     */
    @ColumnInfo(name = "registerDate") private String registerDate;
    @ColumnInfo(name = "loginType") private String loginType;
    /**
     * No default is set, so a consent that was never assigned is stored as null rather than "N".
     */
    @ColumnInfo(name = "pushAgreeYn") private String pushAgreeYn;
    @ColumnInfo(name = "marketingAgreeYn") private String marketingAgreeYn;
    @ColumnInfo(name = "userId") private String userId;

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

    public String getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getPushAgreeYn() {
        return pushAgreeYn;
    }

    public void setPushAgreeYn(String pushAgreeYn) {
        this.pushAgreeYn = pushAgreeYn;
    }

    public String getMarketingAgreeYn() {
        return marketingAgreeYn;
    }

    public void setMarketingAgreeYn(String marketingAgreeYn) {
        this.marketingAgreeYn = marketingAgreeYn;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
