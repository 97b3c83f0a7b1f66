/*
 * Writes copperImageView's on-screen x and y into copperScreenLocation, replacing the last values.
 * The array needs at least two slots.
 */
package app.game.callbacks;

import uk.lansadex.idletowers.MainActivity;

public final class ViewLocationTask implements Runnable {
    public final MainActivity activity;

    public ViewLocationTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.copperImageView.getLocationOnScreen(activity.copperScreenLocation);
    }
}
