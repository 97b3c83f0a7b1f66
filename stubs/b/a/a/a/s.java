package b.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/** Stands in for Play Billing's purchases-updated receiver: hands the store's broadcast to the listener. */
public final class s extends BroadcastReceiver {
    /** The purchases listener. */
    public final PurchasesUpdatedListener a;
    /** Registered already. */
    public boolean b_4;
    /** The broadcast manager holding this receiver. */
    public final t c;

    public s(PurchasesUpdatedListener listener, t manager) {
        a = listener;
        c = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        List<Purchase> purchases = new ArrayList<>();
        try {
            for (String json : intent.getStringArrayListExtra("INAPP_PURCHASE_DATA_LIST")) {
                purchases.add(new Purchase(json));
            }
        } catch (JSONException e) {
            // A malformed purchase throws here, while Play Billing logs it and hands the listener
            // no purchase list.
            throw new IllegalStateException(e);
        }
        a.onPurchasesUpdated(new BillingResult(intent.getIntExtra("RESPONSE_CODE", 6)), purchases);
    }
}
