package app.game.callbacks;

import uk.lansadex.idletowers.MainActivity;

public final class MainHeightInitializer implements Runnable {
    public final MainActivity activity;

    public MainHeightInitializer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // gameScreenHeight is set from the layout height only while it is still 0; once set, later
        // runs leave it unchanged.
        if (activity.gameScreenHeight == 0) {
            activity.gameScreenHeight = activity.gameScreen.getHeight();
        }
    }
}
