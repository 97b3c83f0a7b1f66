package app.game.callbacks;

import uk.lansadex.idletowers.MainActivity;

/**
 * Stores archerIcon's screen position in laneOrigin before enabling tap targeting, so the first
 * tap already sees it.
 */
public final class ButtonPositionRunnable implements Runnable {
    public final MainActivity activity;

    public ButtonPositionRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.archerIcon.getLocationOnScreen(activity.laneOrigin);
        activity.tapArea.setOnClickListener(new FirstEnemyTargetClickListener(activity));
    }
}
