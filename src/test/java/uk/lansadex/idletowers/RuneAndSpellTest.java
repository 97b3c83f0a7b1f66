/*
 * Checks runes, which are bought and upgraded with gold bars, and spells, which are unlocked with
 * coins and then cast. runeStats reads the thirteen stats in the order of the artefact tables, so
 * index k belongs to rune k; raised builds the expected array with one entry increased, so a rune
 * that touches any other stat fails Arrays.equals. The spell tests move looper time through each
 * spell's duration and cooldown and check its multiplier, its label and its effect on enemies.
 */
package uk.lansadex.idletowers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Runes bought and upgraded with gold bars, spells unlocked with coins and cast. */
public class RuneAndSpellTest extends GameTest {
    /** The stats the runes raise, in the order of the rune tables. */
    private static long[] runeStats(MainActivity g) {
        return new long[] {g.attackSpeedBonus, g.globalGoldBonus, g.critChanceIncrease, g.globalDamageBonus,
                g.diamondChance, g.enemyHpDecrease, g.goldBarChance, g.missChanceIncrease, g.tapDamageBonus,
                g.towerUpgradeCostReduction, g.prestigeBoost, g.waveSkipChance, g.starterCash};
    }

    /** before with only the stat of rune index raised by by. */
    private static long[] raised(long[] before, int index, long by) {
        // The input is cloned, so the snapshot taken before can still be compared.
        long[] after = before.clone();
        after[index] += by;
        return after;
    }

    /** The upgrade button of rune row i. */
    private static View runeButton(MainActivity game, int i) {
        // The upgrade button is the third child of each rune row.
        return ((ViewGroup) game.runesListWrap.getChildAt(i)).getChildAt(2);
    }

    @Test
    public void goldBarsBuyARuneThatIsShownListedAndApplied() {
        MainActivity game = startPlaying();
        game.totalGoldBars = 12;
        tab(game, "Runes");
        assertEquals("5", text(game.newRuneCostText));
        long[] before = runeStats(game);

        tap(game.newRuneButton);
        // 12 − 5 = 7 bars left. The rune rolled is looked up by name to find its stat index and
        // maximum bonus.
        assertEquals(7, game.totalGoldBars);
        assertEquals(1, game.myRunes.size());
        int rune = game.artefactNames.indexOf(game.myRunes.get(0));
        int bonus = game.artefactMaxValues.get(rune);
        assertEquals(View.VISIBLE, game.runeCreatedWrap.getVisibility());
        assertSame(game.artefactIcons.get(rune), game.newRuneImageView.getDrawable());
        // The rune's name serves as the format string, and its maximum value fills it.
        assertEquals(String.format(game.myRunes.get(0), game.formatNumber(bonus)), text(game.newRuneDescriptionText));
        assertEquals(1, game.runesListWrap.getChildCount());
        assertTrue(Arrays.equals(raised(before, rune, bonus), runeStats(game)));

        idle(1500);
        assertEquals(View.VISIBLE, game.newRuneWrap.getVisibility());
        // After 1.5 s the buy panel returns, and the next rune costs 7: half again of 5, rounded
        // down.
        assertEquals("7", text(game.newRuneCostText));
    }

    @Test
    public void theRunesTabListsOwnedRunesAndGoldBarsUpgradeThem() {
        String coins = RuntimeEnvironment.getApplication().getString(R.string.artefact_coinsStr);
        String tap = RuntimeEnvironment.getApplication().getString(R.string.artefact_tapDamageStr);
        stats().edit().putString("myRunesStr", coins + "/" + tap).putString("myRuneLevelsStr", "1/1")
                .putString("myRuneBoostsStr", "200/200").putString("myRuneUpgradeCostStr", "15/10")
                .putLong("totalGoldBars", 100).commit();
        MainActivity game = startPlaying();
        tab(game, "Runes");
        assertEquals(2, game.runesListWrap.getChildCount());
        withText(game.runesListWrap, "Coins earned +200% (+100 per level)");
        withText(game.runesListWrap, "Tap damage +200% (+100 per level)");
        withText(game.runesListWrap, "15");

        long gold = game.globalGoldBonus;
        tap(runeButton(game, 0));
        // 100 − 15 = 85 bars. Only the first rune's level rises, its text goes from +200% to
        // +300%, and the next cost is 15 + 15 / 5 = 18.
        assertEquals(85, game.totalGoldBars);
        assertEquals(Arrays.asList(2, 1), game.myRuneLevels);
        withText(game.runesListWrap, "Coins earned +300% (+100 per level)");
        withText(game.runesListWrap, "18");
        assertEquals(gold + 100, game.globalGoldBonus);
    }

    @Test
    public void everyRuneUpgradeRaisesTheStatThatBuyingItRaised() {
        MainActivity game = startPlaying();
        game.totalGoldBars = 1000;
        tab(game, "Runes");
        // With every rune unique and all others owned, the roll can only give rune k.
        for (int i = 0; i < game.artefactEnabled.size(); i++) {
            game.artefactEnabled.set(i, true);
        }
        // For each k, every rune but k is owned, the parallel lists are rebuilt to the same length
        // and the row views are cleared. The next buy must therefore yield rune k, in row 0, for 1
        // bar.
        for (int k = 0; k < game.artefactNames.size(); k++) {
            List<String> others = new ArrayList<>(game.artefactNames);
            others.remove(k);
            game.myRunes.clear();
            game.myRunes.addAll(others);
            game.myRuneLevels = new ArrayList<>(Collections.nCopies(others.size(), 1));
            game.myRuneBoosts = new ArrayList<>(Collections.nCopies(others.size(), 1));
            game.myRuneUpgradeCost = new ArrayList<>(Collections.nCopies(others.size(), 1));
            game.runesListWrap.removeAllViews();
            game.newRuneCost = 1;

            long[] before = runeStats(game);
            tap(game.newRuneButton);
            long[] bought = raised(before, k, game.artefactMaxValues.get(k));
            assertTrue("buying rune " + k, Arrays.equals(bought, runeStats(game)));
            tap(runeButton(game, 0));
            // An upgrade raises the same stat index by runeEffectSteps, not by the maximum value
            // again.
            assertTrue("upgrading rune " + k, Arrays.equals(raised(bought, k, game.runeEffectSteps.get(k)), runeStats(game)));
            // The 1.5 s let the buy panel return before the next round taps it.
            idle(1500);
        }
    }

    @Test
    public void runePricesGrowAndTheCapsStopBuying() {
        MainActivity game = startPlaying();
        game.totalGoldBars = 1000;
        game.newRuneCost = 100;
        tab(game, "Runes");
        tap(game.newRuneButton);
        idle(1500);
        tap(game.newRuneButton);
        idle(1500);
        // New rune prices grow by half: 100, then 150, then 225, so 1000 − 100 − 150 = 750 bars
        // remain.
        assertEquals(225, game.newRuneCost);
        assertEquals(1000 - 100 - 150, game.totalGoldBars);
        int cost = game.myRuneUpgradeCost.get(0);
        tap(runeButton(game, 0));
        // An upgrade adds a fifth of the cost with integer division, e.g. 15 becomes 18.
        assertEquals(cost + cost / 5, (int) game.myRuneUpgradeCost.get(0));

        long bars = game.totalGoldBars;
        game.myRuneLevels.set(0, game.artefactMaxLevels.get(game.artefactNames.indexOf(game.myRunes.get(0))));
        // At the maximum level the upgrade takes no bars; the balance is checked after both capped
        // taps.
        tap(runeButton(game, 0));
        while (game.myRunes.size() < game.maxRunes) {
            game.myRunes.add(game.artefactNames.get(1));
        }
        tap(game.newRuneButton);
        assertEquals(bars, game.totalGoldBars);
        // Once the list reaches maxRunes, buying spends nothing and adds nothing, and the test
        // expects that cap to be 13.
        assertEquals(13, game.myRunes.size());
    }

    /** Unlocks the spell in row i of the Spells tab, then closes the tab. */
    private static void unlockSpell(MainActivity game, int i) {
        tab(game, "Spells");
        // The unlock button is the third child of the spell row. The second tab tap closes the
        // tab, and the 400 ms let it finish closing.
        tap(((LinearLayout) game.spellsListWrap.getChildAt(i)).getChildAt(2));
        tab(game, "Spells");
        idle(400);
    }

    @Test
    public void aSpellUnlockedWithCoinsRunsForItsDurationThenCoolsDown() {
        MainActivity game = startPlaying();
        View topBar = game.findViewById(R.id.topBar);
        int barHeight = topBar.getHeight();
        int laneHeight = game.pathway.getHeight();
        game.maxWave = 26;
        game.totalCoins = 99999;
        tab(game, "Spells");
        View arrowRain = ((LinearLayout) game.spellsListWrap.getChildAt(1)).getChildAt(2);
        // With 99999 coins the arrow rain is refused and its slot stays hidden; with exactly
        // 100000 it unlocks, leaving 0.
        tap(arrowRain);
        assertEquals("Not enough coins", text(game.bannerText));
        assertEquals(View.GONE, game.skillLayouts.get(1).getVisibility());
        game.totalCoins = 100000;
        tap(arrowRain);
        assertEquals(0, game.totalCoins);
        assertEquals(View.VISIBLE, game.skillLayouts.get(1).getVisibility());
        withText(arrowRain, "Unlocked");
        tab(game, "Spells");
        idle(400);
        unlockSpell(game, 0);
        // The slots keep to the top bar, which keeps its height, and the lane keeps its own.
        assertEquals(barHeight, topBar.getHeight());
        assertEquals(laneHeight, game.pathway.getHeight());
        int[] bar = new int[2];
        int[] slot = new int[2];
        topBar.getLocationOnScreen(bar);
        game.skillLayouts.get(0).getLocationOnScreen(slot);
        // The new slot must lie wholly within the top bar's height on screen.
        assertTrue(slot[1] >= bar[1] && slot[1] + game.skillLayouts.get(0).getHeight() <= bar[1] + barHeight);

        View fury = game.skillLayouts.get(0);
        tap(fury);
        // Fury doubles damage for 20 s, then starts a 2 min cooldown during which a tap does
        // nothing. After 120 s more the label shows its 20 s duration again and a tap works.
        assertEquals(2, game.furyMultiplier);
        assertEquals("00:20", text(game.skillLabels.get(0)));
        idle(20500);
        assertEquals(1, game.furyMultiplier);
        assertEquals("02:00", text(game.skillLabels.get(0)));
        tap(fury);
        assertEquals(1, game.furyMultiplier);
        idle(120000);
        assertEquals("00:20", text(game.skillLabels.get(0)));
        tap(fury);
        assertEquals(2, game.furyMultiplier);
    }

    @Test
    public void eachSpellWorksUntilItsDurationEnds() {
        MainActivity game = startPlaying();
        game.maxWave = 26;
        // These coins cover spells 1 to 4. Setting missChance to 0 lets arrows always hit.
        game.totalCoins = 126_100_000L;
        for (int i = 1; i < 5; i++) {
            unlockSpell(game, i);
        }
        game.missChance = 0;

        // Arrow rain shoots the enemies with no tap, and stops when it ends.
        idle(4000);
        View first = game.enemyLayouts.get(0);
        tap(game.skillLayouts.get(1));
        idle(1500);
        assertFalse(game.enemyLayouts.contains(first));
        idle(19500);
        // At 21 s the spell has ended. activeSkill is the empty string from then on.
        assertEquals("", game.activeSkill);
        List<ProgressBar> bars = new ArrayList<>(game.healthBars);
        List<Integer> health = bars.stream().map(ProgressBar::getProgress).toList();
        // Waits at least 5 s, and up to 20 s until two enemies are out. Health bars seen before
        // must keep their values and new ones must be full, so no arrows fell after the end.
        for (int t = 0; t < 5000 || game.enemyLayouts.size() < 2 && t < 20000; t += 500) {
            idle(500);
        }
        for (ProgressBar bar : game.healthBars) {
            assertEquals(bars.contains(bar) ? health.get(bars.indexOf(bar)) : 100, bar.getProgress());
        }

        // The bolt strikes every enemy on the road at once.
        assertTrue(game.enemyLayouts.size() >= 2);
        List<View> onTheRoad = new ArrayList<>(game.enemyLayouts);
        bars = new ArrayList<>(game.healthBars);
        tap(game.skillLayouts.get(2));
        for (int i = 0; i < onTheRoad.size(); i++) {
            // The snapshot lists are index-aligned, so each enemy is either gone or below full
            // health after the bolt.
            assertTrue(!game.enemyLayouts.contains(onTheRoad.get(i)) || bars.get(i).getProgress() < 100);
        }
        idle(10000);

        tap(game.skillLayouts.get(3));
        // Berserk doubles for 10 s and blessing for 30 s; each multiplier is 1 again just after
        // its time.
        assertEquals(2, game.berserkMultiplier);
        idle(10500);
        assertEquals(1, game.berserkMultiplier);
        tap(game.skillLayouts.get(4));
        assertEquals(2, game.blessingMultiplier);
        idle(30500);
        assertEquals(1, game.blessingMultiplier);
    }

    @Test
    public void aCooldownRestoredMidwayIsFullAfterTheNextUse() {
        // Fury is saved with 30 s of cooldown left, so it works after 30.5 s.
        stats().edit().putString("skillUnlockedStr", "true/false/false/false/false")
                .putString("skillAvailableStr", "false/true/true/true/true")
                .putString("skillCooldownTimeRemainingStr", "30000/300000/300000/300000/600000").commit();
        MainActivity game = startPlaying();
        View fury = game.skillLayouts.get(0);
        idle(30500);
        tap(fury);
        assertEquals(2, game.furyMultiplier);
        // 20 s of use plus 60 s is not enough, so the cooldown that follows is the full one, not
        // the 30 s restored. Another 60.5 s makes more than 120 s and fury works again.
        idle(20500 + 60000);
        tap(fury);
        assertEquals(1, game.furyMultiplier);
        idle(60500);
        tap(fury);
        assertEquals(2, game.furyMultiplier);
    }
}
