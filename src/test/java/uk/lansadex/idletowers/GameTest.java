/*
 * Base class for the game's Robolectric tests: a phone-sized screen, frames that wait for looper
 * time, and helpers that act as a player would. start and startPlaying build MainActivity through
 * its whole start-up and keep the controller, so a test can later pause, stop or destroy that
 * activity. tap, withText, tab and hire drive the screen, and idle moves the main looper's clock
 * so timers, animations and posted work run.
 */
package uk.lansadex.idletowers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/** The host's part for the game's tests: a phone-sized screen, frames every 20 ms, time passing on the main looper. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class GameTest {
    protected ActivityController<MainActivity> controller;

    @Before
    public void frames() {
        // Frames run when the looper reaches their time, as on a device, instead of at once.
        ShadowChoreographer.setPaused(true);
        // With frames paused and 20 ms apart, an animation advances only as idle passes time.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(20));
    }

    /** The "stats" preferences the game saves to and starts from. */
    protected static SharedPreferences stats() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("stats", Context.MODE_PRIVATE);
    }

    /** Lets ms of time pass on the main looper. */
    protected static void idle(long ms) {
        // Time moves in whole 50 ms steps, so a request that is not a multiple of 50 rounds up:
        // idle(30) runs one step and idle(20500) runs 410. idle(0) does nothing.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** A player's tap: only a shown, enabled view takes it. */
    protected static void tap(View view) {
        // Refusing hidden or disabled views keeps a test from pressing a control the player could
        // not reach.
        assertTrue("tapped view is shown", view.isShown());
        assertTrue("tapped view is enabled", view.isEnabled());
        view.performClick();
        // The 50 ms that follow let the click's posted work and short animations run before the
        // caller checks anything.
        idle(50);
    }

    /** The one view under root that shows text, as a player finds a button by its word. */
    protected static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text that contains the word, ignoring case, so the next step
        // keeps only exact matches. Every match is cast to TextView.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(view -> !((TextView) view).getText().toString().equals(text));
        assertTrue(text + " shown once", found.size() == 1);
        return found.get(0);
    }

    /** Taps the bottom bar's tab whose tag is name. */
    protected static void tab(MainActivity game, String name) {
        // The tabs are tagged views inside the first child of bottomNav.
        tap(((ViewGroup) game.bottomNav.getChildAt(0)).findViewWithTag(name));
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Opens Towers and hires the tower type at index through the add-tower button and the picker. */
    protected static void hire(MainActivity game, int type) {
        tab(game, "Towers");
        // The click goes to the label's parent, the add-tower button that holds the text.
        tap((View) withText(game.towersListWrap, game.getString(R.string.newTowerStr)).getParent());
        tap(game.selectNewTowerWrap.getChildAt(type));
        tap(game.towerSelectBuyTower);
    }

    /** Starts the game screen as Splash does; a first start shows the tutorial. */
    protected MainActivity start() {
        // setup() takes the activity through create, start, resume and visible; the next 100 ms
        // let its posted start-up work run.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(100);
        return controller.get();
    }

    /** Starts a game whose tutorial was seen on an earlier run, so it runs at once. */
    protected MainActivity startPlaying() {
        // Saving systemTime as now keeps the away time under a minute, so no offline-earnings
        // popup covers the game.
        stats().edit().putBoolean("seenTutorial", true).putLong("systemTime", System.currentTimeMillis()).commit();
        return start();
    }
}
