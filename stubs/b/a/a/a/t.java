package b.a.a.a;

import android.content.Context;

import com.android.billingclient.api.PurchasesUpdatedListener;


/** Stands in for Play Billing's broadcast manager: a context and the purchases-updated receiver. */
public final class t {
    public final Context a;
    public final s b;

    public t(Context context, PurchasesUpdatedListener listener) {
        a = context;
        b = new s(listener, this);
    }
}
