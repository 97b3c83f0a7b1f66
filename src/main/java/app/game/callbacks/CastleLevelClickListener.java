/*
 * Handles a tap on the castle upgrade button. At max level it shows a banner and returns with no
 * sound; otherwise it either charges castleUpgradeCost or shows a not-enough-coins banner. A paid
 * tap on a bar short of full advances it one point and raises the cost and tap damage. A paid tap
 * on a full bar resets it, lowers the cost and raises the castle level. The progress bar passed in
 * decides the step, not castleProgress, so the two must start in step.
 */
package app.game.callbacks;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import uk.lansadex.idletowers.MainActivity;
import uk.lansadex.idletowers.R;

public final class CastleLevelClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final ProgressBar progressBar;
    public final TextView costText;
    public final TextView damageText;
    public final TextView levelText;

    public CastleLevelClickListener(MainActivity activity, ProgressBar progressBar,
                                    TextView costText, TextView damageText, TextView levelText) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.costText = costText;
        this.damageText = damageText;
        this.levelText = levelText;
    }

    @Override
    public final void onClick(View view) {
        if (activity.castleLevel >= activity.maxCastleLevel) {
            activity.showBanner("Castle is at max level");
            return;
        }
        long totalCoins = activity.totalCoins;
        long cost = activity.castleUpgradeCost;
        int soundId;
        if (totalCoins >= cost) {
            activity.totalCoins = totalCoins - cost;
            activity.updateHud();
            // Full bar: the coins just paid buy a level. Cost 1,270 drops 20% to 1,016. A
            // reduction of 10 then takes 1016/100*10 = 100 off, giving 916. Tap damage 60 gains a
            // sixth, giving 70.
            if (progressBar.getProgress() == progressBar.getMax()) {
                activity.castleProgress = 0;
                progressBar.setProgress(0);
                activity.castleUpgradeCost -= (activity.castleUpgradeCost / 10L) * 2L;
                activity.castleUpgradeCost -= (activity.castleUpgradeCost / 100L) * activity.towerUpgradeCostReduction;
                activity.tapDamage += activity.tapDamage / 6;
                activity.castleLevel++;
            } else if (progressBar.getProgress() == progressBar.getMax() - 1) {
                progressBar.setProgress(progressBar.getProgress() + 1);
                // The last step before full uses a larger increase. costStep 2 gives 2*3/2 = 3
                // tenths, so 1,000 becomes 1,300.
                activity.castleUpgradeCost += (activity.castleUpgradeCost / 10L) * (activity.costStep * 3 / 2);
                activity.tapDamage += activity.tapDamage / 10;
                activity.castleProgress++;
            } else {
                progressBar.setProgress(progressBar.getProgress() + 1);
                // Cost 1,000 with costStep 2 becomes 1,200. Tap damage gains 10%, rounded down.
                activity.castleUpgradeCost += (activity.castleUpgradeCost / 10L) * activity.costStep;
                activity.tapDamage += activity.tapDamage / 10;
                activity.castleProgress++;
            }
            costText.setText(activity.formatNumber(activity.castleUpgradeCost));
            String damageLabel = activity.getString(R.string.towerDamageStr, activity.formatNumber(activity.tapDamage));
            damageText.setText(damageLabel);
            levelText.setText(activity.getString(R.string.tinyHeroCastle, activity.castleLevel));
            soundId = activity.buttonClickSoundId;
        } else {
            activity.showBanner("Not enough coins");
            soundId = activity.invalidClickSoundId;
        }
        activity.playSound(soundId);
    }
}
