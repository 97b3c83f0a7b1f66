package b.a.a.a;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;

/** Stands in for Play Billing's buy-intent request that replaces a SKU: asks the store for a buy Bundle, as h does. */
public final class d0 extends h {
    /**
     * The flow params, including the SKU being replaced, are dropped, while Play Billing sends the
     * store the old SKUs too.
     */
    public d0(b_2 client, BillingFlowParams params, SkuDetails sku) {
        super(client, sku, null);
    }
}
