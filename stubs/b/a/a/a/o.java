package b.a.a.a;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.billingclient.api.BillingClientStateListener;

import lib.services.billing.StoreService;

/** Stands in for Play Billing's service connection: a bound store connects the client. */
public final class o implements ServiceConnection {
    private final b_2 client;
    private final BillingClientStateListener listener;

    public o(b_2 client, BillingClientStateListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        client.service = (StoreService) service;
        client.a = 2;
        listener.onBillingSetupFinished(p.i);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Unlike Play Billing, the listener is not told of the disconnect.
        client.service = null;
        client.a = 0;
    }
}
