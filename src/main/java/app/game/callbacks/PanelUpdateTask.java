/*
 * Re-enables the tutorial view through enableViews when run. TutorialStepClickListener disables
 * that view before typing each message.
 */
package app.game.callbacks;

import uk.lansadex.idletowers.MainActivity;

public final class PanelUpdateTask implements Runnable {
    public final MainActivity activity;

    public PanelUpdateTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.enableViews(activity.tutorialView);
    }
}
