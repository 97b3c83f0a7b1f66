/*
 * Starts the store purchase flow for one add-on product when its view is tapped. It passes the
 * activity held by the billing setup listener, together with the stored SkuDetails, to
 * MainActivity.launchBillingFlow.
 */
package app.game.callbacks;

import android.view.View;

import com.android.billingclient.api.SkuDetails;

import uk.lansadex.idletowers.MainActivity;

public final class BuyAddonClickListener implements View.OnClickListener {
   public final BillingSetupListener holder;
   public final SkuDetails skuDetails;


   @Override
   public final void onClick(View view) {
      BillingSetupListener holder = this.holder;
      SkuDetails details = this.skuDetails;
      MainActivity.launchBillingFlow(holder.activity, details);
   }

   public BuyAddonClickListener(BillingSetupListener holder, SkuDetails skuDetails) {
      this.holder = holder;
      this.skuDetails = skuDetails;
   }
}
