/*
 * Room entity for one subscription purchase, stored as six text columns keyed by itemToken; Room
 * and the DAOs fill and read it only through its getters and setters.
 */
package app.chord;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A subscription bought in the app, kept until the server has it: serverSend is "N" when the
 * purchase is stored and "Y" once it was sent. One row per purchase token (itemToken).
 */
@Entity(tableName = "SubscribePurchase")
public class SubscribePurchase {
    /**
     * The key must be non-null, and inserting another purchase with the same token replaces the
     * stored row rather than adding one.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "itemToken") private String itemToken;
    @ColumnInfo(name = "itemName") private String itemName;
    @ColumnInfo(name = "uid") private String uid;
    @ColumnInfo(name = "email") private String email;
    @ColumnInfo(name = "purchaseDate") private String purchaseDate;
    /**
     * updateServerSend sets this for all of a user's rows at once, not for one token.
     */
    @ColumnInfo(name = "serverSend") private String serverSend;

    @NonNull
    public String getItemToken() {
        return itemToken;
    }

    public void setItemToken(@NonNull String itemToken) {
        this.itemToken = itemToken;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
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

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public String getServerSend() {
        return serverSend;
    }

    public void setServerSend(String serverSend) {
        this.serverSend = serverSend;
    }
}
