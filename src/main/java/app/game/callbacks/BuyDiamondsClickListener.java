/*
 * Spends 50 diamonds and calls prestige with true when the balance covers the price, otherwise
 * shows a banner; exactly 50 diamonds is enough and leaves zero.
 */
package app.game.callbacks;

import android.view.View;

import uk.lansadex.idletowers.MainActivity;

public final class BuyDiamondsClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public BuyDiamondsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.totalDiamonds >= 50L) {
            activity.totalDiamonds -= 50L;
            activity.prestige(true);
        } else {
            activity.showBanner("Not enough diamonds");
        }
    }
}
