/*
 * Takes the cost out of totalDiamonds and refreshes the HUD before the rewards are granted. It
 * also closes chestInfoPopup with a scale-to-zero animation. A short balance only shows a banner
 * and changes nothing. chestIndex picks the entry in chestCosts and in grantRewards.
 */
package app.game.callbacks;

import android.view.View;
import android.widget.LinearLayout;

import uk.lansadex.idletowers.MainActivity;

/**
 * Buys the chest at chestIndex with diamonds. Having exactly the cost is enough.
 */
public final class TowerPurchaseListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int chestIndex;

    public TowerPurchaseListener(MainActivity activity, int chestIndex) {
        this.activity = activity;
        this.chestIndex = chestIndex;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        int i = this.chestIndex;
        if (activity.totalDiamonds >= activity.chestCosts.get(i)) {
            activity.totalDiamonds -= activity.chestCosts.get(i);
            activity.updateHud();
            LinearLayout bottomBar = activity.chestInfoContent;
            float scale = 0.0f;
            activity.animateScale(bottomBar, scale, scale, activity.chestInfoPopup);
            activity.grantRewards(i);
        } else {
            activity.showBanner("Not enough diamonds");
        }
    }
}
