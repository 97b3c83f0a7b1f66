package b.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;

/** Stands in for Play Billing's buy-intent request with extra params: asks the store for a buy Bundle, as h does. */
public final class c0 extends h {
    /**
     * The API version, SKU type, flow params and extras are all dropped here, unlike Play Billing,
     * whose request passes them to the store.
     */
    public c0(b_2 client, int apiVersion, SkuDetails sku, String skuType, BillingFlowParams params, Bundle extras) {
        super(client, sku, null);
    }
}
