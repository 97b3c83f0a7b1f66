package app.game.callbacks;

import android.util.Log;

import com.android.billingclient.api.BillingResult;

import uk.lansadex.idletowers.MainActivity;

/**
 * Callback that logs when a purchase has been consumed successfully.
 */
public final class PurchaseConsumeListener {
    public final MainActivity activity;

    public PurchaseConsumeListener(MainActivity activity) {
        this.activity = activity;
    }

    /** Logs the outcome of a consume request; a response code of 0 means success. */
    public final void onPurchaseConsumed(BillingResult result, String purchaseToken) {
        // Non-zero response codes are dropped without logging, and purchaseToken is not read here.
        if (result.a == 0) {
            Log.e("Devlog", "Purchase Consumed");
        }
    }
}
