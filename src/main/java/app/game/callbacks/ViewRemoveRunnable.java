/*
 * Removes one image view from the battlefield when run. Unlike ProjectileRemoveRunnable, it stops
 * no animation first.
 */
package app.game.callbacks;

import android.widget.ImageView;

import uk.lansadex.idletowers.MainActivity;

public final class ViewRemoveRunnable implements Runnable {
    public final MainActivity activity;
    public final ImageView view;

    public ViewRemoveRunnable(MainActivity activity, ImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        ImageView view = this.view;
        activity.battlefield.removeView(view);
    }
}
