package b.a.a.a;

import com.android.billingclient.api.ConsumeParams;

import app.game.callbacks.PurchaseConsumeListener;


/** Stands in for Play Billing's consume timeout: tells the listener. */
public final class w implements Runnable {
    private final PurchaseConsumeListener listener;
    private final ConsumeParams params;

    public w(PurchaseConsumeListener listener, ConsumeParams params) {
        this.listener = listener;
        this.params = params;
    }

    @Override
    public void run() {
        listener.onPurchaseConsumed(p.k, params.a);
    }
}
