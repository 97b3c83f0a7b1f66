/*
 * Resets a run back to wave 1 and banks the gold bars earned during it. It ends any running skill,
 * then restores coins, towers, wave, castle and tap damage from their base fields and adds
 * earnedGoldBars to totalGoldBars. After that it relocks every spell row and skill and clears the
 * slot images. Last it fades nextPrestigeLoading out over 1 s after a 3 s delay, and StartWaveTask
 * runs only when that fade ends.
 */
package app.game.callbacks;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.lansadex.idletowers.MainActivity;
import uk.lansadex.idletowers.R;

public final class GameResetRunnable implements Runnable {
    public final MainActivity activity;
    public final boolean doubleBonus;

    public GameResetRunnable(MainActivity activity, boolean doubleBonus) {
        this.activity = activity;
        this.doubleBonus = doubleBonus;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        boolean doubleBonus = this.doubleBonus;
        
        // This must come before activeSkill is reset below. Otherwise the check would see an empty
        // name and the running skill would never be ended.
        if (!activity.activeSkill.isEmpty()) {
            activity.endSkill();
        }
        activity.totalCoins = activity.starterCash;

        // Every tower list is emptied along with the row views, so no list keeps entries for
        // towers that are gone.
        activity.myTowerDamage.clear();
        activity.myTowerAttackSpeed.clear();
        activity.myTowerIcons.clear();
        activity.myTowerProgress.clear();
        activity.myTowerLevels.clear();
        activity.myTowerUpgradeCost.clear();
        activity.myTowerMissChances.clear();
        activity.myTowerCritChances.clear();
        activity.myTowerRanges.clear();
        activity.myTowers.clear();
        activity.towersListWrap.removeAllViews();
        activity.towerRows.clear();

        activity.spawnDelay = activity.baseSpawnDelay;
        activity.enemyWalkDuration = activity.baseEnemyWalkDuration;
        activity.towerUnlockCost = activity.baseTowerUnlockCost;
        activity.currentWave = 1;
        activity.skillRunning = false;
        activity.activeSkill = "";
        activity.escapedEnemies = 0;
        activity.waveKills = 0;
        activity.castleLevel = 1;
        activity.castleProgress = 0;
        activity.castleUpgradeCost = activity.castleUpgradeBase;
        activity.tapDamage = activity.baseTapDamage;
        activity.currentWaveText.setText(String.valueOf(activity.currentWave));

        long goldBarsEarned = activity.earnedGoldBars;
        // Example: 40 earned gold bars add 80 with doubleBonus and 40 without. The earned count
        // then returns to 0, so it is not paid twice.
        if (doubleBonus) {
            activity.totalGoldBars = activity.totalGoldBars + (goldBarsEarned * 2);
        } else {
            activity.totalGoldBars = activity.totalGoldBars + goldBarsEarned;
        }
        activity.earnedGoldBars = 0;

        for (int i = 0; i < activity.skillLayouts.size(); i++) {
            activity.skillLayouts.get(i).setVisibility(View.GONE);
        }

        for (int i = 0; i < activity.spellsListWrap.getChildCount(); i++) {
            // Each spell row's third child holds the action button at index 0 and the cost label
            // at index 1. The cost is read from skillCosts at the row's index, so row order must
            // match skillCosts.
            LinearLayout child = (LinearLayout) ((LinearLayout) activity.spellsListWrap.getChildAt(i)).getChildAt(2);
            child.setEnabled(true);
            TextView actionButton = (TextView) child.getChildAt(0);
            actionButton.setText(activity.getString(R.string.unlockStr));
            TextView costLabel = (TextView) child.getChildAt(1);
            costLabel.setText(activity.formatNumber(activity.skillCosts.get(i)));
            costLabel.setVisibility(View.VISIBLE);
        }

        activity.updateHud();
        for (int i = 0; i < activity.skillUnlocked.size(); i++) {
            activity.skillUnlocked.set(i, false);
            activity.skillAvailable.set(i, true);
        }

        for (int i = 0; i < activity.slotImages.size(); i++) {
            Drawable replacement = null;
            // Slot 0 gets the empty-tower image and every other slot is cleared to no image.
            if (i == 0) {
                replacement = activity.resolveDrawable(R.drawable.notower);
            }
            activity.slotImages.get(i).setImageDrawable(replacement);
        }

        activity.nextPrestigeLoading.animate()
            .alpha(0.0f)
            .setStartDelay(3000L)
            .setDuration(1000L)
            .withEndAction(new StartWaveTask(activity))
            .start();
    }
}
