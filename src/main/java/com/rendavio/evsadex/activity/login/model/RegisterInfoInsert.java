/*
 * Holds a user's registration fields as plain strings, with a getter and setter for each, and is
 * passed to the register insert call. The two constructors differ only in whether id is supplied.
 * TestActivity builds it with the eight-argument form from the shared fields filled by
 * loadUserRecords, passing the local row's appVersion value as id.
 */
package com.rendavio.evsadex.activity.login.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for the register insert call; each field goes out under the key named in its SerializedName
 * annotation.
 */
public class RegisterInfoInsert {

    @SerializedName("uid")
    private String uid;

    @SerializedName("email")
    private String email;

    /**
     * TestActivity fills this from the local row's deviceId column, not from a column of the same
     * name.
     */
    @SerializedName("playLevel")
    private String playLevel;

    @SerializedName("instrument")
    private String instrument;

    @SerializedName("createDate")
    private String createDate;

    @SerializedName("provider")
    private String provider;

    /**
     * TestActivity always passes "N" here, since it only sends rows whose local serverSend flag is
     * still "N".
     */
    @SerializedName("sendMail")
    private String sendMail;

    /**
     * Set only by the eight-argument constructor or by setId; otherwise it stays null.
     */
    @SerializedName("id")
    private String id;

    /**
     * Leaves id null; every other field is stored exactly as given, with no checks for null or
     * empty values.
     */
    public RegisterInfoInsert(String uid, String email, String playLevel, String instrument, String createDate, String provider, String sendMail) {
        this.uid = uid;
        this.email = email;
        this.playLevel = playLevel;
        this.instrument = instrument;
        this.createDate = createDate;
        this.provider = provider;
        this.sendMail = sendMail;
    }

    /**
     * Same as the seven-argument constructor, but also sets id.
     */
    public RegisterInfoInsert(String uid, String email, String playLevel, String instrument, String createDate, String provider, String sendMail, String id) {
        this.uid = uid;
        this.email = email;
        this.playLevel = playLevel;
        this.instrument = instrument;
        this.createDate = createDate;
        this.provider = provider;
        this.sendMail = sendMail;
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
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

    public String getSendMail() {
        return sendMail;
    }

    public void setSendMail(String sendMail) {
        this.sendMail = sendMail;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
