/*
 * Opens the booster confirmation popup for one booster slot when its shop entry is tapped, but
 * only if the player has enough diamonds. It fills the shared tbPopup views with that booster's
 * name, icon, price and description. It then wires the positive button to a
 * PowerUpPurchaseListener for the same index, so the booster is bought only on that second tap and
 * not here.
 */
package app.game.callbacks;

import android.view.View;
import android.widget.TextView;

import uk.lansadex.idletowers.MainActivity;
import uk.lansadex.idletowers.R;

public final class BuyItemClickListener implements View.OnClickListener {

   public final MainActivity activity;
   public final int index;

   @Override
   public final void onClick(View view) {
      MainActivity activity = this.activity;
      int index = this.index;
      // Nothing happens, not even a sound, unless totalDiamonds is at least this index's
      // boosterPrices entry.
      if(activity.totalDiamonds >= activity.boosterPrices.get(index).longValue()) {
         activity.playSound(activity.buttonClickSoundId);
         activity.disableMenus();
         activity.tbPopup.setVisibility(View.VISIBLE);
         activity.animateScale(activity.tbPopupContent, 1.0F, 1.0F, null);
         activity.tbPopupTitle.setText(activity.boosterNames.get(index));
         activity.tbPopupImage.setImageDrawable(activity.boosterIcons.get(index));
         activity.tbPopupPos.setText(R.string.yesPleaseStr);
         activity.tbPopupNeg.setText(R.string.noThanksStr);
         TextView message;
         String text;
         // Index 0 is the gold bag, whose description also shows the gold it would give at the
         // current wave. Every other index uses its boosterDescriptions entry as a format string
         // filled with the price.
         if(index == 0) {
            long goldBonus = activity.globalGoldBonus;
            if(goldBonus == 0L) {
               activity.goldBagAmount = activity.currentWave * 500;
            } else {
               int baseAmount = activity.currentWave * 500;
               // Example: wave 10 gives a base of 5000, and a goldBonus of 20 adds 5000 / 100 * 20
               // = 1000, so the bag holds 6000. The base is always a multiple of 500, so the
               // division by 100 loses nothing.
               activity.goldBagAmount = baseAmount / 100 * goldBonus + baseAmount;
            }

            message = activity.tbPopupMessage;
            text = activity.getString(R.string.goldBagBooster_desc, activity.boosterPrices.get(index), activity.formatNumber(activity.goldBagAmount));
         } else {
            message = activity.tbPopupMessage;
            text = String.format(activity.boosterDescriptions.get(index), activity.boosterPrices.get(index));
         }
         message.setText(text);

         activity.tbPopupPos.setOnClickListener(new PowerUpPurchaseListener(activity, index));
      }

   }

   public BuyItemClickListener(MainActivity activity, int index) {
      this.activity = activity;
      this.index = index;
   }
}
