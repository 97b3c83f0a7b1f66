package app.game.callbacks;

import android.view.View;
import android.widget.LinearLayout;

import uk.lansadex.idletowers.MainActivity;

/**
 * Back button for the castle panel. It shrinks the panel to zero scale, passes newUnlockPopup to
 * animateScale, and re-enables the menus.
 */
public final class PanelBackListener implements View.OnClickListener {
    public final MainActivity activity;

    public PanelBackListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        LinearLayout newUnlockContent = activity.newUnlockContent;
        float scale = 0.0f;
        activity.animateScale(newUnlockContent, scale, scale, activity.newUnlockPopup);
        activity.enableMenus();
    }
}
