package b.a.a.a;

import app.game.callbacks.SkuDetailsLoader;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;


/** Stands in for Play Billing's SKU-details query: asks the store, posts the answer to the loader. */
public final class k implements Callable<Void> {
    private final b_2 client;
    private final ArrayList<r> skus;
    private final SkuDetailsLoader loader;

    public k(b_2 client, String skuType, ArrayList<r> skus, SkuDetailsLoader loader) {
        this.client = client;
        this.skus = skus;
        this.loader = loader;
    }

    @Override
    public Void call() throws Exception {
        List<String> ids = new ArrayList<>();
        for (r sku : skus) {
            ids.add(sku.a);
        }
        List<SkuDetails> details = new ArrayList<>();
        for (String json : client.service.getSkuDetails(ids)) {
            details.add(new SkuDetails(json));
        }
        // This always reports OK, even when the store offers none of the SKUs, while Play Billing
        // reads the store's response code.
        client.ui.post(() -> loader.onSkuDetailsResponse(p.i, details));
        return null;
    }
}
