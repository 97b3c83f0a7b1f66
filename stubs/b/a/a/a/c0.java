package b.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;


/** Stands in for Play Billing's buy-intent request with extra params: asks the store for a buy Bundle. */
public final class c0 implements Callable<Bundle> {
    private final b_2 client;
    private final SkuDetails sku;

    public c0(b_2 client, int apiVersion, SkuDetails sku, String skuType, d params, Bundle extras) {
        this.client = client;
        this.sku = sku;
    }

    @Override
    public Bundle call() {
        return client.service.getBuyIntent(client.e, sku.getSku());
    }
}
