/*
 * Declares the PurchaseDTO operations: three lookups returning arrays, keyed by nothing, l_sku or
 * purchase_token, plus varargs insert, update and delete.
 */
package com.rendavio.evsadex.inapp.data;

public interface PurchaseDAO {

    PurchaseDTO[] loadAllPurchase( );

    PurchaseDTO[] loadAllPurchaseForsku(String l_sku);

    PurchaseDTO[] loadOnePurchaseForPurchase_token(String purchase_token);

    void insertPurchase(PurchaseDTO... purchaseDTOS);

    void updatePurchase(PurchaseDTO... purchaseDTOS);

    void deletePurchase(PurchaseDTO... purchaseDTOS);
}
