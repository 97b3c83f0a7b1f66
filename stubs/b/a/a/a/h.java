package b.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;


/** Stands in for Play Billing's plain buy-intent request: asks the store for a buy Bundle. */
public class h implements Callable<Bundle> {
    private final b_2 client;
    private final SkuDetails sku;

    public h(b_2 client, SkuDetails sku, String skuType) {
        this.client = client;
        this.sku = sku;
    }

    @Override
    public Bundle call() {
        // Only the context and SKU id reach the store, and the SKU type is ignored, while Play
        // Billing also sends the API version and type.
        return client.service.getBuyIntent(client.e, sku.getSku());
    }
}
