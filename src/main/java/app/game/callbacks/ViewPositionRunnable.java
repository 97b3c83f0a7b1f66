package app.game.callbacks;

import uk.lansadex.idletowers.MainActivity;

/**
 * Copies pathway's screen position into pathwayLocation. The array is filled in place, not
 * replaced.
 */
public final class ViewPositionRunnable implements Runnable {
    public final MainActivity activity;

    public ViewPositionRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.pathway.getLocationOnScreen(activity.pathwayLocation);
    }
}
