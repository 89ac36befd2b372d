/*
 * Holds one purchase record in two groups of fields: those prefixed l_ are kept on the device,
 * those prefixed g_ hold a second copy of purchase details, and s_ and v_ fields carry a
 * pending-notification flag and voided details. Room reads and writes it as a row of PURCHASE, and
 * Gson maps it to and from JSON with the same key names. Every field is package-private with a
 * plain getter and setter and no checks, so callers must set purchase_token before a row is
 * stored.
 */
package com.rendavio.evsadex.activity.settingmenu.inapp.data;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the PURCHASE table and also a JSON body; each SerializedName matches its column name, so
 * the same keys serve both.
 */
public class PurchaseDTO {

    /**
     * Primary key of PURCHASE: rows with the same token are the same purchase, and a null token
     * cannot be stored because the column is NOT NULL.
     */
    @SerializedName("purchase_token")
    String purchase_token;
    //로컬 정보(Local Data)
    @SerializedName("l_package_name")
    String l_package_name = "com.rendavio.evsadex";
    @SerializedName("l_sku")
    String l_sku;
    /**
     * Primitive fields never hold null; a JSON body that lacks this key leaves it at 0, which is
     * stored as 0, not as a missing value.
     */
    @SerializedName("l_purchase_state")
    int l_purchase_state;
    /**
     * Held as a long, while the matching g_purchase_time_millis is a String stored as TEXT, so the
     * two times are compared only after converting one of them.
     */
    @SerializedName("l_purchase_time")
    long l_purchase_time;
    @SerializedName("l_purchase_date")
    String l_purchase_date;
    @SerializedName("l_order_id")
    String l_order_id;
    /**
     * Kept as an int rather than a boolean, so both the column and the JSON value are numbers.
     */
    @SerializedName("l_acknowledged")
    int l_acknowledged;
    @SerializedName("l_acknowledged_date")
    String l_acknowledged_date;
    @SerializedName("l_time_zone")
    String l_time_zone;
    /**
     * Stored as INTEGER NOT NULL like the other int flags, defaulting to 0 on a new object.
     */
    @SerializedName("l_check_signature")
    int l_check_signature;
    @SerializedName("l_signature")
    String l_signature;
    @SerializedName("l_obfuscated_account_id")
    String l_obfuscated_account_id;
    @SerializedName("l_obfuscated_profile_id")
    String l_obfuscated_profile_id;

    //구글 Data
    @SerializedName("g_purchase_time_millis")
    String g_purchase_time_millis;
    /**
     * This and the other int fields in this group map to INTEGER NOT NULL columns, so an absent
     * value reads back as 0.
     */
    @SerializedName("g_purchase_state")
    int g_purchase_state;
    @SerializedName("g_consumption_state")
    int g_consumption_state;
    @SerializedName("g_developer_payload")
    String g_developer_payload;
    @SerializedName("g_order_id")
    String g_order_id;
    @SerializedName("g_purchase_type")
    int g_purchase_type;
    @SerializedName("g_acknowledgement_state")
    int g_acknowledgement_state;
    @SerializedName("g_kind")
    String g_kind;
    @SerializedName("g_region_code")
    String g_region_code;
    @SerializedName("g_product_id")
    String g_product_id;
    /**
     * Defaults to 0 when not set or not present in the JSON, rather than 1.
     */
    @SerializedName("g_quantity")
    int g_quantity;
    @SerializedName("g_obfuscated_external_account_id")
    String g_obfuscated_external_account_id;
    @SerializedName("g_obfuscated_external_profile_id")
    String g_obfuscated_external_profile_id;
    //추가 정보(공급자)
    @SerializedName("s_pending_notification")
    int s_pending_notification;
    /**
     * A long defaulting to 0, so a row with no voided time stored reads back as 0.
     */
    @SerializedName("v_voided_time")
    long v_voided_time;
    @SerializedName("v_voided_source")
    int v_voided_source;
    @SerializedName("v_voided_reason")
    int v_voided_reason;
    /**
     * Nullable TEXT, unlike the int and long voided fields beside it.
     */
    @SerializedName("v_kind")
    String v_kind;


    /**
     * Getters return fields as stored, with no conversion or null handling.
     */
    public int getG_acknowledgement_state() {
        return g_acknowledgement_state;
    }

    public int getG_consumption_state() {
        return g_consumption_state;
    }

    public String getG_developer_payload() {
        return g_developer_payload;
    }

    public String getG_kind() {
        return g_kind;
    }

    public String getG_obfuscated_external_account_id() {
        return g_obfuscated_external_account_id;
    }

    public String getG_obfuscated_external_profile_id() {
        return g_obfuscated_external_profile_id;
    }

    public String getG_order_id() {
        return g_order_id;
    }

    public String getG_product_id() {
        return g_product_id;
    }

    public int getG_purchase_state() {
        return g_purchase_state;
    }

    public String getG_purchase_time_millis() {
        return g_purchase_time_millis;
    }

    public int getG_purchase_type() {
        return g_purchase_type;
    }

    public int getG_quantity() {
        return g_quantity;
    }

    public String getG_region_code() {
        return g_region_code;
    }

    public int getL_acknowledged() {
        return l_acknowledged;
    }

    public String getL_acknowledged_date() {
        return l_acknowledged_date;
    }

    public int getL_check_signature() {
        return l_check_signature;
    }

    public String getL_obfuscated_account_id() {
        return l_obfuscated_account_id;
    }

    public String getL_obfuscated_profile_id() {
        return l_obfuscated_profile_id;
    }

    public String getL_order_id() {
        return l_order_id;
    }
    /**
     * A new PurchaseDTO starts with a fixed package string; Gson keeps it when the key is absent
     * from the JSON, but a row read from PURCHASE or an explicit JSON null replaces it.
     */
    public String getL_package_name() {
        return l_package_name;
    }

    public String getL_purchase_date() {
        return l_purchase_date;
    }


    public int getL_purchase_state() {
        return l_purchase_state;
    }

    public long getL_purchase_time() {
        return l_purchase_time;
    }

    public String getL_signature() {
        return l_signature;
    }

    public String getL_sku() {
        return l_sku;
    }

    public String getL_time_zone() {
        return l_time_zone;
    }

    /**
     * Returns the key used when update or delete picks the row to change.
     */
    public String getPurchase_token() {
        return purchase_token;
    }


    public int getS_pending_notification() {
        return s_pending_notification;
    }

    public String getV_kind() {
        return v_kind;
    }

    public int getV_voided_reason() {
        return v_voided_reason;
    }

    public int getV_voided_source() {
        return v_voided_source;
    }

    public long getV_voided_time() {
        return v_voided_time;
    }

    //셋터
    public void setG_acknowledgement_state(int g_acknowledgement_state) {
        this.g_acknowledgement_state = g_acknowledgement_state;
    }

    public void setG_consumption_state(int g_consumption_state) {
        this.g_consumption_state = g_consumption_state;
    }

    public void setG_developer_payload(String g_developer_payload) {
        this.g_developer_payload = g_developer_payload;
    }

    public void setG_kind(String g_kind) {
        this.g_kind = g_kind;
    }

    public void setG_obfuscated_external_account_id(String g_obfuscated_external_account_id) {
        this.g_obfuscated_external_account_id = g_obfuscated_external_account_id;
    }

    public void setG_obfuscated_external_profile_id(String g_obfuscated_external_profile_id) {
        this.g_obfuscated_external_profile_id = g_obfuscated_external_profile_id;
    }

    public void setG_order_id(String g_order_id) {
        this.g_order_id = g_order_id;
    }

    public void setG_product_id(String g_product_id) {
        this.g_product_id = g_product_id;
    }

    public void setG_purchase_state(int g_purchase_state) {
        this.g_purchase_state = g_purchase_state;
    }

    public void setG_purchase_time_millis(String g_purchase_time_millis) {
        this.g_purchase_time_millis = g_purchase_time_millis;
    }

    public void setG_purchase_type(int g_purchase_type) {
        this.g_purchase_type = g_purchase_type;
    }

    public void setG_quantity(int g_quantity) {
        this.g_quantity = g_quantity;
    }

    public void setG_region_code(String g_region_code) {
        this.g_region_code = g_region_code;
    }

    public void setL_acknowledged(int l_acknowledged) {
        this.l_acknowledged = l_acknowledged;
    }

    public void setL_acknowledged_date(String l_acknowledged_date) {
        this.l_acknowledged_date = l_acknowledged_date;
    }

    public void setL_check_signature(int l_check_signature) {
        this.l_check_signature = l_check_signature;
    }

    public void setL_obfuscated_account_id(String l_obfuscated_account_id) {
        this.l_obfuscated_account_id = l_obfuscated_account_id;
    }

    public void setL_obfuscated_profile_id(String l_obfuscated_profile_id) {
        this.l_obfuscated_profile_id = l_obfuscated_profile_id;
    }

    public void setL_order_id(String l_order_id) {
        this.l_order_id = l_order_id;
    }

    /**
     * Passing null clears the default package string; the column is nullable, so the row still
     * stores.
     */
    public void setL_package_name(String l_package_name) {
        this.l_package_name = l_package_name;
    }

    public void setL_purchase_date(String l_purchase_date) {
        this.l_purchase_date = l_purchase_date;
    }

    public void setL_purchase_state(int l_purchase_state) {
        this.l_purchase_state = l_purchase_state;
    }

    public void setL_purchase_time(long l_purchase_time) {
        this.l_purchase_time = l_purchase_time;
    }

    public void setL_signature(String l_signature) {
        this.l_signature = l_signature;
    }

    public void setL_sku(String l_sku) {
        this.l_sku = l_sku;
    }

    public void setL_time_zone(String l_time_zone) {
        this.l_time_zone = l_time_zone;
    }

    /**
     * Changing the token changes which row an update or delete targets; an insert with a new token
     * adds a row rather than replacing the old one.
     */
    public void setPurchase_token(String purchase_token) {
        this.purchase_token = purchase_token;
    }

    public void setS_pending_notification(int s_pending_notification) {
        this.s_pending_notification = s_pending_notification;
    }

    public void setV_kind(String v_kind) {
        this.v_kind = v_kind;
    }

    public void setV_voided_reason(int v_voided_reason) {
        this.v_voided_reason = v_voided_reason;
    }

    public void setV_voided_source(int v_voided_source) {
        this.v_voided_source = v_voided_source;
    }

    public void setV_voided_time(long v_voided_time) {
        this.v_voided_time = v_voided_time;
    }
}
