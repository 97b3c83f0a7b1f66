package app.game.callbacks;

import android.view.View;

import uk.lansadex.idletowers.MainActivity;
import uk.lansadex.idletowers.R;

/**
 * Click listener that cycles through the global game speed multiplier
 * settings. Each tap advances the multiplier (1x -> 2x -> 3x -> 1x)
 * and updates the fast forward button label accordingly.
 */
public final class MultiplierToggleListener implements View.OnClickListener {
    public final MainActivity activity;

    public MultiplierToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.playSound(activity.buttonClickSoundId);
        // multiplier divides the fade timings, so it must stay 1 or more.
        if (activity.multiplier == 1) {
            activity.multiplier = 2;
            activity.fastForwardSpeedTv.setText(R.string.x2Str);
        } else if (activity.multiplier == 2) {
            activity.multiplier = 3;
            activity.fastForwardSpeedTv.setText(R.string.x3Str);
        } else {
            activity.multiplier = 1;
            activity.fastForwardSpeedTv.setText(R.string.x1Str);
        }
    }
}
