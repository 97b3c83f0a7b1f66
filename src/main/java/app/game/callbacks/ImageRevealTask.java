package app.game.callbacks;

import android.widget.ImageView;

import uk.lansadex.idletowers.MainActivity;

/**
 * The same 500 ms fade as ImageFadeInTask, but it ends with ImageRevealEndTask.
 */
public final class ImageRevealTask implements Runnable {
    public final MainActivity activity;
    public final ImageView image;

    public ImageRevealTask(MainActivity activity, ImageView image) {
        this.activity = activity;
        this.image = image;
    }

    @Override
    public final void run() {
        image.animate().alpha(1.0F).setDuration(500L).withEndAction(new ImageRevealEndTask(activity, image)).start();
    }
}
