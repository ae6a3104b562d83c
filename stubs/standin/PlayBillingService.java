// Stand-in for the Play store's in-app billing service (the service behind the intent
// "com.android.vending.billing.InAppBillingService.BIND" in package com.android.vending),
// In-app Billing API v3. Nothing is paid unless a test calls addOwnedSubscription or completePurchase.
package standin;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class PlayBillingService extends IInAppBillingService.Stub {

    public static final String PLAY_PACKAGE = "com.android.vending";
    /** Action of the purchase-flow intent inside BUY_INTENT; extras "sku", "type", "developerPayload". */
    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";

    static final int RESULT_OK = 0;
    static final int RESULT_BILLING_UNAVAILABLE = 3;
    static final int RESULT_DEVELOPER_ERROR = 5;
    static final int RESULT_ITEM_ALREADY_OWNED = 7;

    private final Context context;
    /** Owned subscriptions: sku -> purchase data JSON, in purchase order. */
    private final Map<String, String> owned = new LinkedHashMap<String, String>();
    /** Developer payload of the last buy intent per sku, echoed in the purchase data. */
    private final Map<String, String> payloads = new HashMap<String, String>();

    public PlayBillingService(Context context) {
        this.context = context;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type,
                                            String continuationToken) {
        Bundle b = new Bundle();
        int check = check(apiVersion, packageName, type);
        b.putInt("RESPONSE_CODE", check);
        if (check != RESULT_OK) {
            return b;
        }
        ArrayList<String> skus = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        if ("subs".equals(type)) { // only subscriptions are ever held
            for (Map.Entry<String, String> e : owned.entrySet()) {
                skus.add(e.getKey());
                data.add(e.getValue());
                signatures.add("");
            }
        }
        b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return b;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                            String developerPayload) {
        Bundle b = new Bundle();
        int check = check(apiVersion, packageName, type);
        if (check == RESULT_OK && (sku == null || sku.isEmpty())) {
            check = RESULT_DEVELOPER_ERROR;
        }
        if (check == RESULT_OK && "subs".equals(type) && owned.containsKey(sku)) {
            check = RESULT_ITEM_ALREADY_OWNED;
        }
        b.putInt("RESPONSE_CODE", check);
        if (check != RESULT_OK) {
            return b;
        }
        payloads.put(sku, developerPayload);
        Intent flow = new Intent(ACTION_PURCHASE);
        flow.setPackage(PLAY_PACKAGE);
        flow.putExtra("sku", sku);
        flow.putExtra("type", type);
        flow.putExtra("developerPayload", developerPayload);
        b.putParcelable("BUY_INTENT",
                PendingIntent.getActivity(context, 0, flow, PendingIntent.FLAG_IMMUTABLE));
        return b;
    }

    /** Test hook: the user already holds this subscription. */
    public synchronized void addOwnedSubscription(String sku) {
        owned.put(sku, purchaseData(sku));
    }

    /**
     * Test hook: the user finished the purchase flow for sku. Records it as owned and returns the
     * result data Intent the Play store sends back with Activity.RESULT_OK.
     */
    public synchronized Intent completePurchase(String sku) {
        String data = purchaseData(sku);
        owned.put(sku, data);
        Intent result = new Intent();
        result.putExtra("RESPONSE_CODE", RESULT_OK);
        result.putExtra("INAPP_PURCHASE_DATA", data);
        result.putExtra("INAPP_DATA_SIGNATURE", ""); // nothing signs here
        return result;
    }

    private int check(int apiVersion, String packageName, String type) {
        if (apiVersion < 3) {
            return RESULT_BILLING_UNAVAILABLE;
        }
        if (packageName == null || !packageName.equals(context.getPackageName())) {
            return RESULT_DEVELOPER_ERROR;
        }
        if (!"subs".equals(type) && !"inapp".equals(type)) {
            return RESULT_DEVELOPER_ERROR;
        }
        return RESULT_OK;
    }

    private String purchaseData(String sku) {
        JsonObject o = new JsonObject();
        o.addProperty("productId", sku);
        o.addProperty("packageName", context.getPackageName());
        o.addProperty("purchaseTime", System.currentTimeMillis());
        o.addProperty("purchaseState", 0);
        String payload = payloads.remove(sku);
        if (payload != null) {
            o.addProperty("developerPayload", payload);
        }
        o.addProperty("purchaseToken", UUID.randomUUID().toString());
        o.addProperty("autoRenewing", true);
        return o.toString();
    }
}
