/*
 * Checks prestige from the Kingdom tab: the wave it needs, the gold bars it pays and the diamond
 * price for doubling them. playAt saves a wave, starts the game and opens Kingdom. The first test
 * then checks what the reset clears and what it keeps. The second checks the wave-80 threshold and
 * the 50-diamond cost of doubling.
 */
package uk.lansadex.idletowers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/** Prestige from the Kingdom tab resets the run and pays its gold bars. */
public class PrestigeTest extends GameTest {
    /** A saved run at the given wave, with the Kingdom tab open. */
    private MainActivity playAt(int wave) {
        stats().edit().putInt("currentWave", wave).commit();
        MainActivity a = startPlaying();
        tap(withText(a.bottomNav, "Kingdom"));
        return a;
    }

    @Test
    public void prestigeResetsTheRunAndPaysItsGoldBars() {
        // The saved run has a hired tower and a rune.
        stats().edit().putString("myTowersStr", "Magic Tower").putString("myTowersLevelsStr", "2")
                .putString("myTowersProgressStr", "3").putString("myTowerDamageStr", "40")
                .putString("myTowerAttackSpeedStr", "1500").putString("myTowersUpgradeCostStr", "60")
                .putString("myRunesStr", "Rune").putString("myRuneLevelsStr", "1")
                .putString("myRuneBoostsStr", "200").putString("myRuneUpgradeCostStr", "15").commit();
        // The tower lists and the rune lists saved above must load, so the checks after prestige
        // show which of them the reset clears.
        MainActivity a = playAt(100);
        a.totalCoins = 5000;
        tap(a.prestigeButton);
        // (100 - 80) / 5 * 3 + 100 / 10
        assertEquals("Prestige now to get 22 gold bars", a.prestigePopupBarsAvailable.getText().toString());
        tap(a.prestigePopupPrestigeButton);
        // The reset completes within 3.1 s of looper time. Coins drop to starterCash, the wave
        // goes back to 1, the hired tower's six lists empty, and the rune stays.
        idle(3100);
        assertEquals(1, a.currentWave);
        assertEquals("1", a.currentWaveText.getText().toString());
        assertEquals(a.starterCash, a.totalCoins);
        assertEquals(22, a.totalGoldBars);
        for (List<?> tower : List.of(a.myTowers, a.myTowerLevels, a.myTowerProgress, a.myTowerDamage, a.myTowerAttackSpeed, a.myTowerUpgradeCost)) {
            assertTrue(tower.isEmpty());
        }
        assertEquals(List.of("Rune"), a.myRunes);
        idle(4000); // the loading screen fades out, then the first wave starts
        assertEquals(1, a.enemyLayouts.size());
        assertFalse(a.prestigePopup.isShown());
        assertTrue(a.bottomNav.isEnabled());
    }

    @Test
    public void barsStartAtWave80AndDoubleFor50Diamonds() {
        MainActivity a = playAt(79);
        tap(a.prestigeButton);
        // At wave 79 the button shows a banner, not the popup.
        assertEquals("Prestige unlocks at wave 80", a.bannerText.getText().toString());
        assertFalse(a.prestigePopup.isShown());
        idle(2500);
        a.currentWave = 80;
        a.totalDiamonds = 49;
        tap(a.prestigeButton);
        // At wave 80 the same formula gives 0 + 80 / 10 = 8 bars.
        assertEquals("Prestige now to get 8 gold bars", a.prestigePopupBarsAvailable.getText().toString());
        tap(a.prestigeDoubleGoldBars);
        // With 49 diamonds the doubling is refused and no prestige happens, since prestigeLevel
        // stays 0.
        assertEquals("Not enough diamonds", a.bannerText.getText().toString());
        assertEquals(0, a.prestigeLevel);
        a.totalDiamonds = 50;
        tap(a.prestigeDoubleGoldBars);
        idle(3100);
        // With exactly 50, all 50 are spent and 8 × 2 = 16 bars are paid.
        assertEquals(0, a.totalDiamonds);
        assertEquals(16, a.totalGoldBars);
    }
}
