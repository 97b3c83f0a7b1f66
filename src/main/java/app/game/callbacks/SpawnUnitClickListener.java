/*
 * Buys a new rune with gold bars when tapped. If the player can pay newRuneCost and holds fewer
 * than maxRunes runes, it charges the price, picks a random rune not already owned and enabled,
 * and raises the next price by half. It then appends the rune to the parallel rune lists, adds its
 * value to the matching stat, adds its row and plays the click sound. Otherwise only the invalid
 * click sound plays.
 */
package app.game.callbacks;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import uk.lansadex.idletowers.MainActivity;

public final class SpawnUnitClickListener implements View.OnClickListener {

   public final MainActivity activity;

   @Override
   public final void onClick(View view) {
      MainActivity activity = this.activity;
      int soundId;
      // Both the price and the rune cap are checked before anything changes, so a refused tap
      // spends nothing.
      if(activity.totalGoldBars >= activity.newRuneCost && activity.myRunes.size() < activity.maxRunes) {
         activity.totalGoldBars -= activity.newRuneCost;
         activity.updateHud();
         // candidates is a copy of artefactNames, so removing names from it leaves the master list
         // intact; runeIndex is found by name afterwards.
         ArrayList candidates = new ArrayList(activity.artefactNames);

         // Runes that are already owned and enabled cannot be rolled again
         for(int i = 0; i < activity.myRunes.size(); ++i) {
            // Each owned rune's artefactEnabled flag is found through its name's position in
            // artefactNames; an owned rune whose flag is false stays in the pool.
            if(activity.artefactEnabled.get(activity.artefactNames.indexOf(activity.myRunes.get(i))).booleanValue()) {
               candidates.remove(activity.myRunes.get(i));
               Log.e("Devlog", "Removed something");
            }
         }

         int pick = new Random().nextInt(candidates.size());
         int runeIndex = activity.artefactNames.indexOf(candidates.get(pick));
         // The result view is made visible further down.
         activity.newRuneWrap.setVisibility(View.GONE);
         long cost = activity.newRuneCost;
         // The next rune costs 1.5 times as much with integer division: 1000 becomes 500 + 1000 =
         // 1500, and 1001 becomes 500 + 1001 = 1501.
         activity.newRuneCost = cost / 2L + cost;
         activity.newRuneImageView.setImageDrawable(activity.artefactIcons.get(runeIndex));
         activity.newRuneDescriptionText.setText(String.format(activity.artefactNames.get(runeIndex), activity.formatNumber(activity.artefactMaxValues.get(runeIndex).intValue())));
         ((List) activity.myRunes).add(candidates.get(pick));
         // These adds keep myRunes, myRuneLevels, myRuneUpgradeCost and myRuneBoosts the same
         // length, so one index reads every property of a rune. A new rune starts at level 1 with
         // its base cost and max value.
         activity.myRuneLevels.add(Integer.valueOf(1));
         activity.myRuneUpgradeCost.add(activity.artefactCosts.get(runeIndex));
         activity.myRuneBoosts.add(activity.artefactMaxValues.get(runeIndex));
         activity.runeCreatedWrap.setVisibility(View.VISIBLE);
         // Artefact indexes 0 to 12 each add the rune's max value to one bonus field; any higher
         // index changes no stat.
         switch(runeIndex) {
         case 0:
            activity.attackSpeedBonus += activity.artefactMaxValues.get(runeIndex).intValue();
            break;
         case 1:
            activity.globalGoldBonus += activity.artefactMaxValues.get(runeIndex).intValue();
            break;
         case 2:
            activity.critChanceIncrease += activity.artefactMaxValues.get(runeIndex).intValue();
            break;
         case 3:
            activity.globalDamageBonus += activity.artefactMaxValues.get(runeIndex).intValue();
            break;
         case 4:
            activity.diamondChance += activity.artefactMaxValues.get(runeIndex).intValue();
            break;
         case 5:
            activity.enemyHpDecrease += activity.artefactMaxValues.get(runeIndex).intValue();
            break;
         case 6:
            activity.goldBarChance += activity.artefactMaxValues.get(runeIndex).intValue();
            break;
         case 7:
            activity.missChanceIncrease += activity.artefactMaxValues.get(runeIndex).intValue();
            break;
         case 8:
            activity.tapDamageBonus += activity.artefactMaxValues.get(runeIndex).intValue();
            break;
         case 9:
            activity.towerUpgradeCostReduction += activity.artefactMaxValues.get(runeIndex).intValue();
            break;
         case 10:
            activity.prestigeBoost += activity.artefactMaxValues.get(runeIndex).intValue();
            break;
         case 11:
            activity.waveSkipChance += activity.artefactMaxValues.get(runeIndex).intValue();
            break;
         case 12:
            activity.starterCash += activity.artefactMaxValues.get(runeIndex).intValue();
            break;
         default:
            break;
         }

         activity.addRuneRow(activity.myRunes.size() - 1);
         activity.uiHandler.postDelayed(new ResultDisplayTask(activity), 1500L);
         soundId = activity.buttonClickSoundId;
      } else {
         soundId = activity.invalidClickSoundId;
      }

      activity.playSound(soundId);
   }

   public SpawnUnitClickListener(MainActivity activity) {
      this.activity = activity;
   }
}
