package b.a.a.a;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;

import app.game.callbacks.PurchaseConsumeListener;


import java.util.concurrent.Callable;


/** Stands in for Play Billing's consume request: asks the store, posts the result to the listener. */
public final class v implements Callable<Void> {
    private final b_2 client;
    private final ConsumeParams params;
    private final PurchaseConsumeListener listener;

    public v(b_2 client, ConsumeParams params, PurchaseConsumeListener listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() {
        BillingResult result = new BillingResult(client.service.consume(params.a));
        client.ui.post(() -> listener.onPurchaseConsumed(result, params.a));
        return null;
    }
}
