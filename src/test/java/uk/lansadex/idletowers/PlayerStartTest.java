/*
 * Covers what a player meets from launch: the privacy panel and the delay on the splash screen,
 * the typed tutorial and its pointer, and coins earned while away. It also checks that the game
 * saves on back, pause, stop and destroy, that a full saved state loads and saves back key for
 * key, how saved lists are parsed, and when sounds play. Each test sets the "stats" preferences
 * before start, because the game reads its state from them at launch. startAway, typeToTheEnd and
 * write supply a saved offline time, a wait for tutorial typing and typed preference writes.
 */
package uk.lansadex.idletowers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.View;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Launch, the game screen, the tutorial, offline earnings, save and restore, sound. */
public class PlayerStartTest extends GameTest {
    @Test
    public void policyPageOpensInABrowserAndALaterLaunchSkipsThePanel() {
        // Agreeing on the first splash must persist, so the later splash hides the panel.
        Splash first = Robolectric.buildActivity(Splash.class).setup().get();
        tap(withText(first.policyLayout, "Privacy policy"));
        Intent browser = shadowOf(first).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://studio.example/privacy/", browser.getDataString());
        tap(withText(first.policyLayout, "Agree"));

        Splash later = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(View.GONE, later.policyLayout.getVisibility());
        // The splash waits between 1400 and 1600 ms of looper time: nothing has started after
        // 1400, and MainActivity has started and the splash is finishing after 200 ms more.
        idle(1400);
        assertNull(shadowOf(later).getNextStartedActivity());
        idle(200);
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    @Test
    public void tutorialTypesEachMessagePointsAtItsControlThenStartsTheGame() {
        MainActivity game = start();
        String typed = game.tutorialMessageText.getText().toString();
        // Right after start the first message is only partly typed, and the panel refuses taps
        // until typing ends.
        assertTrue(typed, !typed.isEmpty() && typed.length() < game.tutorialMessages.get(0).length());
        assertFalse(game.tutorialView.isEnabled());
        // What each message speaks of: a tab of the bottom bar by its tag, or the speed button.
        Object[] pointsAt = {null, null, "Runes", "Towers", game.fastForwardSpeed, "Kingdom",
                "Spells", "Spells", "Store", "Store", "Runes", "Kingdom", "Store"};
        // Entry step names the target after tapping past message step - 1. Entries 0 and 1 are
        // null, so the pointer stays invisible for the first two messages. Entries 6 and 7 both
        // name Spells, and entries 8 and 9 both name Store.
        for (int step = 1; step < pointsAt.length; step++) {
            typeToTheEnd(game);
            assertEquals(game.tutorialMessages.get(step - 1), game.tutorialMessageText.getText().toString());
            tap(game.tutorialView);
            if (pointsAt[step] == null) {
                assertEquals(View.INVISIBLE, game.fingerPointer.getVisibility());
            } else {
                View target = pointsAt[step] instanceof View ? (View) pointsAt[step] : game.bottomNav.findViewWithTag(pointsAt[step]);
                int[] at = new int[2];
                target.getLocationOnScreen(at);
                assertEquals(View.VISIBLE, game.fingerPointer.getVisibility());
                // The pointer sits 10sdp right of the target and 30sdp above it, within half a
                // pixel.
                assertEquals("step " + step, at[0] + game.dimenPixels(R.dimen._10sdp), game.fingerPointer.getX(), 0.5f);
                assertEquals("step " + step, at[1] - game.dimenPixels(R.dimen._30sdp), game.fingerPointer.getY(), 0.5f);
            }
        }
        typeToTheEnd(game);
        // The last message shows after the loop, and the game only runs once it is tapped away,
        // which spawns one enemy.
        assertEquals(game.getString(R.string.tutorialMessage13), game.tutorialMessageText.getText().toString());
        assertFalse(game.gameRunning);
        tap(game.tutorialView);
        assertTrue(game.gameRunning);
        assertEquals(View.GONE, game.tutorialView.getVisibility());
        assertEquals(View.GONE, game.fingerPointer.getVisibility());
        assertEquals(1, game.enemyLayouts.size());
    }

    @Test
    public void aLaterStartPaysTheCoinsEarnedWhileAway() {
        // 90 minutes 30 seconds away reads as 1 h 30 min, and only whole minutes pay: 90 × 50 =
        // 4500 coins at wave 10.
        MainActivity game = startAway(90 * 60_000L + 30_000L);
        assertEquals(View.VISIBLE, game.idlePopup.getVisibility());
        assertEquals(game.getString(R.string.idleTimeStr, 1, 30), game.idleTimeText.getText().toString());
        // Wave 10 pays 10 * 5 coins a minute.
        assertEquals(game.getString(R.string.idleCoinsEarnedStr, game.formatNumber(4500)), game.idleCoinsText.getText().toString());
        tap(game.idleButton);
        // The claim shows only after the popup closes, adding 4500 to the saved 100.
        idle(400);
        assertEquals(100 + 4500, game.totalCoins);
        assertEquals(View.GONE, game.idlePopup.getVisibility());
    }

    @Test
    public void offlineCoinsNeedAMinuteAwayAndStopAt240Minutes() {
        // 45 s: the game reads the real clock, so this stays under a minute however long the start takes.
        assertFalse(startAway(45_000L).idlePopup.isShown());

        // 300 minutes shows as 5 h 0 min, but pays only for the cap: 240 × 50 = 12000.
        MainActivity game = startAway(300 * 60_000L);
        assertEquals(game.getString(R.string.idleTimeStr, 5, 0), game.idleTimeText.getText().toString());
        assertEquals(game.getString(R.string.idleCoinsEarnedStr, game.formatNumber(240 * 50)), game.idleCoinsText.getText().toString());
    }

    @Test
    public void backPauseStopAndDestroyEachSaveTheGame() {
        MainActivity game = startPlaying();
        game.totalCoins = 1;
        // A full back press, down then up, must save before the activity goes. Each later
        // lifecycle step gets a fresh value, so a write from an earlier step cannot pass the next
        // check.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, stats().getLong("totalCoins", 0));
        game.totalCoins = 2;
        controller.pause();
        assertEquals(2, stats().getLong("totalCoins", 0));
        game.totalCoins = 3;
        controller.stop();
        assertEquals(3, stats().getLong("totalCoins", 0));
        game.totalCoins = 4;
        controller.destroy();
        assertEquals(4, stats().getLong("totalCoins", 0));
    }

    @Test
    public void aSavedGameComesBackWhole() {
        // The rune is stored under its display string, so the saved name must be the app's
        // resource.
        String rune = RuntimeEnvironment.getApplication().getString(R.string.artefact_coinsStr);
        Map<String, Object> saved = new HashMap<>();
        saved.put("towerLevelsStr", "2/1/1/1/1/3");
        saved.put("towerLockedStr", "false/false/true/true/true/false");
        saved.put("towerPiecesStr", "4/0/0/0/0/7");
        saved.put("towerPiecesNeededStr", "15/10/10/10/10/10");
        saved.put("towerDamageBoostsStr", "50/0/0/0/0/0");
        saved.put("myTowersStr", "Archer Tower/Magic Tower");
        saved.put("myTowersLevelsStr", "3/2");
        saved.put("myTowersProgressStr", "4/1");
        saved.put("myTowerDamageStr", "120/90");
        saved.put("myTowerAttackSpeedStr", "1100/1700");
        saved.put("myTowersUpgradeCostStr", "300/200");
        saved.put("myRunesStr", rune);
        saved.put("myRuneLevelsStr", "2");
        saved.put("myRuneBoostsStr", "150");
        saved.put("myRuneUpgradeCostStr", "30");
        saved.put("skillUnlockedStr", "false/false/false/false/true");
        saved.put("skillAvailableStr", "true/false/true/false/true");
        saved.put("skillCooldownTimeRemainingStr", "1000/2000/3000/4000/0");
        // Longs count up from 1000 and ints from 2, so a value swapped between keys, or a type
        // changed on save, breaks the final equality. currentWave is the first int, so the wave
        // label reads "2".
        String[] longs = {"totalCoins", "totalDiamonds", "totalGoldBars", "newRuneCost", "globalGoldBonus",
                "globalDamageBonus", "tapDamageBonus", "castleUpgradeCost", "towerUnlockCost", "adBoostLength",
                "prestigeBoost", "starterCash"};
        for (int i = 0; i < longs.length; i++) {
            saved.put(longs[i], 1000L + i);
        }
        String[] ints = {"currentWave", "maxWave", "tapDamage", "castleLevel", "castleProgress", "goldBarChance",
                "diamondChance", "towerUpgradeCostReduction", "enemyHpDecrease", "missChanceIncrease",
                "critChanceIncrease", "attackSpeedBonus", "prestigeLevel", "waveSkipChance"};
        for (int i = 0; i < ints.length; i++) {
            saved.put(ints[i], 2 + i);
        }
        saved.put("currentChallenge", 1);
        saved.put("freeChestAvailable", false);
        saved.put("seenTutorial", true);
        saved.put("purchasesStarterPack", true);
        saved.put("purchasesPremiumPack", true);
        // write also stores systemTime as now, so no offline popup appears.
        write(saved);

        MainActivity game = start();
        assertTrue(game.gameRunning);
        assertEquals(Arrays.asList("Archer Tower", "Magic Tower"), game.myTowers);
        assertEquals(Collections.singletonList(rune), game.myRunes);
        assertEquals(Arrays.asList(true, false, true, false, true), game.skillAvailable);
        assertEquals(Arrays.asList(1000L, 2000L, 3000L, 4000L, 0L), game.skillCooldownRemaining);
        assertTrue(game.purchasedStarterPack && game.purchasedPremiumPack);
        assertEquals(View.GONE, game.starterPackWrap.getVisibility());
        assertEquals(View.GONE, game.premiumPackWrap.getVisibility());
        assertEquals("2", game.currentWaveText.getText().toString());

        // What the restored game saves again is what it started from, key by key.
        controller.pause();
        // systemTime and freeChestTimeRemaining are dropped before comparing. What remains must
        // equal the input exactly, with no key added or lost and every value keeping its type.
        Map<String, Object> again = new HashMap<>(stats().getAll());
        again.keySet().removeAll(Arrays.asList("systemTime", "freeChestTimeRemaining"));
        assertEquals(saved, again);
    }

    @Test
    public void savedListsIgnoreSpacesAroundSlashesAndReadEmptyAsNone() {
        stats().edit().putBoolean("seenTutorial", true).putLong("systemTime", System.currentTimeMillis())
                .putString("towerLevelsStr", "2 / 3/1 /1/ 1/1").putString("myTowersStr", "").putString("myRunesStr", "").commit();
        MainActivity game = start();
        assertEquals(Arrays.asList(2, 3, 1, 1, 1, 1), game.towerLevels);
        assertTrue(game.myTowers.isEmpty() && game.myRunes.isEmpty());

        controller.pause();
        // Saving writes the normal form back, without spaces, and an empty list as an empty
        // string.
        assertEquals("2/3/1/1/1/1", stats().getString("towerLevelsStr", null));
        assertEquals("", stats().getString("myTowersStr", null));
        assertEquals("", stats().getString("myRunesStr", null));
    }

    @Test
    public void soundsLoadOnStartAndResumeAndPlayOnlyWhenOnAndLoaded() {
        MainActivity game = startPlaying();
        SoundPool pool = game.soundPool;
        // Before the pool reports the click loaded, a tap plays nothing.
        tap(game.fastForwardSpeed);
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.buttonclick));

        shadowOf(pool).notifyResourceLoaded(R.raw.buttonclick, true);
        tap(game.fastForwardSpeed);
        // Once loaded, the click plays with a left volume of 0.5.
        assertEquals(0.5f, shadowOf(pool).getResourcePlaybacks(R.raw.buttonclick).get(0).leftVolume, 0f);

        tap(game.bottomNav.findViewWithTag("Kingdom"));
        // Sound off stops playback, and the button's label follows its state.
        tap(game.volumeButton);
        assertEquals(game.getString(R.string.soundOffStr), game.volumeButton.getText().toString());
        shadowOf(pool).clearPlayed();
        tap(game.fastForwardSpeed);
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.buttonclick));
        tap(game.volumeButton);
        assertEquals(game.getString(R.string.soundOnStr), game.volumeButton.getText().toString());

        // Pausing and resuming makes a new pool. No load notice is sent to it, yet the click plays
        // after the next tap.
        controller.pause().resume();
        assertNotSame(pool, game.soundPool);
        tap(game.fastForwardSpeed);
        assertTrue(shadowOf(game.soundPool).wasResourcePlayed(R.raw.buttonclick));
    }

    /** Starts a game last saved at wave 10 with 100 coins, awayMs before now. */
    private MainActivity startAway(long awayMs) {
        // Wave 10 and 100 coins set the offline rate and the starting balance that
        // aLaterStartPaysTheCoinsEarnedWhileAway checks.
        stats().edit().putBoolean("seenTutorial", true).putInt("currentWave", 10).putLong("totalCoins", 100)
                .putLong("systemTime", System.currentTimeMillis() - awayMs).commit();
        return start();
    }

    /** Lets a tutorial message finish typing: the panel takes taps again once it has. */
    private static void typeToTheEnd(MainActivity game) {
        // At most 100 steps of 100 ms, 10 s of looper time; if the panel is still disabled after
        // that, the caller's next assert fails.
        for (int i = 0; i < 100 && !game.tutorialView.isEnabled(); i++) {
            idle(100);
        }
    }

    private static void write(Map<String, Object> values) {
        SharedPreferences.Editor editor = stats().edit();
        editor.putLong("systemTime", System.currentTimeMillis());
        for (Map.Entry<String, Object> e : values.entrySet()) {
            // The value's type picks the editor method, matching how the game reads each key. Any
            // value that is not a String, Long or Integer is cast to Boolean.
            if (e.getValue() instanceof String) {
                editor.putString(e.getKey(), (String) e.getValue());
            } else if (e.getValue() instanceof Long) {
                editor.putLong(e.getKey(), (Long) e.getValue());
            } else if (e.getValue() instanceof Integer) {
                editor.putInt(e.getKey(), (Integer) e.getValue());
            } else {
                editor.putBoolean(e.getKey(), (Boolean) e.getValue());
            }
        }
        editor.commit();
    }
}
