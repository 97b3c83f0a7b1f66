/*
 * Tests that drive MainActivity through GameTest helpers. Each test starts a game, changes public
 * fields to force rolls and drops, taps views and lets time pass with idle, then asserts on enemy
 * lists, health bar progress, counters and popup texts. The helpers at the end fire tower shots,
 * make sure kills, wait for escapes, poll conditions and find views the battle adds to the
 * battlefield.
 */
package uk.lansadex.idletowers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;

/** The battle: spawning, towers and taps, rewards, waves, escapes and game speed. */
public class BattleTest extends GameTest {

    @Test
    public void enemiesSpawnWithTheirHealthAndWalkTheLaneAtTheSpawnDelayOverTheSpeed() {
        MainActivity a = startPlaying();
        assertEquals(1, a.enemyLayouts.size());
        LinearLayout first = a.enemyLayouts.get(0);
        ProgressBar bar = (ProgressBar) first.getChildAt(0);
        assertEquals(100, bar.getMax());
        assertEquals(100, bar.getProgress());
        assertTrue(((AnimationDrawable) first.getChildAt(1).getBackground()).isRunning());
        // The lane walk is checked by comparing this y with the y after one spawn delay.
        float startY = first.getY();

        // With wave 4, the next spawn's health tag follows base plus base times wave over two.
        a.currentWave = 4;
        idle(a.spawnDelay);
        assertEquals(2, a.enemyLayouts.size());
        assertEquals("270", a.healthBars.get(1).getTag()); // Tiny Hero: 90 + 90 * 4 / 2
        assertTrue(first.getY() > startY);

        tap(a.fastForwardSpeed);
        tap(a.fastForwardSpeed);
        idle(a.spawnDelay); // the spawn already timed at x1
        int before = a.enemyLayouts.size();
        idle(a.spawnDelay);
        assertTrue(a.enemyLayouts.size() - before >= 3); // x3: one every 733 ms
    }

    @Test
    public void aHiredTowerShootsAnEnemyInRangeUntilItIsRemoved() {
        MainActivity a = startPlaying();
        hireAndClose(a, 0); // Archer Tower, 100 damage
        // The slot lists are indexed by slot, and the tower just hired sits in slot 0.
        a.myTowerMissChances.set(0, 0); // no misses
        a.myTowerCritChances.set(0, 0); // no crits
        // Two taps on the speed button give x3, so the first hit comes sooner within the 12 s
        // wait.
        tap(a.fastForwardSpeed);
        tap(a.fastForwardSpeed);

        until(() -> a.healthBars.stream().anyMatch(b -> b.getProgress() < 100), 12000);
        ProgressBar bar = a.healthBars.stream().filter(b -> b.getProgress() < 100).findFirst().get();
        LinearLayout enemy = a.enemyLayouts.get(a.healthBars.indexOf(bar));
        long health = Long.parseLong(bar.getTag().toString());
        // The bar drops by the truncated percent of this enemy's health: 100 damage against a
        // health tag of 300 takes 33, leaving 67.
        assertEquals(100 - (int) (100 * 100.0 / health), bar.getProgress());
        assertNotNull(damageText(a, "100"));

        // Later shots keep hitting the same enemy until it leaves its parent, which should count
        // as one kill.
        until(() -> enemy.getParent() == null, 3000);
        assertFalse(a.enemyLayouts.contains(enemy));
        assertFalse(a.healthBars.contains(bar));
        assertEquals(1, a.waveKills);
    }

    @Test
    public void aTapOnTheBattlefieldShootsAnArrowAtTheFirstEnemy() {
        MainActivity a = startPlaying();
        // missChance and critChance govern taps and are separate from the tower slot lists.
        a.missChance = 0;
        a.critChance = 0;
        LinearLayout enemy = a.enemyLayouts.get(0);
        ProgressBar bar = a.healthBars.get(0);
        long health = Long.parseLong(bar.getTag().toString());

        tap(a.battlefield);
        idle(300);
        // One tap and 300 ms let the arrow land; the drop is tapDamage as a truncated percent of
        // health.
        assertEquals(100 - (int) (a.tapDamage * 100.0 / health), bar.getProgress());
        assertNotNull(damageText(a, String.valueOf(a.tapDamage)));

        // Up to ten more taps, stopping as soon as the enemy has been detached.
        for (int i = 0; i < 10 && enemy.getParent() != null; i++) {
            tap(a.battlefield);
            idle(300);
        }
        assertNull(enemy.getParent());
        assertFalse(a.enemyLayouts.contains(enemy));
        assertEquals(1, a.waveKills);
    }

    @Test
    public void aKillDropsCoinsAGemAndAGoldBarThatFlyToTheirCounters() {
        MainActivity a = startPlaying();
        // Both drop chances are raised so the kill below is expected to drop a gem and a gold bar.
        a.diamondChance = 101;
        a.goldBarChance = 101;
        kill(a);
        assertEquals(7, a.coinSpawnView.getChildCount()); // 5 coins, a gem, a gold bar
        // Child order in coinSpawnView is coins first, then the gem, then the gold bar.
        View coin = a.coinSpawnView.getChildAt(0), gem = a.coinSpawnView.getChildAt(5), bar = a.coinSpawnView.getChildAt(6);
        // The gravestone is fetched before the wait, while it is still on the battlefield.
        ImageView grave = lastGravestone(a);

        // 2500 ms covers the 500 ms delay and 800 ms flight that each drop uses, plus the
        // collection step after it.
        idle(2500);
        assertEquals(0, a.coinSpawnView.getChildCount());
        assertEquals(10, a.totalCoins); // (5 * wave 1 + 5), in five coins of 2
        assertEquals(1, a.totalDiamonds);
        assertEquals(1, a.totalGoldBars);
        assertEquals("10", a.totalCoinsText.getText().toString());
        assertEquals("1", a.totalDiamondsText.getText().toString());
        assertEquals("1", a.totalGoldBarsText.getText().toString());
        // Each drop ends at its counter's screen x within half a pixel.
        assertEquals(screenX(a.totalCoinsText), coin.getX(), 0.5f);
        assertEquals(screenX(a.totalDiamondsText), gem.getX(), 0.5f);
        assertEquals(screenX(a.totalGoldBarsText), bar.getX(), 0.5f);
        assertNull(grave.getParent()); // the gravestone faded out
    }

    @Test
    public void killsAdvanceTheWaveAndAnUnlockWaitsForTheOpenTabToClose() {
        MainActivity a = startPlaying();
        // Wave 9 with one kill left, so the next kill ends the wave.
        a.currentWave = 9;
        a.waveKills = a.enemiesPerWave - 1;
        a.missChance = 0;
        a.tapDamage = 1_000_000;
        tap(a.battlefield);                     // while the arrow flies,
        tap(withText(a.bottomNav, "Towers")); // the player opens a tab
        idle(300);
        // The wave advances at once, even though the Towers tab is open.
        assertEquals(10, a.currentWave);
        assertEquals("10", a.currentWaveText.getText().toString());
        assertEquals(0, a.waveKills);
        assertEquals(0, a.waveProgressBar.getProgress());
        assertFalse(a.towerLocked.get(1)); // Magic Tower unlocks at wave 10
        assertNotEquals(View.VISIBLE, a.newUnlockPopup.getVisibility());

        // A second tap on Towers closes the tab, and the held popup then appears within 500 ms.
        tap(withText(a.bottomNav, "Towers"));
        idle(500);
        assertEquals(View.VISIBLE, a.newUnlockPopup.getVisibility());
        assertEquals("Stage 10 cleared!", a.newUnlockTitle.getText().toString());
        assertEquals("You unlocked Magic Tower!", a.newUnlockMsg.getText().toString());
        // The popup is closed so it can show the Spells message later.
        tap(a.newUnlockButton);
        idle(400);

        // Wave 25 to 26 is the Spells unlock, and maxWave follows the new wave.
        a.currentWave = 25;
        a.waveKills = a.enemiesPerWave - 1;
        kill(a);
        assertEquals(26, a.maxWave);
        assertEquals(View.VISIBLE, a.newUnlockPopup.getVisibility());
        assertEquals("You unlocked Spells!", a.newUnlockMsg.getText().toString());
    }

    @Test
    public void enemiesReachingTheCastleAboveWave15PushTheWaveBackByFive() {
        MainActivity a = startPlaying();
        tap(a.fastForwardSpeed);
        tap(a.fastForwardSpeed);
        a.currentWave = 18;
        // One escape short of the limit, so the next enemy to reach the castle triggers the push
        // back.
        a.escapedEnemies = a.escapeLimit - 1;
        List<LinearLayout> lanes = new ArrayList<>();
        // The loop copies enemyLayouts every 50 ms, so after the wave changes, lanes still holds
        // the enemies that were alive just before the reset.
        for (int t = 0; t < 12000 && a.currentWave == 18; t += 50) {
            lanes = new ArrayList<>(a.enemyLayouts);
            idle(50);
        }
        // The wave is pushed from 18 back to 13, and the popup names the new wave.
        assertEquals(13, a.currentWave);
        assertEquals("13", a.currentWaveText.getText().toString());
        assertEquals(View.VISIBLE, a.wavePopup.getVisibility());
        assertEquals(a.getString(R.string.wavePopupStr, 13), a.wavePopupText.getText().toString());
        // At least two enemies were on the lanes, and the reset detached each of them.
        assertTrue(lanes.size() >= 2);
        for (LinearLayout enemy : lanes) {
            assertNull(enemy.getParent()); // the lanes were cleared
        }
        assertEquals(0, a.escapedEnemies);
        assertEquals(1, a.multiplier); // the lane reset returns to x1
        assertEquals("1x", a.fastForwardSpeedTv.getText().toString());
    }

    @Test
    public void theSpeedButtonCyclesX1X2X3() {
        MainActivity a = startPlaying();
        // Each tap steps the multiplier and its label: 1 to 2, 2 to 3, then 3 back to 1.
        tap(a.fastForwardSpeed);
        assertEquals(2, a.multiplier);
        assertEquals("2x", a.fastForwardSpeedTv.getText().toString());
        tap(a.fastForwardSpeed);
        assertEquals(3, a.multiplier);
        assertEquals("3x", a.fastForwardSpeedTv.getText().toString());
        tap(a.fastForwardSpeed);
        assertEquals(1, a.multiplier);
        assertEquals("1x", a.fastForwardSpeedTv.getText().toString());
    }

    // ---- rules ----

    @Test
    public void towerShotsTakeAPercentOfHealthAndRollMissCritAndTheTypesDamageBoost() {
        MainActivity a = startPlaying();
        // Magic Tower is unlocked by hand, then hired into slot 0 as tower type 1.
        a.towerLocked.set(1, false);
        hireAndClose(a, 1); // Magic Tower (type 1) in slot 0, 150 damage
        ProgressBar bar = a.healthBars.get(0);
        // A tag of 1000 makes each percent a tenth of the damage.
        bar.setTag("1000");
        a.myTowerCritChances.set(0, 0); // no crits

        a.myTowerMissChances.set(0, 1000); // every shot misses
        shoot(a, 0);
        assertEquals(100, bar.getProgress());
        // A miss leaves the bar at 100 and shows Miss as the damage text.
        assertNotNull(damageText(a, "Miss"));

        a.myTowerMissChances.set(0, 0); // every shot hits
        shoot(a, 0);
        assertEquals(85, bar.getProgress()); // 150 of 1000 health

        // The boost is set at type index 1, Magic Tower's place in towerNames: 150 plus 50 percent
        // is 225, and 22.5 percent truncates to 22.
        a.towerDamageBoosts.set(1, 50L);
        shoot(a, 0);
        assertEquals(85 - 22, bar.getProgress()); // 225 of 1000, truncated

        a.myTowerCritChances.set(0, 1000); // every shot crits
        // A crit doubles the boosted 225 to 450, which shows in yellow and takes 45.
        shoot(a, 0);
        assertEquals(63 - 45, bar.getProgress()); // 450 of 1000
        TextView crit = damageText(a, "450");
        assertEquals(a.resolveColor(R.color.yellowColor), crit.getCurrentTextColor());
    }

    @Test
    public void theBombHitsEveryEnemyHalvingItsDamageForEachOtherEnemy() {
        MainActivity a = startPlaying();
        // x3 speed, so three enemies appear within the 4 s wait.
        tap(a.fastForwardSpeed);
        tap(a.fastForwardSpeed);
        a.towerLocked.set(4, false);
        hireAndClose(a, 4); // Bomb Tower, 400 damage
        a.myTowerMissChances.set(0, 0);
        a.myTowerCritChances.set(0, 0);
        until(() -> a.enemyLayouts.size() >= 3, 4000);
        // Only the target's tag is set to 1000, yet every bar loses a percent of it, as
        // TowerMoveEndTask computes.
        a.healthBars.get(0).setTag("1000");

        shoot(a, 0);
        assertEquals(60, a.healthBars.get(0).getProgress()); // 400 of the target's 1000
        assertEquals(80, a.healthBars.get(1).getProgress()); // 200
        assertEquals(90, a.healthBars.get(2).getProgress()); // 100
        // One explosion view is on the battlefield right after the hit, and none after a further
        // projectileDelay.
        assertEquals(1, explosions(a));
        idle(a.projectileDelay);
        assertEquals(0, explosions(a));

        // The splash kills the enemy in front of the target: the target and those behind still lose their share.
        until(() -> a.enemyLayouts.size() >= 4, 4000);
        List<ProgressBar> behind = new ArrayList<>(a.healthBars.subList(1, 4));
        // The front enemy is left at 10, so the first halving, 200 damage or 20 points, kills it
        // before the target is reached.
        a.healthBars.get(0).setProgress(10);
        behind.get(0).setTag("1000");
        // Shooting lane 1 targets the first of the saved bars; removal shifts the rest down, which
        // the list comparison checks.
        shoot(a, 1);
        assertEquals(behind, a.healthBars.subList(0, 3));
        assertEquals(60, behind.get(0).getProgress()); // the target: 200, as behind one enemy
        assertEquals(80, behind.get(1).getProgress()); // 100
        assertEquals(95, behind.get(2).getProgress()); // 50
    }

    @Test
    public void escapesAtWave15OrWhileInvincibleDoNotPushTheWaveBack() {
        MainActivity a = startPlaying();
        tap(a.fastForwardSpeed);
        tap(a.fastForwardSpeed);
        a.currentWave = 15;
        // Reaching the limit at wave 15 resets the counter but leaves the wave, speed and popup as
        // they were.
        a.escapedEnemies = a.escapeLimit - 1;
        escape(a);
        assertEquals(15, a.currentWave);
        assertEquals(0, a.escapedEnemies);
        assertNotEquals(View.VISIBLE, a.wavePopup.getVisibility());
        assertEquals(3, a.multiplier);

        // While invincible, an escape leaves even the counter untouched.
        a.invincibilityActive = true;
        a.currentWave = 20;
        a.escapedEnemies = a.escapeLimit - 1;
        escape(a);
        assertEquals(20, a.currentWave);
        assertEquals(a.escapeLimit - 1, a.escapedEnemies);
    }

    @Test
    public void aReachedChallengePaysItsDiamondsOnceAndShowsTheNextTarget() {
        MainActivity a = startPlaying();
        // With no diamond drops, totalDiamonds counts only challenge rewards.
        a.diamondChance = 0; // no diamond drops from the kills
        a.currentWave = 4;
        a.waveKills = a.enemiesPerWave - 1;
        kill(a);
        assertEquals(5, a.currentWave);
        assertEquals(5, a.totalDiamonds); // the first target, wave 5, pays 5
        assertEquals(1, a.challengeIndex);
        // The next challenge, wave 15 for 10 diamonds, shows with its progress bar at the current
        // wave.
        assertEquals("Reach wave 15", a.currentChallengeText.getText().toString());
        assertEquals("Reward: 10 diamonds", a.challengeRewardText.getText().toString());
        assertEquals(15, a.challengeProgress.getMax());
        assertEquals(5, a.challengeProgress.getProgress());

        // Reaching wave 6 pays nothing more and only moves the progress bar.
        a.waveKills = a.enemiesPerWave - 1;
        kill(a);
        assertEquals(6, a.currentWave);
        assertEquals(5, a.totalDiamonds);
        assertEquals(6, a.challengeProgress.getProgress());
    }

    @Test
    public void aWaveSkipAdvancesTheWaveByTwoToFive() {
        MainActivity a = startPlaying();
        // With waveSkipChance at 100 the test expects a skip on every wave end; from wave 1, a
        // jump of 2 to 5 lands on 3 to 6.
        a.waveSkipChance = 100;
        a.waveKills = a.enemiesPerWave - 1;
        kill(a);
        assertTrue(a.currentWave >= 3 && a.currentWave <= 6);

        // A jump from wave 25 passes wave 26 and still unlocks Spells.
        a.currentWave = 25;
        a.maxWave = 25;
        a.waveKills = a.enemiesPerWave - 1;
        kill(a);
        assertTrue(a.currentWave > 26);
        assertEquals("You unlocked Spells!", a.newUnlockMsg.getText().toString());
    }

    @Test
    public void theWavesLastEnemySpawnsOnceWhileTheLastKillIsAwaited() {
        MainActivity a = startPlaying();
        // One kill short of the wave's end, three spawn delays plus 100 ms add three enemies after
        // the first.
        a.waveKills = a.enemiesPerWave - 1;
        idle(3 * a.spawnDelay + 100);
        // Tag 225 is base 150 at wave 1: 150 + 150 * 1 / 2, where integer division gives 75.
        assertEquals(4, a.enemyLayouts.size());
        // After the first enemy of any kind, the last kind (base health 150) comes once; the rest are the first kind.
        assertEquals(1, a.healthBars.subList(1, 4).stream().filter(b -> b.getTag().equals("225")).count());
    }

    @Test
    public void bonusPercentsKeepTheirFraction() {
        MainActivity a = startPlaying();
        a.missChance = 0;
        a.critChance = 0;
        ProgressBar bar = a.healthBars.get(0);
        bar.setTag("1000");
        // A bonus of 150 is applied as 1.5 with its fraction kept, so 30 becomes 45, and 4.5
        // percent of 1000 truncates to 4.
        a.tapDamageBonus = 150;
        tap(a.battlefield);
        idle(300);
        assertNotNull(damageText(a, "45")); // 150% of the tap damage of 30
        assertEquals(96, bar.getProgress());

        a.tapDamageBonus = 50;
        // The bolt is triggered directly and checked after 50 ms.
        a.playBoltAnimation();
        idle(50);
        assertEquals(96 - 30, bar.getProgress()); // 20 times 50% of 30, of 1000 health

        // globalGoldBonus 150 turns the 10 coins of a wave-1 kill into 15.
        a.globalGoldBonus = 150;
        kill(a);
        idle(2500);
        assertEquals(15, a.totalCoins); // 150% of (5 * wave 1 + 5)
    }

    @Test
    public void formatNumberIsPlainBelow100000AndShortenedAbove() {
        MainActivity a = startPlaying();
        // Below 100000 the number keeps grouping commas; from 100000 it is divided down to two
        // decimals with k, M or B.
        assertEquals("99,999", a.formatNumber(99_999));
        assertEquals("100.00 k", a.formatNumber(100_000));
        assertEquals("1.23 M", a.formatNumber(1_234_567));
        assertEquals("2.50 B", a.formatNumber(2_500_000_000L));
    }

    // ---- helpers ----

    /** Hires the tower type at index through the Towers tab, then closes the tab. */
    private static void hireAndClose(MainActivity a, int type) {
        // Coins are set to exactly towerUnlockCost and the HUD refreshed before hiring.
        a.totalCoins = a.towerUnlockCost;
        a.updateHud();
        hire(a, type);
        tab(a, "Towers");
        // The tab call closes the Towers tab, and 500 ms lets it finish.
        idle(500);
    }

    /** The first hired tower fires one shot at the enemy in lane, as its attack loop does. */
    private static void shoot(MainActivity a, int lane) {
        int[] from = new int[2];
        int[] to = new int[2];
        ImageView tower = a.slotImages.get(0);
        tower.getLocationOnScreen(from);
        a.enemyLayouts.get(lane).getLocationOnScreen(to);
        // The shot starts at slot 0's image and ends at the lane's enemy; 300 ms lets it land and
        // its end task run.
        a.spawnProjectile(to[1], from, to, tower, 0, lane, 0);
        idle(300);
    }

    /** Kills the first enemy with one sure tap. */
    private static void kill(MainActivity a) {
        // Waits up to 3 s for an enemy, then forces a sure, huge tap.
        until(() -> !a.enemyLayouts.isEmpty(), 3000);
        a.missChance = 0;
        a.tapDamage = 1_000_000;
        LinearLayout enemy = a.enemyLayouts.get(0);
        tap(a.battlefield);
        idle(300);
        assertNull(enemy.getParent());
    }

    /** Waits until an enemy reaches the castle (no tower or tap removes one here). */
    private static void escape(MainActivity a) {
        List<LinearLayout> seen = new ArrayList<>();
        // addAll is false while no enemies exist, which stops the check there. Once enemies
        // appear, seen keeps every one ever listed, so an enemy that later drops off its parent
        // ends the wait.
        until(() -> seen.addAll(a.enemyLayouts) && seen.stream().anyMatch(e -> e.getParent() == null), 12000);
    }

    private static void until(BooleanSupplier done, long maxMs) {
        // Polls every 50 ms of idle time up to maxMs, then asserts once more, so a timeout fails
        // with the message "in time".
        for (long t = 0; t < maxMs && !done.getAsBoolean(); t += 50) {
            idle(50);
        }
        assertTrue("in time", done.getAsBoolean());
    }

    private static TextView damageText(MainActivity a, String text) {
        // Returns the first battlefield TextView whose text matches exactly, or null.
        for (int i = 0; i < a.battlefield.getChildCount(); i++) {
            View v = a.battlefield.getChildAt(i);
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
                return (TextView) v;
            }
        }
        return null;
    }

    private static int explosions(MainActivity a) {
        int n = 0;
        for (int i = 0; i < a.battlefield.getChildCount(); i++) {
            View v = a.battlefield.getChildAt(i);
            // Explosions are counted as the ImageViews whose background is an AnimationDrawable.
            if (v instanceof ImageView && v.getBackground() instanceof AnimationDrawable) n++;
        }
        return n;
    }

    private static ImageView lastGravestone(MainActivity a) {
        View last = a.battlefield.getChildAt(a.battlefield.getChildCount() - 1);
        // Walks back from the last child to the nearest ImageView without a background, taken as
        // the newest gravestone.
        while (!(last instanceof ImageView) || last.getBackground() != null) {
            last = a.battlefield.getChildAt(a.battlefield.indexOfChild(last) - 1);
        }
        return (ImageView) last;
    }

    private static int screenX(View v) {
        int[] xy = new int[2];
        // Screen x of the view, compared with drop positions.
        v.getLocationOnScreen(xy);
        return xy[0];
    }
}
