/*
 * Swaps the rune-created panel for the new-rune panel and writes the formatted newRuneCost into
 * its cost text.
 */
package app.game.callbacks;

import android.view.View;

import uk.lansadex.idletowers.MainActivity;

public final class ResultDisplayTask implements Runnable {
    public final MainActivity activity;

    public ResultDisplayTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.runeCreatedWrap.setVisibility(View.GONE);
        activity.newRuneWrap.setVisibility(View.VISIBLE);
        activity.newRuneCostText.setText(activity.formatNumber(activity.newRuneCost));
    }
}
