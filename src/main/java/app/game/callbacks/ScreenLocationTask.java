package app.game.callbacks;

import uk.lansadex.idletowers.MainActivity;

public final class ScreenLocationTask implements Runnable {
    public final MainActivity activity;

    public ScreenLocationTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Writes the coins text's on-screen x, y into totalCoinsLocation, the target CoinFlyAwayTask
        // flies images to.
        activity.totalCoinsText.getLocationOnScreen(activity.totalCoinsLocation);
    }
}
