/*
 * Declares the purchase-table operations: load all, load by purchase token or SKU, and batch
 * insert, delete or update.
 */
package com.rendavio.evsadex.activity.settingmenu.inapp.data;

public interface PurchaseDAO {
    PurchaseDTO[] loadAllPurchase();

    PurchaseDTO[] loadOnePurchaseForPurchase_token(String purchase_token);

    PurchaseDTO[] loadAllPurchaseForsku(String l_sku);

    void insertPurchase(PurchaseDTO... purchaseDTO);

    void deletePurchase(PurchaseDTO... purchaseDTO);

    void updatePurchase(PurchaseDTO... users);
}
