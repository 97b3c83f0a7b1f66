/*
 * Upgrades one owned rune for gold bars. A buy needs enough gold bars for the rune's current cost
 * and a level below the maximum for its tier. It then pays, raises the level, adds the tier's step
 * to the rune's running boost, rewrites the level and cost labels, raises the cost and adds the
 * same step to the stat chosen by tierIndex. Per-rune lists are read at index and per-tier lists
 * at tierIndex, and a refused upgrade only plays the invalid click sound.
 */
package app.game.callbacks;

import android.view.View;
import android.widget.TextView;

import uk.lansadex.idletowers.MainActivity;
import uk.lansadex.idletowers.R;

/**
 * Click listener that upgrades a rune when enough gold bars are available
 * and the rune has not reached its maximum level.
 */
public final class RuneUpgradeListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int index;
    public final int tierIndex;
    public final TextView levelView;
    public final TextView costView;

    public RuneUpgradeListener(MainActivity activity, int index, int tierIndex,
                               TextView levelView, TextView costView) {
        this.activity = activity;
        this.index = index;
        this.tierIndex = tierIndex;
        this.levelView = levelView;
        this.costView = costView;
    }

    @Override
    public final void onClick(View view) {
        // Both checks must pass, and a level equal to the tier maximum is refused: level 5 with a
        // maximum of 5 fails even with gold to spare.
        if (activity.totalGoldBars >= activity.myRuneUpgradeCost.get(index)
                && activity.myRuneLevels.get(index) < activity.artefactMaxLevels.get(tierIndex)) {
            // updateHud runs right after the charge, so the HUD shows the reduced balance before
            // the level and boost lists change.
            activity.totalGoldBars -= activity.myRuneUpgradeCost.get(index);
            activity.updateHud();
            activity.myRuneLevels.set(index, activity.myRuneLevels.get(index) + 1);
            activity.myRuneBoosts.set(index,
                    activity.runeEffectSteps.get(tierIndex) + activity.myRuneBoosts.get(index));
            // The rune text is a format string filled with the new total boost, and the
            // description also shows the step added per level.
            levelView.setText(activity.getString(
                    R.string.runeDescStr,
                    String.format(activity.myRunes.get(index),
                            activity.formatNumber(activity.myRuneBoosts.get(index))),
                    activity.formatNumber(activity.runeEffectSteps.get(tierIndex))
            ));
            // Each upgrade makes the next one 20% more expensive
            activity.myRuneUpgradeCost.set(index,
                    activity.myRuneUpgradeCost.get(index) / 5 + activity.myRuneUpgradeCost.get(index));
            // The cost label is written after the raise, so it shows the next upgrade's price, for
            // example 120 after paying 100.
            costView.setText(activity.formatNumber(activity.myRuneUpgradeCost.get(index)));
            // Apply one upgrade step to the stat boosted by this rune tier
            switch (tierIndex) {
                // Tiers 0 to 12 each feed a different activity stat; any other tierIndex still
                // pays and levels up but changes no stat.
                case 0:
                    activity.attackSpeedBonus += activity.runeEffectSteps.get(tierIndex);
                    break;
                case 1:
                    activity.globalGoldBonus += activity.runeEffectSteps.get(tierIndex);
                    break;
                case 2:
                    activity.critChanceIncrease += activity.runeEffectSteps.get(tierIndex);
                    break;
                case 3:
                    activity.globalDamageBonus += activity.runeEffectSteps.get(tierIndex);
                    break;
                case 4:
                    activity.diamondChance += activity.runeEffectSteps.get(tierIndex);
                    break;
                case 5:
                    activity.enemyHpDecrease += activity.runeEffectSteps.get(tierIndex);
                    break;
                case 6:
                    activity.goldBarChance += activity.runeEffectSteps.get(tierIndex);
                    break;
                case 7:
                    activity.missChanceIncrease += activity.runeEffectSteps.get(tierIndex);
                    break;
                case 8:
                    activity.tapDamageBonus += activity.runeEffectSteps.get(tierIndex);
                    break;
                case 9:
                    activity.towerUpgradeCostReduction += activity.runeEffectSteps.get(tierIndex);
                    break;
                case 10:
                    activity.prestigeBoost += activity.runeEffectSteps.get(tierIndex);
                    break;
                case 11:
                    activity.waveSkipChance += activity.runeEffectSteps.get(tierIndex);
                    break;
                case 12:
                    activity.starterCash += activity.runeEffectSteps.get(tierIndex);
                    break;
                default:
                    break;
            }
            activity.playSound(activity.buttonClickSoundId);
        } else {
            activity.playSound(activity.invalidClickSoundId);
        }
    }
}
