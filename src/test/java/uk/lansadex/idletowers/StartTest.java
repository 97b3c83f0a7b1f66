/*
 * Walks a first launch: the splash shows its policy and starts nothing by itself, agreeing starts
 * MainActivity and finishes the splash, and the game built from that intent opens on the first
 * tutorial message with one tower choice per tower name.
 */
package uk.lansadex.idletowers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start: the policy on a first launch, then the game screen with its tutorial. */
public class StartTest extends GameTest {
    @Test
    public void agreeingToThePolicyOpensTheGameWithItsTutorial() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(View.VISIBLE, splash.policyLayout.getVisibility());
        // Three seconds pass without consent, and still no activity has been started.
        idle(3000);
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        tap(withText(splash.policyLayout, "Agree"));
        // The start is delayed, so the looper is advanced past it before the intent is read.
        idle(1600);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The game is built from the splash's own intent, so it sees exactly what the splash sent.
        MainActivity game = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(3000);
        assertEquals(View.VISIBLE, game.tutorialView.getVisibility());
        assertEquals(game.getString(R.string.tutorialMessage1), game.tutorialMessageText.getText().toString());
        assertEquals(game.towerNames.size(), game.selectNewTowerWrap.getChildCount());
    }
}
