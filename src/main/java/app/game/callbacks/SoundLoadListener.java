/*
 * Sets soundLoaded when the SoundPool reports any load complete. The sample and status are
 * ignored, so the first finished load sets it.
 */
package app.game.callbacks;

import android.media.SoundPool;

import uk.lansadex.idletowers.MainActivity;

public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    public final MainActivity activity;

    public SoundLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        activity.soundLoaded = true;
    }
}
