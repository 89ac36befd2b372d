/*
 * Stand-in for Google Play's in-app billing service (the Play Store app, com.android.vending), which
 * this host doesn't have: the Binder that the Play Billing library binds to for the action
 * com.android.vending.billing.InAppBillingService.BIND. It answers the calls that the app's flows
 * reach with billing 4.0.0, unpaid: the product details come from products.json beside this file,
 * nothing is owned unless a test's own call adds it, and nothing is sold here. The host (the start
 * class and the tests) registers it; nothing in the app does.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class InAppBillingService extends Binder {
    public static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    public static final String PRODUCTS = "stubs/com/android/vending/billing/products.json";

    private static final int OK = 0;
    private static final int ITEM_UNAVAILABLE = 4;
    private static final int ITEM_NOT_OWNED = 8;

    /** The purchases owned, as {type, product id, purchase JSON, signature}. */
    private static final List<String[]> owned = new ArrayList<>();

    private final JSONArray products;

    /** A Play Store with the products of the file, where nothing is owned yet. */
    public InAppBillingService(Path productFile) throws IOException, JSONException {
        products = new JSONArray(new String(Files.readAllBytes(productFile), StandardCharsets.UTF_8));
        owned.clear();
    }

    /** Lists a purchase as owned (type "subs" or "inapp"); only tests call this. */
    public static void addPurchaseForTest(String type, String purchaseJson, String signature) throws JSONException {
        owned.add(new String[]{type, new JSONObject(purchaseJson).getString("productId"), purchaseJson, signature});
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code < 1 || code > 902) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        data.readInt(); // the API version
        data.readString(); // the app's package
        reply.writeNoException();
        switch (code) {
            case 1: // isBillingSupported
            case 10: // isBillingSupportedExtraParams
                reply.writeInt(OK);
                break;
            case 2: // getSkuDetails
            case 901: // getSkuDetailsExtraParams
                String type = data.readString();
                writeBundle(reply, skuDetails(type, readBundle(data).getStringArrayList("ITEM_ID_LIST")));
                break;
            // Every owned purchase of the type comes back in one page with no continuation token,
            // and the history call gives the same list as the owned-purchases call, not past
            // purchases.
            case 4: // getPurchases
            case 9: // getPurchaseHistory
            case 11: // getPurchasesExtraParams
                writeBundle(reply, purchases(data.readString()));
                break;
            case 3: // getBuyIntent
            case 8: // getBuyIntentExtraParams
                writeBundle(reply, response(ITEM_UNAVAILABLE));
                break;
            // consumePurchase always answers ITEM_NOT_OWNED here, even for a purchase added by
            // addPurchaseForTest, whereas Play Store consumes a purchase the user owns.
            case 5: // consumePurchase
                reply.writeInt(ITEM_NOT_OWNED);
                break;
            // Acknowledging also answers ITEM_NOT_OWNED, even for an owned test purchase, unlike
            // Play Store, which acknowledges a purchase the user owns.
            default: // 12 consumePurchaseExtraParams, 902 acknowledgePurchaseExtraParams, the rest
                writeBundle(reply, response(ITEM_NOT_OWNED));
        }
        return true;
    }

    private Bundle skuDetails(String type, List<String> ids) {
        ArrayList<String> details = new ArrayList<>();
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.optJSONObject(i);
            if (type.equals(product.optString("type")) && ids.contains(product.optString("productId"))) {
                details.add(product.toString());
            }
        }
        Bundle bundle = response(OK);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    private static Bundle purchases(String type) {
        ArrayList<String> items = new ArrayList<>();
        ArrayList<String> purchases = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (String[] purchase : owned) {
            if (purchase[0].equals(type)) {
                items.add(purchase[1]);
                purchases.add(purchase[2]);
                signatures.add(purchase[3]);
            }
        }
        Bundle bundle = response(OK);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchases);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }

    private static Bundle readBundle(Parcel data) {
        return data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : new Bundle();
    }

    private static void writeBundle(Parcel reply, Bundle bundle) {
        reply.writeInt(1);
        bundle.writeToParcel(reply, 0);
    }
}
