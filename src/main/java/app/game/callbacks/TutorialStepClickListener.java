/*
 * Advances the tutorial one message per tap, playing the click sound. After the last message it
 * ends the tutorial and turns on play, menus and enemy spawning. Otherwise it may highlight a
 * bottom-bar control for the new step, locks the tutorial view and types the message out.
 */
package app.game.callbacks;

import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import uk.lansadex.idletowers.MainActivity;

public final class TutorialStepClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public TutorialStepClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.playSound(activity.buttonClickSoundId);
        // The index moves before the check, so the step handled is the one after the message just
        // read.
        activity.tutorialIndex++;
        // With 13 messages, the tap after message index 12 ends the tutorial.
        if (activity.tutorialIndex == activity.tutorialMessages.size()) {
            activity.gameRunning = true;
            activity.tutorialView.setVisibility(View.GONE);
            activity.enableMenus();
            activity.fingerPointer.setVisibility(View.GONE);
            activity.spawningEnabled = true;
            // Spawning starts with a random hero index from 0 to heroNames.size() - 1.
            activity.spawnEnemy(new Random().nextInt(activity.heroNames.size()));
        } else {
            View highlightTarget;
            int stepIndex = activity.tutorialIndex;
            // Each step highlights a control in bottomNav's first row by child position, so
            // reordering that row changes what each step points at. Unlisted steps call
            // highlightView not at all.
            if (stepIndex == 2 || stepIndex == 10) {
                highlightTarget = ((LinearLayout) activity.bottomNav.getChildAt(0)).getChildAt(2);
                activity.highlightView(highlightTarget);
            } else if (stepIndex == 3) {
                highlightTarget = ((LinearLayout) activity.bottomNav.getChildAt(0)).getChildAt(1);
                activity.highlightView(highlightTarget);
            } else if (stepIndex == 4) {
                highlightTarget = activity.fastForwardSpeed;
                activity.highlightView(highlightTarget);
            } else if (stepIndex == 5 || stepIndex == 11) {
                highlightTarget = ((LinearLayout) activity.bottomNav.getChildAt(0)).getChildAt(0);
                activity.highlightView(highlightTarget);
            } else if (stepIndex == 6 || stepIndex == 7) {
                highlightTarget = ((LinearLayout) activity.bottomNav.getChildAt(0)).getChildAt(3);
                activity.highlightView(highlightTarget);
            } else if (stepIndex == 8 || stepIndex == 9 || stepIndex == 12) {
                highlightTarget = ((LinearLayout) activity.bottomNav.getChildAt(0)).getChildAt(4);
                activity.highlightView(highlightTarget);
            }
            // The view stays disabled while the text is typed; PanelUpdateTask re-enables this
            // same view.
            activity.disableViews(activity.tutorialView);
            // A fresh builder keeps the new message from appending to the last one.
            activity.tutorialBuilder = new StringBuilder();
            // Type the next message out one character at a time
            activity.typeText(0, new ArrayList<>(Arrays.asList(activity.tutorialMessages.get(activity.tutorialIndex).split(""))));
        }
    }
}
