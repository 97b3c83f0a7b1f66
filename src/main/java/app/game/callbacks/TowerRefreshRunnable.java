/*
 * Refreshes the rune screen. It shows the current newRuneCost, hides runeCreatedWrap and calls
 * addRuneRow once for each entry of myRunes, in index order.
 */
package app.game.callbacks;

import android.view.View;

import uk.lansadex.idletowers.MainActivity;

public final class TowerRefreshRunnable implements Runnable {
    public final MainActivity activity;

    public TowerRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.newRuneCostText.setText(activity.formatNumber(activity.newRuneCost));

        activity.runeCreatedWrap.setVisibility(View.GONE);

        for (int i = 0; i < activity.myRunes.size(); i++) {
            activity.addRuneRow(i);
        }
    }
}
