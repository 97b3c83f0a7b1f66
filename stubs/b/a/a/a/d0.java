package b.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;


/** Stands in for Play Billing's buy-intent request that replaces a SKU: asks the store for a buy Bundle. */
public final class d0 implements Callable<Bundle> {
    private final b_2 client;
    private final SkuDetails sku;

    public d0(b_2 client, d params, SkuDetails sku) {
        this.client = client;
        this.sku = sku;
    }

    @Override
    public Bundle call() {
        return client.service.getBuyIntent(client.e, sku.getSku());
    }
}
