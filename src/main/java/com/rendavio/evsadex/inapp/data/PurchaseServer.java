/*
 * Plain holder for one purchase: annotated fields with getters and setters and no other logic. Its
 * field set overlaps PurchaseDTO but differs in shape. acknowledged and refunded are booleans
 * rather than ints, and the package and SKU keys carry no prefix. Nothing here converts to or from
 * PurchaseDTO.
 */
package com.rendavio.evsadex.inapp.data;

import com.google.gson.m.c_2;

public class PurchaseServer {
    @c_2("purchase_token")
    String purchase_token;
    /**
     * Holds the same package string as PurchaseDTO's default until setPackageName or another
     * assignment replaces it; the annotation key is camel case, unlike its neighbours.
     */
    @c_2("packageName")
    String packageName = "com.rendavio.evsadex";
    @c_2("sku")
    String sku;

    public String getAcknowledged_date( ) {
        return acknowledged_date;
    }

    public String getOrder_id( ) {
        return order_id;
    }

    /**
     * Boolean here, while PurchaseDTO keeps l_acknowledged as an int, so a transfer must map true
     * and false to numbers explicitly.
     */
    @c_2("acknowledged")
    boolean acknowledged;
    @c_2("acknowledged_date")
    String acknowledged_date;
    @c_2("order_id")
    String order_id;
    @c_2("purchase_date")
    String purchase_date;
    @c_2("purchase_state")
    int purchase_state;

    public long getPurchase_time( ) {
        return purchase_time;
    }

    /**
     * A long, like PurchaseDTO.l_purchase_time, whereas purchase_date and time_zone are strings.
     */
    @c_2("purchase_time")
    long purchase_time;
    @c_2("time_zone")
    String time_zone;
    /**
     * refunded and refunded_date have no same-named column in the PURCHASE table.
     */
    @c_2("refunded")
    boolean refunded;
    @c_2("refunded_date")
    String refunded_date;

    /**
     * A new object has null strings, false flags and zero numbers, except packageName.
     */
    public PurchaseServer( ) {
    }

    public boolean isAcknowledged( ) {
        return acknowledged;
    }

    public boolean isRefunded( ) {
        return refunded;
    }
    public String getPackageName( ) {
        return packageName;
    }
    public String getPurchase_date( ) {
        return purchase_date;
    }

    public int getPurchase_state( ) {
        return purchase_state;
    }

    public String getPurchase_token( ) {
        return purchase_token;
    }

    public String getRefunded_date( ) {
        return refunded_date;
    }

    public String getSku( ) {
        return sku;
    }

    public String getTime_zone( ) {
        return time_zone;
    }

    public void setAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }

    public void setAcknowledged_date(String acknowledged_date) {
        this.acknowledged_date = acknowledged_date;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPurchase_date(String purchase_date) {
        this.purchase_date = purchase_date;
    }

    public void setPurchase_state(int purchase_state) {
        this.purchase_state = purchase_state;
    }

    public void setPurchase_time(long purchase_time) {
        this.purchase_time = purchase_time;
    }

    public void setPurchase_token(String purchase_token) {
        this.purchase_token = purchase_token;
    }

    public void setRefunded(boolean refunded) {
        this.refunded = refunded;
    }

    public void setRefunded_date(String refunded_date) {
        this.refunded_date = refunded_date;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }
}
