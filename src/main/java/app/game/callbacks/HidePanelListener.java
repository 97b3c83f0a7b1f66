/*
 * Click handler that calls the activity's prestige with false.
 */
package app.game.callbacks;

import android.view.View;

import uk.lansadex.idletowers.MainActivity;

public final class HidePanelListener implements View.OnClickListener {
    public final MainActivity activity;

    public HidePanelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.prestige(false);
    }
}
