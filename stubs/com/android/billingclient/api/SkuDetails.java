package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** Stands in for Play Billing's SkuDetails: the store's product JSON. */
public class SkuDetails {
    /** The original JSON. */
    public final String a;
    /** The parsed JSON. */
    public final JSONObject b;

    public SkuDetails(String json) throws JSONException {
        a = json;
        b = new JSONObject(json);
    }

    /** The SKU id. */
    public String b() {
        return getSku();
    }

    /** The item type ("inapp" or "subs"). */
    public String c() {
        return b.optString("type");
    }

    /** The SKU's package name; empty when the store gives none. */
    public String d() {
        return b.optString("packageName");
    }

    public String getSku() {
        return b.optString("productId");
    }

    public String getPrice() {
        return b.optString("price");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + a;
    }
}
