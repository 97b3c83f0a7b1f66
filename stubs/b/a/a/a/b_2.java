package b.a.a.a;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import lib.services.billing.StoreService;

/**
 * Stands in for Play Billing's client. It is connected only once the app binds a StoreService
 * (which only a test provides); its tasks run on a small executor.
 */
public class b_2 extends BillingClient {
    /** Connection state: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int a;
    /** Library version sent to the store. */
    public String b_4 = "stand-in";
    /** Broadcast manager: context plus the purchases-updated receiver. */
    public final b.a.a.a.t d;
    /** Context for package lookups. */
    public final Context e;
    /** Context that finds and binds the store service. */
    public final Context f;
    /** Connection to the store service (a b.a.a.a.o). */
    public ServiceConnection h;
    /** Store features, all off: subscriptions (i), subscription update (j), extra buy params (l),
     * pending purchases (m), multi-item purchases (o), API 15 (p_2), pending purchases on (q). */
    public boolean i, j, l, m, o, p_2, q;
    /** The bound store; null until connected. */
    public StoreService service;
    /** Posts results to the UI thread. */
    public final Handler ui = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "billing");
        thread.setDaemon(true);
        return thread;
    });

    public b_2(Object unused, Context context, PurchasesUpdatedListener listener) {
        e = f = context.getApplicationContext();
        d = new b.a.a.a.t(e, listener);
    }

    public boolean a() {
        return a == 2 && service != null;
    }

    /** The result reported when a task could not be scheduled. */
    public BillingResult c() {
        return p.j;
    }

    /** Reports a failed purchase to the purchases listener. */
    public void d(BillingResult result) {
        d.b.a.onPurchasesUpdated(result, null);
    }

    /** Runs the task off the UI thread; if it is not done after timeoutMs, cancels it and runs onTimeout on the UI thread. */
    public <T> Future<T> e(Callable<T> task, long timeoutMs, Runnable onTimeout) {
        Future<T> future = executor.submit(task);
        ui.postDelayed(() -> {
            if (!future.isDone()) {
                future.cancel(true);
                if (onTimeout != null) {
                    onTimeout.run();
                }
            }
        }, timeoutMs);
        return future;
    }
}
