/*
 * Shows the chest popup's continue control and re-enables the popup. A tap on the popup then
 * advances through the given values and options under this title.
 */
package app.game.callbacks;

import android.view.View;

import java.util.List;

import uk.lansadex.idletowers.MainActivity;

public final class RevealButtonTask implements Runnable {
    public final MainActivity activity;
    public final List values;
    public final List options;
    public final String title;

    public RevealButtonTask(MainActivity activity, List values, List options, String title) {
        this.activity = activity;
        this.values = values;
        this.options = options;
        this.title = title;
    }

    @Override
    public final void run() {
        activity.coContinue.setVisibility(View.VISIBLE);
        activity.enableViews(activity.chestPopup);
        // This replaces any earlier click listener on the popup.
        activity.chestPopup.setOnClickListener(new QueueAdvanceClickListener(activity, values, options, title));
    }
}
