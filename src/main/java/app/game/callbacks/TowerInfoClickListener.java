/*
 * Shows one tower's details in the selection panel. The image, name and description come from
 * lists at towerIndex, with the image picked from that tower's icon set by its current level.
 * Locked towers show their unlock wave and a disabled buy button; unlocked ones show their level
 * and the shared unlock cost with the button enabled. The buy button is rebound on each tap to a
 * hire listener for this index.
 */
package app.game.callbacks;

import android.view.View;

import uk.lansadex.idletowers.MainActivity;
import uk.lansadex.idletowers.R;

/**
 * Shows the details of a tower in the tower selection panel.
 */
public final class TowerInfoClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int towerIndex;

    public TowerInfoClickListener(MainActivity activity, int towerIndex) {
        this.activity = activity;
        this.towerIndex = towerIndex;
    }

    @Override
    public final void onClick(View view) {
        activity.selectedTowerWrap.setVisibility(View.VISIBLE);
        // Levels are 1-based here, so level 3 selects the third icon, at index 2.
        activity.selectTowerTowerImage.setImageDrawable(
                activity.towerIconSets.get(towerIndex).get(activity.towerLevels.get(towerIndex) - 1)
        );
        activity.selectTowerTowerName.setText(activity.towerNames.get(towerIndex));
        activity.towerSelectDescription.setText(activity.towerDescriptions.get(towerIndex));
        if (activity.towerLocked.get(towerIndex)) {
            activity.towerSelectLevel.setText(
                    activity.getString(R.string.unlockStageStr, activity.towerUnlockWaves.get(towerIndex))
            );
            activity.towerSelectBuyTowerTv.setText(R.string.lockedStr);
            activity.towerSelectBuyTower.setEnabled(false);
        } else {
            activity.towerSelectLevel.setText(
                    activity.getString(R.string.towerLevelStr, activity.towerLevels.get(towerIndex))
            );
            activity.towerSelectBuyTowerTv.setText(activity.formatNumber(activity.towerUnlockCost));
            activity.towerSelectBuyTower.setEnabled(true);
        }
        activity.towerSelectBuyTower.setOnClickListener(
                new HireTowerClickListener(activity, towerIndex)
        );
    }
}
