/*
 * Advances a chest reward queue on tap. The head of the item and label lists is dropped together
 * and chestItemCount counts the step. An emptied queue hides the chest popup and re-enables menus;
 * otherwise the continue control is hidden, the popup's views are disabled, and the next reward is
 * shown with the same message.
 */
package app.game.callbacks;

import android.view.View;

import java.util.List;

import uk.lansadex.idletowers.MainActivity;

/** Click listener that advances the chest queue. */
public final class QueueAdvanceClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final List items;
    public final List labels;
    public final String message;

    public QueueAdvanceClickListener(MainActivity activity, List items,
                                     List labels, String message) {
        this.activity = activity;
        this.items = items;
        this.labels = labels;
        this.message = message;
    }

    @Override
    public final void onClick(View vv) {
        // Both lists must hold at least one entry and stay the same length, since remove(0) throws
        // on an empty list.
        items.remove(0);
        labels.remove(0);
        activity.chestItemCount++;
        if (items.isEmpty()) {
            activity.chestPopup.setVisibility(View.GONE);
            activity.enableMenus();
        } else {
            activity.coContinue.setVisibility(View.INVISIBLE);
            activity.disableViews(activity.chestPopup);
            activity.showChestReward(items, labels, message);
        }
    }
}
