/*
 * Declares the subscription and purchase endpoints as Retrofit POST calls with the same shape as
 * ApiService: a header map, a JSON body and a typed reply. They are built by ApiManager.create and
 * delivered through its callbacks.
 */
package api;

import com.rendavio.evsadex.activity.settingmenu.inapp.data.PurchaseDTO;
import com.rendavio.evsadex.activity.settingmenu.inapp.data.PurchaseServerResponse;
import com.rendavio.evsadex.activity.settingmenu.inapp.data.SubscribeRestore;
import com.rendavio.evsadex.activity.settingmenu.inapp.data.SubscribeRestoreResponse;
import com.rendavio.evsadex.activity.settingmenu.inapp.data.SubscribeServerResponse;
import com.rendavio.evsadex.activity.settingmenu.inapp.data.SubscribeUserInsert;
import com.rendavio.evsadex.activity.settingmenu.inapp.data.SubscribeUserUpdate;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * The subscription and receipt side of the app's server: subscribers, their restore, and the
 * ad-removal purchases checked by BillingManager.
 */
public interface SubscribeApi {

    @POST("/v1/subscribe/insert")
    Call<SubscribeServerResponse> insertSubscribeUser(
            @HeaderMap Map<String, String> headerMap,
            @Body SubscribeUserInsert body
    );

    /**
     * Update and delete take the same SubscribeUserUpdate body and reply type; only the path tells
     * the server which one is meant.
     */
    @POST("/v1/subscribe/update")
    Call<SubscribeServerResponse> updateSubscribeUser(
            @HeaderMap Map<String, String> headerMap,
            @Body SubscribeUserUpdate body
    );

    @POST("/v1/subscribe/delete")
    Call<SubscribeServerResponse> deleteSubscribeUser(
            @HeaderMap Map<String, String> headerMap,
            @Body SubscribeUserUpdate body
    );

    /**
     * Restore is the only subscription call with its own reply type.
     */
    @POST("/v1/subscribe/restore")
    Call<SubscribeRestoreResponse> restoreSubscribe(
            @HeaderMap Map<String, String> headerMap,
            @Body SubscribeRestore body
    );

    /**
     * The three purchase calls all send a PurchaseDTO and read a PurchaseServerResponse, so the
     * path alone picks verification, pending verification or synchronization.
     */
    @POST("/v1/purchase/verify")
    Call<PurchaseServerResponse> verifyPurchase(
            @HeaderMap Map<String, String> headerMap,
            @Body PurchaseDTO body
    );

    @POST("/v1/purchase/verifyPending")
    Call<PurchaseServerResponse> verifyPendingPurchase(
            @HeaderMap Map<String, String> headerMap,
            @Body PurchaseDTO body
    );

    @POST("/v1/purchase/synchronize")
    Call<PurchaseServerResponse> synchronizePurchase(
            @HeaderMap Map<String, String> headerMap,
            @Body PurchaseDTO body
    );
}
