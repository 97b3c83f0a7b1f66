package app.game.callbacks;

import uk.lansadex.idletowers.MainActivity;

/**
 * Stores castleImage's screen position in castleLocation before enabling tap targeting, so the first
 * tap already sees it.
 */
public final class ButtonPositionRunnable implements Runnable {
    public final MainActivity activity;

    public ButtonPositionRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.castleImage.getLocationOnScreen(activity.castleLocation);
        activity.battlefield.setOnClickListener(new FirstEnemyTargetClickListener(activity));
    }
}
