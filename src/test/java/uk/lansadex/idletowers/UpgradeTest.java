/*
 * Exercises the bottom tabs and the upgrade paths through the UI. It covers tab panels that open,
 * replace one another and close on a second tap, and the wave and gold-bar or prestige gates on
 * Spells and Runes. It also covers coin-bought castle and tower steps with exact cost and damage
 * traces, level caps and coin shortages, hiring a tower into a slot and row, and tower-type
 * upgrades paid with pieces. Each test sets game fields directly to reach a state, taps through
 * the shared helpers, and reads the same fields back, so the expected numbers are tied to the
 * game's cost and rounding rules.
 */
package uk.lansadex.idletowers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.util.Arrays;

import org.junit.Test;

/** The bottom tabs, castle upgrades, hiring towers and upgrading them with coins and pieces. */
public class UpgradeTest extends GameTest {
    /** The upgrade button of the castle card or of a tower row. */
    private static View upgradeButton(View card) {
        // The "Upgrade" label sits inside the clickable button, which is its parent.
        return (View) withText(card, "Upgrade").getParent();
    }

    /** Opens Towers and hires the Archer Tower. */
    private static void hireArcher(MainActivity game) {
        hire(game, 0);
        // Lets the picker overlay close before the next tap.
        idle(400);
    }

    @Test
    public void tabsOpenTheirPanelsAndTheOpenTabCloses() {
        MainActivity game = startPlaying();
        tab(game, "Towers");
        assertEquals(View.VISIBLE, game.towersPopup.getVisibility());
        tab(game, "Store");
        // Opening one tab hides the panel of the tab that was open.
        assertEquals(View.GONE, game.towersPopup.getVisibility());
        assertEquals(View.VISIBLE, game.shopPopup.getVisibility());
        assertSame(game.shopPopup, game.currentTab);

        // Tapping the open tab again closes its panel and clears currentTab; the wait lets the
        // close finish.
        tab(game, "Store");
        idle(400);
        assertEquals(View.GONE, game.shopPopup.getVisibility());
        assertNull(game.currentTab);
        tab(game, "Kingdom");
        assertEquals(View.VISIBLE, game.kingdomPopup.getVisibility());
    }

    @Test
    public void spellsUnlockAtWave26AndRunesWithAGoldBarOrAPrestige() {
        MainActivity game = startPlaying();
        game.maxWave = 25;
        tab(game, "Spells");
        assertEquals(View.GONE, game.spellsPopup.getVisibility());
        assertEquals("Spells unlock after Wave 25", text(game.bannerText));
        // Waits for the Spells banner to clear before the Runes banner is read.
        idle(2100);
        tab(game, "Runes");
        assertEquals(View.GONE, game.runesPopup.getVisibility());
        assertTrue(text(game.bannerText).startsWith("Artefacts unlock"));

        game.maxWave = 26;
        tab(game, "Spells");
        assertEquals(View.VISIBLE, game.spellsPopup.getVisibility());
        // Either one gold bar or a prestige level is enough for Runes; the tab is closed in
        // between so the prestige case opens it afresh with no bars.
        game.totalGoldBars = 1;
        tab(game, "Runes");
        assertEquals(View.VISIBLE, game.runesPopup.getVisibility());
        tab(game, "Runes");
        idle(400);
        game.totalGoldBars = 0;
        game.prestigeLevel = 1;
        tab(game, "Runes");
        assertEquals(View.VISIBLE, game.runesPopup.getVisibility());
    }

    @Test
    public void coinsBuyCastleStepsAndAFullBarLevelsTheCastleUp() {
        MainActivity game = startPlaying();
        game.totalCoins = 20000;
        game.castleUpgradeCost = 1000;
        game.towerUpgradeCostReduction = 10;
        tab(game, "Towers");
        View castle = game.towersListWrap.getChildAt(0);
        // Each step adds costStep tenths of the cost (the last step 3/2 of that) and a tenth to
        // tap damage; the full bar's tap levels up: cost -20% then -10%, tap damage +1/6.
        long[] costs = {1200, 1440, 1728, 2072, 2693, 1945};
        int[] damages = {33, 36, 39, 42, 46, 53};
        // Each tap pays the cost shown before it, so the six payments are 1000 and then the first
        // five expected costs; the sixth tap fills the bar and levels up.
        for (int i = 0; i < costs.length; i++) {
            tap(upgradeButton(castle));
            assertEquals(costs[i], game.castleUpgradeCost);
            assertEquals(damages[i], game.tapDamage);
        }
        assertEquals(20000 - 1000 - 1200 - 1440 - 1728 - 2072 - 2693, game.totalCoins);
        // Levelling up resets the progress bar to 0.
        assertEquals(2, game.castleLevel);
        assertEquals(0, game.castleProgress);
        // withText here acts as an assertion that the card shows each label.
        withText(castle, "Castle Lv. 2");
        withText(castle, "1,945");
        withText(castle, "Damage: 53");
    }

    @Test
    public void upgradesStopAtTheirLevelCapsAndWithTooFewCoins() {
        MainActivity game = startPlaying();
        // 100 coins pay exactly for the Archer Tower.
        game.totalCoins = 100;
        hireArcher(game);
        game.totalCoins = 1000;
        game.castleLevel = game.maxCastleLevel;
        tap(upgradeButton(game.towersListWrap.getChildAt(0)));
        assertEquals("Castle is at max level", text(game.bannerText));
        idle(2100);
        game.myTowerLevels.set(0, game.myTowerMaxLevel);
        tap(upgradeButton(game.towerRows.get(0)));
        assertEquals("Tower is at max level!", text(game.bannerText));
        // Both refused upgrades leave the coins untouched.
        assertEquals(1000, game.totalCoins);

        idle(2100);
        game.castleLevel = 1;
        // 19 is one short of the level-1 castle cost of 20, so the upgrade is refused and the cost
        // is unchanged.
        game.totalCoins = 19;
        tap(upgradeButton(game.towersListWrap.getChildAt(0)));
        assertEquals("Not enough coins", text(game.bannerText));
        assertEquals(19, game.totalCoins);
        assertEquals(20, game.castleUpgradeCost);
    }

    @Test
    public void hiringATowerPaysFillsTheNextSlotAndRowAndTheTowerAttacks() {
        MainActivity game = startPlaying();
        game.totalCoins = 150;
        tab(game, "Towers");
        tap((View) withText(game.towersListWrap, "New Tower").getParent());
        assertEquals(View.VISIBLE, game.selectTowerOverlay.getVisibility());
        tap(game.selectNewTowerWrap.getChildAt(0));
        assertEquals("Archer Tower", text(game.selectTowerTowerName));
        assertEquals(game.towerDescriptions.get(0), text(game.towerSelectDescription));
        assertEquals("Level 1", text(game.towerSelectLevel));
        assertEquals("100", text(game.towerSelectBuyTowerTv));

        tap(game.towerSelectBuyTower);
        idle(400);
        assertEquals(View.GONE, game.selectTowerOverlay.getVisibility());
        // 150 - 100 leaves 50, and the next tower slot now costs 2000.
        assertEquals(50, game.totalCoins);
        assertEquals(2000, game.towerUnlockCost);
        ImageView slot = game.slotImages.get(0);
        assertEquals("Archer Tower", slot.getTag());
        assertSame(game.towerIconSets.get(0).get(0), slot.getDrawable());
        // The second slot still shows the empty-slot picture.
        assertEquals(R.drawable.notower, shadowOf(game.slotImages.get(1).getDrawable()).getCreatedFromResId());
        withText(game.towerRows.get(0), "Archer Tower Lv. 1");
        withText(game.towerRows.get(1), "2,000");

        // The first enemy walks into the tower's range and is hit.
        for (int t = 0; t < 40000 && game.healthBars.get(0).getProgress() == 100; t += 500) {
            idle(500);
        }
        assertTrue(game.healthBars.get(0).getProgress() < 100);
    }

    @Test
    public void thePickerNeedsTheCoinsAndAnUnlockedTower() {
        MainActivity game = startPlaying();
        game.totalCoins = 99;
        tab(game, "Towers");
        View addTower = (View) withText(game.towersListWrap, "New Tower").getParent();
        tap(addTower);
        // With 99 coins, one short of the 100 price, the picker does not open.
        assertEquals(View.GONE, game.selectTowerOverlay.getVisibility());

        game.totalCoins = 100;
        tap(addTower);
        tap(game.selectNewTowerWrap.getChildAt(1));
        assertEquals("Magic Tower", text(game.selectTowerTowerName));
        // The Magic Tower is locked until stage 10, so its buy button is disabled.
        assertEquals("Unlocks at stage 10", text(game.towerSelectLevel));
        assertEquals("Locked", text(game.towerSelectBuyTowerTv));
        assertFalse(game.towerSelectBuyTower.isEnabled());
    }

    @Test
    public void coinsUpgradeAHiredTowerStepByStepAndLevelByLevel() {
        MainActivity game = startPlaying();
        game.totalCoins = 20000;
        hireArcher(game);
        // Both values are set after hiring, since the cost traced below must start at 1000.
        game.myTowerUpgradeCost.set(0, 1000L);
        game.towerUpgradeCostReduction = 10;
        View row = game.towerRows.get(0);
        // Each step adds costStep tenths of the cost (the last step 3/2 of that) less 10%, and a
        // tenth to the damage; the full bar's tap levels up: cost -20% then -10%, damage +1/6.
        long[] costs = {1180, 1396, 1654, 1954, 2489, 1803};
        long[] damages = {110, 121, 133, 146, 160, 186};
        for (int i = 0; i < costs.length; i++) {
            tap(upgradeButton(row));
            assertEquals(costs[i], (long) game.myTowerUpgradeCost.get(0));
            assertEquals(damages[i], (long) game.myTowerDamage.get(0));
        }
        // 19900 is what remains after the 100 hire; the six payments are 1000 and then the first
        // five expected costs.
        assertEquals(19900 - 1000 - 1180 - 1396 - 1654 - 1954 - 2489, game.totalCoins);
        assertEquals(Arrays.asList(2), game.myTowerLevels);
        withText(row, "Archer Tower Lv. 2");
        withText(row, "1,803");
        withText(row, "Damage: 186");
    }

    @Test
    public void piecesUpgradeATowerTypeAndEveryViewOfItChanges() {
        MainActivity game = startPlaying();
        game.totalCoins = 100;
        hireArcher(game);
        // At level 1 the need is 10, so 13 shows "13/10"; upgrading leaves 3 and raises the need
        // to 15.
        game.towerPieces.set(0, 13);
        tap(game.myTowerIcons.get(0));
        assertEquals(View.VISIBLE, game.towerUpgradesPopup.getVisibility());
        assertEquals("Archer Tower", text(game.upgradeTowerTowerName));
        assertEquals("Level 1 / 5", text(game.upgradeTowerLevel));
        assertEquals("13/10 pieces", text(game.upgradeTowerBuyTowerTv));
        assertEquals("+0% damage", text(game.upgradeTowerDamageBoost));

        tap(game.upgradeTowerBuyTower);
        assertEquals("Level 2 / 5", text(game.upgradeTowerLevel));
        assertEquals("3/15 pieces", text(game.upgradeTowerBuyTowerTv));
        assertEquals("+50% damage", text(game.upgradeTowerDamageBoost));
        Drawable level2 = game.towerIconSets.get(0).get(1);
        // The level-2 icon replaces the old one in the slot, the tower list, and both images of
        // the upgrade popup.
        assertSame(level2, game.slotImages.get(0).getDrawable());
        assertSame(level2, game.myTowerIcons.get(0).getDrawable());
        assertSame(level2, game.upgradeTowerTowerImage.getDrawable());
        assertSame(level2, game.upgradeTowerPiecesImage.getDrawable());
    }

    @Test
    public void theNeedGrowsByHalfEachLevelUpToLevelFive() {
        MainActivity game = startPlaying();
        game.totalCoins = 100;
        hireArcher(game);
        // 9 is one short of the level-1 need of 10, so the level stays 1.
        game.towerPieces.set(0, 9);
        tap(game.myTowerIcons.get(0));
        tap(game.upgradeTowerBuyTower);
        assertEquals("Not enough pieces", text(game.bannerText));
        assertEquals(1, (int) game.towerLevels.get(0));

        game.towerPieces.set(0, 200);
        // Each need is 1.5 times the last, rounded down: 10, 15, 22 (from 22.5), 33, 49 (from
        // 49.5).
        int[] needs = {15, 22, 33, 49};
        for (int need : needs) {
            tap(game.upgradeTowerBuyTower);
            idle(1000);
            assertEquals(need, (int) game.towerPiecesNeeded.get(0));
        }
        assertEquals(5, (int) game.towerLevels.get(0));
        // Four upgrades pay 10 + 15 + 22 + 33 = 80 of the 200 pieces; the need of 49 is never
        // paid.
        assertEquals(200 - 10 - 15 - 22 - 33, (int) game.towerPieces.get(0));
        // At level 5 a further tap changes neither the level nor the pieces.
        tap(game.upgradeTowerBuyTower);
        assertEquals(5, (int) game.towerLevels.get(0));
        assertEquals(200 - 10 - 15 - 22 - 33, (int) game.towerPieces.get(0));
    }
}
