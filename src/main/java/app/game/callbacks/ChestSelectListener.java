/*
 * Fills and opens the chest detail popup for one chest index. Menus are disabled, the popup is
 * made visible and scaled to full size, then the name, cost, per-reward min and max ranges and a
 * contents line are read from parallel lists on the activity at chestIndex. Coin ranges scale with
 * the current wave. The open button is rebound on each tap to a purchase listener for the same
 * index, so it acts on the chest the popup shows.
 */
package app.game.callbacks;

import android.view.View;

import uk.lansadex.idletowers.MainActivity;
import uk.lansadex.idletowers.R;

/** Shows the chest detail panel with reward odds. */
public final class ChestSelectListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int chestIndex;

    public ChestSelectListener(MainActivity activity, int chestIndex) {
        this.activity = activity;
        this.chestIndex = chestIndex;
    }

    @Override
    public final void onClick(View v) {
        activity.disableMenus();
        activity.chestInfoPopup.setVisibility(View.VISIBLE);
        activity.animateScale(activity.chestInfoContent, 1f, 1f, null);
        activity.chestInfoImage.setImageDrawable(activity.chestIcons.get(chestIndex));
        activity.chestInfoChestName.setText(activity.chestNames.get(chestIndex));
        activity.chestInfoChestCost
                .setText(activity.formatNumber(activity.chestCosts.get(chestIndex)));
        // Index 0 hides the diamonds row and every other index shows it, so the row is set back to
        // VISIBLE here after an earlier index-0 view hid it.
        if (chestIndex == 0) {
            activity.chestInfoDiamondsWrap.setVisibility(View.GONE);
        } else {
            activity.chestInfoDiamondsWrap.setVisibility(View.VISIBLE);
        }
        int rewardCount = activity.chestRewardCounts.get(chestIndex);
        int chance = 0;
        // The chance shown is fixed by index rather than read from a list: 0 gives 10, 1 gives 50,
        // 2 gives 100, and any higher index gives 0.
        if (chestIndex != 0) {
            chance = (chestIndex != 1) ? ((chestIndex != 2) ? 0 : 100) : 50;
        } else {
            chance = 10;
        }
        activity.chestInfoDiamondsAmount.setText(activity.getString(
                R.string.chestInfoPossibleAmountsStr,
                activity.formatNumber(activity.chestMinDiamonds.get(chestIndex)),
                activity.formatNumber(activity.chestMaxDiamonds.get(chestIndex))
        ));
        // Coin bounds are multiplied by currentWave before formatting, so a min of 5 on wave 12 is
        // shown as 60.
        activity.chestInfoCoinsAmount.setText(activity.getString(
                R.string.chestInfoPossibleAmountsStr,
                activity.formatNumber(
                        activity.chestMinCoins.get(chestIndex) * activity.currentWave
                ),
                activity.formatNumber(
                        activity.chestMaxCoins.get(chestIndex) * activity.currentWave
                )
        ));
        activity.chestInfoTowerPiecesAmount.setText(activity.getString(
                R.string.chestInfoPossibleAmountsStr,
                activity.formatNumber(activity.chestMinPieces.get(chestIndex)),
                activity.formatNumber(activity.chestMaxPieces.get(chestIndex))
        ));
        activity.chestInfoGoldBarsAmount.setText(activity.getString(
                R.string.chestInfoPossibleAmountsStr,
                activity.formatNumber(activity.chestMinGoldBars.get(chestIndex)),
                activity.formatNumber(activity.chestMaxGoldBars.get(chestIndex))
        ));
        activity.chestInfoContentsChances.setText(activity.getString(
                R.string.chestContentsChanceStr,
                rewardCount,
                chance
        ));
        activity.chestInfoOpenChest.setOnClickListener(
                new TowerPurchaseListener(activity, chestIndex)
        );
        activity.playSound(activity.buttonClickSoundId);
    }
}
