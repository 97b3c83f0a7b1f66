package b.a.a.a;

import app.game.callbacks.SkuDetailsLoader;


/** Stands in for Play Billing's SKU-details timeout: tells the loader. */
public final class u implements Runnable {
    private final SkuDetailsLoader loader;

    public u(SkuDetailsLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.onSkuDetailsResponse(p.k, null);
    }
}
