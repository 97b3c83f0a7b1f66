package app.game.callbacks;

import android.view.View;

import uk.lansadex.idletowers.MainActivity;

/**
 * Closes tbPopupContent with a scale-to-zero animation and re-enables menus; nothing is granted.
 */
public final class ResetClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ResetClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.animateScale(activity.tbPopupContent, 0.0f, 0.0f, activity.tbPopup);
        activity.enableMenus();
    }
}
