package app.game.callbacks;

import android.widget.ImageView;

import uk.lansadex.idletowers.MainActivity;

public final class ImageFadeInTask implements Runnable {
    public final MainActivity activity;
    public final ImageView image;

    public ImageFadeInTask(MainActivity activity, ImageView image) {
        this.activity = activity;
        this.image = image;
    }

    @Override
    public final void run() {
        // Fades the image to fully opaque over 500 ms; ImageFadeInEndTask runs when the fade ends.
        image.animate().alpha(1.0F).setDuration(500L).withEndAction(new ImageFadeInEndTask(activity, image)).start();
    }
}
