package app.game.callbacks;

import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import java.util.ArrayList;
import java.util.List;

import uk.lansadex.idletowers.MainActivity;

/**
 * Billing setup callback. On success it queries in-app SKU details for every product id and hands
 * the answer to SkuDetailsLoader.
 */
public class BillingSetupListener implements BillingClientStateListener {
    public final MainActivity activity;

    public BillingSetupListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.a == 0) {
            // The query works on a copy of productIds.
            ArrayList<String> productIdList = new ArrayList<>(activity.productIds);
            List<String> skuIds = new ArrayList<>(productIdList);
            BillingClient billingClient = activity.billingClient;
            SkuDetailsLoader detailsLoader = new SkuDetailsLoader(this);
            b.a.a.a.b_2 clientImpl = (b.a.a.a.b_2) billingClient;
            BillingResult result;
            if (!clientImpl.a()) {
                result = b.a.a.a.p.j;
            } else if (TextUtils.isEmpty("inapp")) {
                b.b.a.a.e.d.a_2.b("BillingClient", "Please fix the input params. SKU type can't be empty.");
                result = b.a.a.a.p.e;
            } else {
                ArrayList<b.a.a.a.r> skuList = new ArrayList<>();
                for (String sku : skuIds) {
                    // A single empty product id aborts the whole query with an exception.
                    if (TextUtils.isEmpty(sku)) {
                        throw new IllegalArgumentException("SKU must be set.");
                    }
                    skuList.add(new b.a.a.a.r(sku));
                }
                // A non-null future means the query was scheduled and the loader gets the answer later
                if (clientImpl.e(new b.a.a.a.k(clientImpl, "inapp", skuList, detailsLoader), 30000L, new b.a.a.a.u(detailsLoader)) != null) {
                    return;
                }
                // Nothing was scheduled, so the loader is called directly with the client's result
                // and no details.
                result = clientImpl.c();
            }
            detailsLoader.onSkuDetailsResponse(result, null);
        } else {
            // Any other setup result only logs a message, and no query is made.
            MainActivity.logEvent(activity, "Billing not initialized");
        }
    }
}
