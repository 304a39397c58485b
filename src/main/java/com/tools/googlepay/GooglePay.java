/*
 * Handles one-time in-app purchases for a Unity game through the Play Billing client.
 * GooglePayInit stores the product IDs and builds a client that reports purchases back to this
 * object. Once connected, it queries product details, caches them in skuDetailsList and sends
 * their JSON to Unity as GooglePayInfo. GooglePay launches the purchase flow using cached details,
 * or freshly queried ones on a cache miss. onPurchasesUpdated consumes each completed purchase and
 * sends its JSON as GooglePaySuccess. Failures go to GooglePayFail with the billing response code,
 * or "10" when the client is not ready.
 */
package com.tools.googlepay;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePay implements PurchasesUpdatedListener {
    private static GooglePay _instance;
    public static GooglePay instance() {
        if(_instance == null) {
            _instance = new GooglePay();
        }
        return _instance;
    }

    /**
     * Null until GooglePayInit runs, and every other method uses it, so GooglePayInit must be
     * called first. A later GooglePayInit replaces it with a new client.
     */
    private BillingClient billingClient;

    /**
     * Filled by PayCheck's callback. It is set to null when the ID list is empty or the query
     * fails. GooglePay searches it before making a network query.
     */
    public static List<SkuDetails> skuDetailsList;
    /**
     * The ID list from the last init, kept so GooglePay can rebuild the client with the same
     * products when the client is not ready.
     */
    public static String[] skuName;
    public void GooglePayInit(String[] skuList) {
        for (int i = 0; i < skuList.length; i++)
        {
            System.out.println(i+" GooglePayInit::: "+skuList[i]);
        }
        skuName = skuList;

        billingClient = BillingClient.newBuilder(UnityPlayer.currentActivity).enablePendingPurchases()
                .setListener(this).build();

        // The connection is asynchronous, and details are queried only when setup reports OK. A
        // disconnect does nothing here. Reconnection happens later through GooglePay's not-ready
        // branch.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                System.out.println("onBillingSetupFinishedonBillingSetupFinishedonBillingSetupFinishedonBillingSetupFinished :: "+billingResult.getResponseCode()+ "  skuList : "+skuList.length );
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    PayCheck(skuList);

                }

            }
            @Override
            public void onBillingServiceDisconnected() {
                // Try to restart the connection on the next request to
                // Google Play by calling the startConnection() method.
            }
        });
    }

    /**
     * Queries the one-time product history and only logs each record's SKU count, JSON, payload
     * and token. Nothing is sent to Unity.
     */
    public void GetHistory(){
        billingClient.queryPurchaseHistoryAsync("inapp",
                new PurchaseHistoryResponseListener() {
                    @Override
                    public void onPurchaseHistoryResponse(@NonNull BillingResult billingResult,
                                                          @Nullable List<PurchaseHistoryRecord> list) {
                        System.out.println("queryPurchase historyResult:" + billingResult.getResponseCode());
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            System.out.println("PurchaseHistory error:" +billingResult.getDebugMessage());
                        }
                        if (list != null) {
                            for (PurchaseHistoryRecord historyRecord : list) {
                                System.out.println("historyRecord --- sku:" + historyRecord.getSkus().size() + "; getOriginalJson:"
                                        + historyRecord.getOriginalJson());
                                System.out.println("queryPurchase historyRecord DeveloperPayloa:" + historyRecord.getDeveloperPayload()
                                        + "; token:" + historyRecord.getPurchaseToken());
                            }
                        }
                    }
                });
    }

    public void PayCheck(String[] skuList){
        // With no IDs, the cache is cleared and no query is made.
        if (skuList == null || skuList.length == 0) {
            skuDetailsList = null;
            return;
        }

        List<String> skuStringList = new ArrayList<>();

        for (int i = 0; i < skuList.length; i++)
            skuStringList.add(skuList[i]);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuStringList).setType("inapp");

        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDtllist) {
                        // 0 is the OK response code. For two products, Unity receives
                        // [{"google_pay_value":"…"},{"google_pay_value":"…"}], where each value is
                        // that product's original JSON text. If a JSONException occurs, the
                        // message is dropped but the cache is still set.
                        if (billingResult.getResponseCode() == 0)
                        {
                            skuDetailsList = skuDtllist;
                            JSONArray jsonArray = new JSONArray();
                            try {
                                for (SkuDetails skuDetails : skuDtllist) {
                                    JSONObject jsonobj = new JSONObject();
                                    jsonobj.put("google_pay_value", skuDetails.getOriginalJson());
                                    jsonArray.put(jsonobj);
                                }
                                UnityPlayer.UnitySendMessage("AndroidCallBack", "GooglePayInfo", ""+jsonArray.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        else {
                            // Clearing the cache makes GooglePay query each product on demand.
                            skuDetailsList = null;
                        }
                    }
                });
    }

    /**
     * The skuName parameter hides the static field of the same name. Inside this method, skuName
     * is the requested product, and the stored list is reached as GooglePay.skuName.
     */
    public void GooglePay(String skuName){
        System.out.println("GooglePayGooglePayGooglePayGooglePayGooglePayGooglePay :: ");

        if(billingClient.isReady()) {
            SkuDetails skuDetails1 = null;
            // Takes the first cached entry whose product ID matches.
            if (skuDetailsList != null) {
                for (SkuDetails skuDetail : skuDetailsList) {
                    if (skuDetail.getSku().equals(skuName)) {
                        skuDetails1 = skuDetail;
                        break;
                    }
                }
            }
            // On a cache miss, only this product is queried and the flow launches from the
            // callback. The result does not update the cache, and an OK reply without a matching
            // product sends nothing to Unity.
            if (skuDetails1 == null) {
                List<String> skuStringList = new ArrayList<>();
                skuStringList.add(skuName);

                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuStringList).setType("inapp");
                billingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                                System.out.println("onSkuDetailsResponseonSkuDetailsResponseonSkuDetailsResponseonSkuDetailsResponse :: " + billingResult.getResponseCode());
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    for (SkuDetails skuDetail : skuDetailsList) {
                                        String sku = skuDetail.getSku();
                                        if (skuName.equals(sku)) {
                                            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                                    .setSkuDetails(skuDetail)
                                                    .build();
                                            billingClient.launchBillingFlow(UnityPlayer.currentActivity, flowParams);
                                            break;
                                        }
                                    }
                                } else {
                                    // Unity receives the billing response code as text, for
                                    // example "3" for an unavailable billing service.
                                    UnityPlayer.UnitySendMessage("AndroidCallBack", "GooglePayFail", "" + billingResult.getResponseCode());
                                }
                            }

                        });

            } else {

                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails1)
                        .build();
                billingClient.launchBillingFlow(UnityPlayer.currentActivity, flowParams);
            }
        }
        else
        {
            // Unity gets "10", and the client is rebuilt and reconnected with the stored IDs. The
            // purchase itself is not retried, so Unity must call GooglePay again.
            UnityPlayer.UnitySendMessage("AndroidCallBack", "GooglePayFail", "10");
            GooglePayInit(GooglePay.skuName);
        }

    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        String debugMessage = billingResult.getDebugMessage();
        System.out.println("onPurchasesUpdated :: "+billingResult.getResponseCode() );
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK || billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // An "already owned" result with no purchase list means an earlier purchase was never
            // consumed. The owned items are queried, consumed and reported as successes so the
            // product can be bought again.
            if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED && (purchases == null || purchases.size() == 0)){
                billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                                if (list != null) {
                                    for (int i = 0; i < list.size(); i++) {
                                        Purchase purchase = list.get(i);
                                        // Pending purchases are skipped without any message to
                                        // Unity, and are reported only if a later update marks
                                        // them purchased.
                                        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                                            continue;
                                        }
                                        Consume(purchase.getPurchaseToken(), purchase.getDeveloperPayload());

                                        UnityPlayer.UnitySendMessage("AndroidCallBack", "GooglePaySuccess", purchase.getOriginalJson());
                                    }
                                }
                            }
                        }
                );
            }
            else {
               for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                        continue;
                    }
                    // Success is sent right after consumption starts, without waiting for the
                    // consume result.
                    Consume(purchase.getPurchaseToken(),purchase.getDeveloperPayload());
                    UnityPlayer.UnitySendMessage("AndroidCallBack", "GooglePaySuccess", purchase.getOriginalJson());

               }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {

            UnityPlayer.UnitySendMessage("AndroidCallBack", "GooglePayFail", ""+billingResult.getResponseCode());
        } else {
            UnityPlayer.UnitySendMessage("AndroidCallBack", "GooglePayFail", ""+billingResult.getResponseCode());

        }
    }

    /**
     * Consuming the token frees the one-time product to be bought again. The consume result is
     * ignored, and nothing happens if the client is not ready.
     */
    private void Consume(String purchaseToken, String orderID) {
        if(billingClient.isReady()) {
            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchaseToken)
                    .build();
            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                }
            };
            billingClient.consumeAsync(consumeParams, listener);
        }
    }

}
