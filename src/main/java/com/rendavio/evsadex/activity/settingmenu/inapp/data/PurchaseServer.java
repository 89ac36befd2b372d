/*
 * Holds a flatter purchase record for JSON use, with keys that drop the l_ and g_ prefixes of
 * PurchaseDTO. Fields are package-private, exposed by plain getters and setters with no checks,
 * and nothing in it converts to or from PurchaseDTO.
 */
package com.rendavio.evsadex.activity.settingmenu.inapp.data;

import com.google.gson.annotations.SerializedName;

public class PurchaseServer {
    @SerializedName("purchase_token")
    String purchase_token;
    @SerializedName("sku")
    String sku;
    @SerializedName("purchase_state")
    int purchase_state;
    /**
     * A long, so the value is kept as a number rather than text.
     */
    @SerializedName("purchase_time")
    long purchase_time;
    /**
     * The date and time zone are separate strings; no field ties them to purchase_time.
     */
    @SerializedName("purchase_date")
    String purchase_date;
    @SerializedName("time_zone")
    String time_zone;
    @SerializedName("acknowledged_date")
    String acknowledged_date;
    @SerializedName("order_id")
    String order_id;
    /**
     * A boolean here, while PurchaseDTO holds its acknowledged flag as an int, so moving data
     * between the two types needs a conversion.
     */
    @SerializedName("acknowledged")
    boolean acknowledged;
    /**
     * Defaults to false on a new object and whenever the JSON lacks this key.
     */
    @SerializedName("refunded")
    boolean refunded;
    @SerializedName("refunded_date")
    String refunded_date;
    /**
     * The only camelCase key in this class, and it starts with a fixed package string that a JSON
     * null would replace.
     */
    @SerializedName("packageName")
    String packageName = "com.rendavio.evsadex";

    public String getPurchase_token() {
        return purchase_token;
    }

    public void setPurchase_token(String purchase_token) {
        this.purchase_token = purchase_token;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public int getPurchase_state() {
        return purchase_state;
    }

    public void setPurchase_state(int purchase_state) {
        this.purchase_state = purchase_state;
    }

    public long getPurchase_time() {
        return purchase_time;
    }

    public void setPurchase_time(long purchase_time) {
        this.purchase_time = purchase_time;
    }

    public String getPurchase_date() {
        return purchase_date;
    }

    public void setPurchase_date(String purchase_date) {
        this.purchase_date = purchase_date;
    }

    public String getTime_zone() {
        return time_zone;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }

    public String getAcknowledged_date() {
        return acknowledged_date;
    }

    public void setAcknowledged_date(String acknowledged_date) {
        this.acknowledged_date = acknowledged_date;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public void setAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }

    public boolean isRefunded() {
        return refunded;
    }

    public void setRefunded(boolean refunded) {
        this.refunded = refunded;
    }

    public String getRefunded_date() {
        return refunded_date;
    }

    public void setRefunded_date(String refunded_date) {
        this.refunded_date = refunded_date;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
