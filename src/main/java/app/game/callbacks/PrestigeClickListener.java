/*
 * Opens the prestige popup once currentWave reaches minPrestigeWave. It computes the gold bars a
 * reset would earn, stores them in earnedGoldBars and shows them in the popup. Below that wave it
 * shows a locked banner naming the required wave. Either way a matching sound plays.
 */
package app.game.callbacks;

import android.view.View;

import uk.lansadex.idletowers.MainActivity;
import uk.lansadex.idletowers.R;

public final class PrestigeClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public PrestigeClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int soundId;
        // minPrestigeWave is also shown in the locked message.
        if (activity.currentWave >= activity.minPrestigeWave) {
            // Example: wave 120, minPrestigeWave 100, factor 3 gives (20/5)*3 + 12 = 24 bars. A boost
            // of 50 then adds (24/100)*50 = 0, because the boost counts whole hundreds only.
            long goldBars = (activity.currentWave - activity.minPrestigeWave) / 5 * activity.prestigeGoldFactor
                    + activity.currentWave / 10;
            // A boost of zero or less leaves the count unchanged.
            if (activity.prestigeBoost > 0L) {
                // 250 bars with boost 50 gain 2 * 50 = 100, giving 350.
                goldBars = goldBars + (goldBars / 100L) * activity.prestigeBoost;
            }
            // The count is kept on the activity, and the popup text below shows the same value.
            activity.earnedGoldBars = goldBars;
            activity.disableMenus();
            activity.prestigePopup.setVisibility(View.VISIBLE);
            activity.animateScale(activity.prestigePopupContent, 1, 1, null);
            activity.prestigePopupBarsAvailable.setText(activity.getString(R.string.prestigeGoldBarsAvailableStr, activity.formatNumber(goldBars)));
            soundId = activity.buttonClickSoundId;
        } else {
            String status = activity.getString(R.string.prestigeLockedStr, activity.minPrestigeWave);
            activity.showBanner(status);
            soundId = activity.invalidClickSoundId;
        }
        activity.playSound(soundId);
    }
}
