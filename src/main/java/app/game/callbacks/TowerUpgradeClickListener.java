/*
 * Handles a tap on a hired tower's upgrade button; towerIndex indexes the myTower lists. When
 * coins cover the current cost and the tower is below myTowerMaxLevel, it charges that cost and
 * takes one step. A full progress bar resets and grants a level; otherwise the bar advances one
 * point. Each step rewrites the cost and damage in the lists, and the cost and damage texts then
 * show the new values.
 */
package app.game.callbacks;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import uk.lansadex.idletowers.MainActivity;
import uk.lansadex.idletowers.R;

public final class TowerUpgradeClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int towerIndex;
    public final ProgressBar progressBar;
    public final TextView levelText;
    public final TextView costText;
    public final TextView damageText;

    public TowerUpgradeClickListener(MainActivity activity, int towerIndex, ProgressBar progressBar,
                                     TextView levelText, TextView costText, TextView damageText) {
        this.activity = activity;
        this.towerIndex = towerIndex;
        this.progressBar = progressBar;
        this.levelText = levelText;
        this.costText = costText;
        this.damageText = damageText;
    }

    @Override
    public final void onClick(View view) {
        long totalCoins = activity.totalCoins;
        long cost = activity.myTowerUpgradeCost.get(towerIndex);
        // An unaffordable tap only plays the invalid sound. The max-level banner shows only when
        // the cost is covered.
        if (totalCoins >= cost) {
            if (activity.myTowerLevels.get(towerIndex) >= activity.myTowerMaxLevel) {
                activity.showBanner("Tower is at max level!");
                activity.playSound(activity.invalidClickSoundId);
                return;
            }
            // The click sound plays before the coins are taken.
            activity.playSound(activity.buttonClickSoundId);
            activity.totalCoins -= activity.myTowerUpgradeCost.get(towerIndex);
            activity.updateHud();
            long newUpgradeCost;
            // The passed progress bar, not myTowerProgress, picks the branch, so the two must
            // match.
            if (progressBar.getProgress() == progressBar.getMax()) {
                activity.myTowerProgress.set(towerIndex, 0);
                // The bar is set from the list, so both read 0.
                progressBar.setProgress(activity.myTowerProgress.get(towerIndex));
                // Full bar: cost 1,000 drops 20% to 800. A reduction of 10 then takes 8 * 10 = 80
                // off, giving 720. Damage 60 gains a sixth, giving 70.
                long baseCost = activity.myTowerUpgradeCost.get(towerIndex)
                        - (activity.myTowerUpgradeCost.get(towerIndex) / 10L) * 2L;
                newUpgradeCost = baseCost - (baseCost / 100L) * activity.towerUpgradeCostReduction;
                activity.myTowerUpgradeCost.set(towerIndex, newUpgradeCost);
                activity.myTowerDamage.set(towerIndex, activity.myTowerDamage.get(towerIndex)
                        + (activity.myTowerDamage.get(towerIndex) / 6L));
                // Only this branch raises the level; the label below shows the new level.
                activity.myTowerLevels.set(towerIndex, activity.myTowerLevels.get(towerIndex) + 1);
                String levelLabel = activity.getString(R.string.myTowerLevelStr, activity.myTowers.get(towerIndex), activity.myTowerLevels.get(towerIndex));
                levelText.setText(levelLabel);
            } else if (progressBar.getProgress() == progressBar.getMax() - 1) {
                progressBar.setProgress(progressBar.getProgress() + 1);
                // Here the reduction percent also trims each increase. Cost 1,000, costStep 2
                // (3/2 step gives 3), reduction 10: 300 - 30 = 270, new cost 1,270.
                long cost3 = activity.myTowerUpgradeCost.get(towerIndex) / 10L * (activity.costStep * 3 / 2);
                newUpgradeCost = activity.myTowerUpgradeCost.get(towerIndex) + (cost3 - (cost3 / 100L) * activity.towerUpgradeCostReduction);
                activity.myTowerUpgradeCost.set(towerIndex, newUpgradeCost);
                activity.myTowerDamage.set(towerIndex, activity.myTowerDamage.get(towerIndex)
                        + (activity.myTowerDamage.get(towerIndex) / 10L));
                activity.myTowerProgress.set(towerIndex, activity.myTowerProgress.get(towerIndex) + 1);
            } else {
                progressBar.setProgress(progressBar.getProgress() + 1);
                // Cost 1,000, costStep 2, reduction 10: increase 200 - 20 = 180, new cost 1,180.
                long cost4 = (activity.myTowerUpgradeCost.get(towerIndex) / 10L) * activity.costStep;
                newUpgradeCost = activity.myTowerUpgradeCost.get(towerIndex) + (cost4 - (cost4 / 100L) * activity.towerUpgradeCostReduction);
                activity.myTowerUpgradeCost.set(towerIndex, newUpgradeCost);
                // Each step short of a level adds a tenth of the damage, rounded down, so damage 9
                // gains nothing.
                activity.myTowerDamage.set(towerIndex, activity.myTowerDamage.get(towerIndex)
                        + (activity.myTowerDamage.get(towerIndex) / 10L));
                activity.myTowerProgress.set(towerIndex, activity.myTowerProgress.get(towerIndex) + 1);
            }
            // Every branch sets newUpgradeCost, so the text shows the cost of the next tap.
            costText.setText(activity.formatNumber(newUpgradeCost));
            String damageLabel = activity.getString(R.string.towerDamageStr, activity.formatNumber(activity.myTowerDamage.get(towerIndex)));
            damageText.setText(damageLabel);
        } else {
            activity.playSound(activity.invalidClickSoundId);
        }
    }
}
