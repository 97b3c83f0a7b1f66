/*
 * Sets the given view to GONE when run, so it is hidden and takes no layout space.
 */
package app.game.callbacks;

import android.view.View;

import uk.lansadex.idletowers.MainActivity;

public final class HideViewTask implements Runnable {
    public final MainActivity activity;
    public final View view;

    public HideViewTask(MainActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void run() {
        view.setVisibility(View.GONE);
    }
}
