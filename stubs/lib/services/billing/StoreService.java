package lib.services.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stands in for the Play Store's in-app billing service. Only a test creates one, gives it
 * products, installs it as the service for BIND_ACTION in PACKAGE, and completes purchases.
 */
public class StoreService extends Binder {
    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String PACKAGE = "com.android.vending";

    private final Map<String, String> prices = new LinkedHashMap<>();
    /** Bought and not yet consumed: purchase token to purchase JSON. */
    private final Map<String, String> owned = new LinkedHashMap<>();
    private final List<String> consumed = new ArrayList<>();
    private Context buyer;
    private String buying;

    /** Test side: offers a product at a price. */
    public synchronized StoreService addProduct(String sku, String price) {
        prices.put(sku, price);
        return this;
    }

    /** SkuDetails JSON of the offered products among skus. */
    public synchronized List<String> getSkuDetails(List<String> skus) {
        List<String> details = new ArrayList<>();
        for (String sku : skus) {
            if (prices.containsKey(sku)) {
                // Each product is given only id, type inapp and price, while the Play Store's
                // details also carry title, description and more, and come inside a Bundle with a
                // response code.
                details.add(new JSONObject(Map.of("productId", sku, "type", "inapp", "price", prices.get(sku))).toString());
            }
        }
        return details;
    }

    /** A buy Bundle for sku: response code 0 and the store's purchase screen as BUY_INTENT. */
    public synchronized Bundle getBuyIntent(Context context, String sku) {
        buyer = context;
        buying = sku;
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", prices.containsKey(sku) ? 0 : 4);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0,
                new Intent("com.android.vending.billing.PURCHASE").setPackage(PACKAGE), PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    /**
     * This returns bare purchase JSON, while the Play Store's service returns a Bundle with a
     * response code, the data list, their signatures and a continuation token.
     */
    public synchronized List<String> getPurchases() {
        return new ArrayList<>(owned.values());
    }

    /** Consumes a purchase: 0, or 8 (item not owned). */
    public synchronized int consume(String token) {
        if (owned.remove(token) == null) {
            return 8;
        }
        consumed.add(token);
        return 0;
    }

    /** Tokens consumed so far. */
    public synchronized List<String> getConsumed() {
        return new ArrayList<>(consumed);
    }

    /** Test side: the user pays for the product last asked for; the store broadcasts the purchase. */
    public void completePurchase() {
        ArrayList<String> data = new ArrayList<>();
        Context context;
        synchronized (this) {
            String token = "token-" + (owned.size() + consumed.size() + 1);
            // This purchase JSON has no order id, package name or purchase time, which the Play
            // Store's purchase data includes.
            owned.put(token, new JSONObject(Map.of("productId", buying, "purchaseToken", token, "purchaseState", 0)).toString());
            data.add(owned.get(token));
            context = buyer;
        }
        Intent intent = new Intent("com.android.vending.billing.PURCHASES_UPDATED").setPackage(context.getPackageName());
        intent.putExtra("RESPONSE_CODE", 0);
        intent.putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", data);
        context.sendBroadcast(intent);
    }
}
