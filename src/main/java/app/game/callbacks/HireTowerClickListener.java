/*
 * Hires the catalogue tower at towerIndex into the next slot when the player can pay
 * towerUnlockCost. The tower's name and stats are appended to the parallel myTower lists, and the
 * slot image and row are filled. While slots remain, the next slot opens with an add button. The
 * tower's attack schedule then starts, and the picker closes.
 */
package app.game.callbacks;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import app.shared.ui.style.TextStyles;
import uk.lansadex.idletowers.MainActivity;
import uk.lansadex.idletowers.R;

public final class HireTowerClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int towerIndex;

    public HireTowerClickListener(MainActivity activity, int towerIndex) {
        this.activity = activity;
        this.towerIndex = towerIndex;
    }

    @Override
    public final void onClick(View view) {
        // An unaffordable tap does nothing, not even a sound.
        if (activity.totalCoins >= activity.towerUnlockCost) {
            activity.totalCoins -= activity.towerUnlockCost;
            // Each hire makes the next one 20 times dearer: 500 becomes 10,000.
            activity.towerUnlockCost *= 20L;
            activity.updateHud();
            activity.myTowers.add(activity.towerNames.get(towerIndex));
            // The new slot is the last myTowers entry. slotImages and towerRows must reach at
            // least that index.
            int newIndex = activity.myTowers.size() - 1;
            activity.slotImages.get(newIndex).setTag(activity.towerNames.get(towerIndex));
            activity.slotImages.get(newIndex).setImageDrawable((Drawable) TextStyles.pickByLevel(activity.towerLevels.get(towerIndex), 1, activity.towerIconSets.get(towerIndex)));
            if (newIndex + 1 < activity.slotImages.size()) {
                activity.slotImages.get(newIndex + 1).setImageDrawable(activity.resolveDrawable(R.drawable.notower));
            }
            // These appends keep every myTower list the same length as myTowers, so newIndex
            // refers to this tower in each list.
            activity.myTowerLevels.add(1);
            activity.myTowerProgress.add(0);
            activity.towerDamageList.add(activity.towerBaseCost);
            activity.myTowerDamage.add(activity.towerBaseDamages.get(towerIndex));
            activity.myTowerRanges.add(activity.towerRanges.get(towerIndex));
            // Later slots start dearer: base 300 at newIndex 2 gives 300 + 100 * 2 = 500.
            activity.myTowerUpgradeCost.add(activity.towerBaseCost + (activity.towerBaseCost / 3L) * newIndex);
            Log.e("Devlog", "Set upgrade cost to " + String.valueOf(activity.myTowerUpgradeCost.get(newIndex)));
            activity.myTowerAttackSpeed.add(activity.towerAttackSpeeds.get(towerIndex));
            activity.myTowerMissChances.add(activity.towerMissChances.get(towerIndex));
            activity.myTowerCritChances.add(activity.towerCritChances.get(towerIndex));
            // The row is cleared before addTowerRow refills it, so old views don't stack.
            activity.towerRows.get(newIndex).removeAllViews();
            activity.addTowerRow(activity.towerRows.get(newIndex), newIndex);
            // Only a hidden next row is revealed. It gets an add button only while fewer towers
            // than slots are hired.
            if (newIndex + 1 < activity.slotImages.size() && activity.towerRows.get(newIndex + 1).getVisibility() == View.GONE) {
                activity.towerRows.get(newIndex + 1).setVisibility(View.VISIBLE);
                if (activity.myTowers.size() < activity.slotImages.size()) {
                    activity.addNewTowerButton(activity.towerRows.get(newIndex + 1));
                }
            }
            Log.e("Devlog", "Starting tower: " + activity.slotImages.get(newIndex).getTag().toString());
            activity.scheduleAttack(activity.slotImages.get(newIndex), activity.myTowers.size() - 1);
            activity.animateScale(activity.selectTowerContent, 0, 0, activity.selectTowerOverlay);
            activity.enableMenus();
        }
    }
}
