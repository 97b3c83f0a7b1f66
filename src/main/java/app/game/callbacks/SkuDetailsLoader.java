/*
 * Handles the product details reply that arrives after billing setup, and only does so for a 0
 * result code with a non-null list. It first queries the in-app purchases the user already owns
 * and hands the first one to handlePurchase. It then shows each product's price on its shop view
 * and attaches a click listener that launches the purchase flow. The BillingSetupListener it is
 * built with supplies the activity used throughout.
 */
package app.game.callbacks;

import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesQueryTask;
import com.android.billingclient.api.SkuDetails;

import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import uk.lansadex.idletowers.MainActivity;
import uk.lansadex.idletowers.R;

public final class SkuDetailsLoader {
   public final BillingSetupListener holder;

   public final void onSkuDetailsResponse(BillingResult billingResult, List skuDetailsList) {
      BillingSetupListener holder = this.holder;
      if(billingResult.a == 0 && skuDetailsList != null) {
         MainActivity.logEvent(holder.activity, "Billing Initialized");
         MainActivity activity = holder.activity;
         b.a.a.a.b_2 client = (b.a.a.a.b_2) activity.billingClient;
         // Query owned in-app purchases, giving up after five seconds
         Purchase.PurchasesResult purchasesResult;
         // When client.a() is false, no query is made. The result then carries no purchase list,
         // so the code below only logs "List null" and handles no purchase.
         if(!client.a()) {
            purchasesResult = new Purchase.PurchasesResult(b.a.a.a.p.j, null);
         } else if(TextUtils.isEmpty("inapp")) {
            b.b.a.a.e.d.a_2.b("BillingClient", "Please provide a valid SKU type.");
            purchasesResult = new Purchase.PurchasesResult(b.a.a.a.p.e, null);
         } else {
            // future.get blocks the thread running this callback for at most 5000 ms, so a slow
            // query turns into a timeout result instead of waiting without limit.
            Future future = client.e(new PurchasesQueryTask(client, "inapp"), 5000L, null);
            try {
               purchasesResult = (Purchase.PurchasesResult) future.get(5000L, TimeUnit.MILLISECONDS);
            } catch(TimeoutException | CancellationException e) {
               purchasesResult = new Purchase.PurchasesResult(b.a.a.a.p.k, null);
            } catch(Exception e) {
               purchasesResult = new Purchase.PurchasesResult(b.a.a.a.p.h, null);
            }
         }

         if(purchasesResult.getPurchasesList() != null) {
            Log.e("Devlog", "List not null");
            if(!purchasesResult.getPurchasesList().isEmpty()) {
               // Only the first owned purchase is handed on; any further entries in the list are
               // ignored here.
               activity.handlePurchase(purchasesResult.getPurchasesList().get(0));
            } else {
               Log.e("Devlog", "List empty");
            }
         } else {
            Log.e("Devlog", "List null");
         }

         // The starter and premium packs are matched against string resources. Every other SKU has
         // to be in productIds, because its index selects the price text.
         for(SkuDetails details : (List<SkuDetails>) skuDetailsList) {
            if(details.getSku().equals(holder.activity.getString(R.string.pid_starterpack))) {
               // getPrice returns the price already formatted for display by the billing library,
               // so it is shown as is.
               holder.activity.starterPackPrice.setText(details.getPrice());
               holder.activity.starterPackWrap.setOnClickListener(new BuyPackClickListener(holder, details));
            } else if(details.getSku().equals(holder.activity.getString(R.string.pid_premiumpack))) {
               holder.activity.premiumPackPrice.setText(details.getPrice());
               holder.activity.premiumPackWrap.setOnClickListener(new PurchaseSkuClickListener(holder, details));
            } else {
               MainActivity current = holder.activity;
               // gemCountLabels is indexed in step with productIds.
               current.gemCountLabels.get(current.productIds.indexOf(details.getSku())).setText(details.getPrice());
               current = holder.activity;
               current.gemCountLabels.get(current.productIds.indexOf(details.getSku())).setOnClickListener(new BuyAddonClickListener(holder, details));
            }
         }
      }

   }

   public SkuDetailsLoader(BillingSetupListener holder) {
      this.holder = holder;
   }
}
