/*
 * Runs the activity's bolt animation, wrapped as a Runnable so it can be scheduled.
 */
package app.game.callbacks;

import uk.lansadex.idletowers.MainActivity;

public final class TriggerBoltTask implements Runnable {
    public final MainActivity activity;

    public TriggerBoltTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.playBoltAnimation();
    }
}
