/*
 * Closes the tower upgrades popup by scaling its content to zero, passing the popup itself to
 * animateScale, and then re-enables the menus.
 */
package app.game.callbacks;

import android.view.View;

import uk.lansadex.idletowers.MainActivity;

public final class PanelCloseClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public PanelCloseClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.animateScale(activity.upgradeTowerContent, 0.0f, 0.0f, activity.towerUpgradesPopup);
        activity.enableMenus();
    }
}
