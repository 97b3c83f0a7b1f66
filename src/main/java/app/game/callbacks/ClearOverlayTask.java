/*
 * Closes the open tab: it hides currentTab, clears it and re-enables the bottom navigation. If a
 * stage unlock is flagged, it is then shown once with its stored stage, title and icon, and the
 * flag is cleared first.
 */
package app.game.callbacks;

import android.view.View;

import uk.lansadex.idletowers.MainActivity;

public final class ClearOverlayTask implements Runnable {
    public final MainActivity activity;

    public ClearOverlayTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.currentTab.setVisibility(View.GONE);
        activity.currentTab = null;
        activity.enableViews(activity.bottomNav);
        if (activity.unlockPending) {
            activity.unlockPending = false;
            activity.showStageCleared(activity.pendingUnlockStage, activity.pendingUnlockTitle, activity.pendingUnlockIcon);
        }
    }
}
