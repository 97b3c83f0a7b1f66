package com.android.billingclient.api;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** Stands in for Play Billing's Purchase: the store's purchase JSON. */
public class Purchase {
    /** The parsed purchase JSON (productId, purchaseToken, purchaseState). */
    public final JSONObject c;

    /**
     * This takes only the JSON, while Play Billing's Purchase also takes the store's signature.
     */
    public Purchase(String json) throws JSONException {
        c = new JSONObject(json);
    }

    /** The product id. */
    public String a() {
        return c.optString("productId");
    }

    /** A purchases query's result and the owned purchases (null on failure). */
    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchases;

        public PurchasesResult(BillingResult billingResult, List<Purchase> purchases) {
            this.billingResult = billingResult;
            this.purchases = purchases;
        }

        public int getResponseCode() {
            return billingResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
