package app.game.callbacks;

import android.widget.ImageView;

import uk.lansadex.idletowers.MainActivity;
import uk.lansadex.idletowers.R;

/**
 * Flies a coin image to the coins counter's position from ScreenLocationTask, shrinking it to 20%.
 * Each index starts 50 ms later, so index 3 waits 650 ms. CoinCollectTask gets amount and count at
 * the end.
 */
public final class CoinFlyAwayTask implements Runnable {
    public final MainActivity activity;
    public final ImageView image;
    public final int index;
    public final long amount;
    public final int count;

    public CoinFlyAwayTask(MainActivity activity, ImageView image, int index, long amount, int count) {
        this.activity = activity;
        this.image = image;
        this.index = index;
        this.amount = amount;
        this.count = count;
    }

    @Override
    public final void run() {
        // Staggered by index, shrink the image while it flies to the stored screen location
        image.animate().setStartDelay(index * 50 + 500).x(activity.totalCoinsLocation[0])
                .y(activity.totalCoinsLocation[1] - activity.dimenPixels(R.dimen._14sdp)).scaleY(0.2F).scaleX(0.2F)
                .setDuration(800L).withEndAction(new CoinCollectTask(activity, amount, count, image)).start();
    }
}
