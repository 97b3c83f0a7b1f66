package app.game.callbacks;

import uk.lansadex.idletowers.MainActivity;

/**
 * Writes totalDiamondsText's screen coordinates into totalDiamondsLocation in place. The array keeps its
 * identity.
 */
public final class CoinViewPositionRunnable implements Runnable {
    public final MainActivity activity;

    public CoinViewPositionRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        int[] location = activity.totalDiamondsLocation;
        activity.totalDiamondsText.getLocationOnScreen(location);
    }
}
