/*
 * Hides bannerText with a 400 ms slide-up and sets bannerShown false right away. Code that checks
 * the flag therefore sees the banner as gone while the slide is still playing.
 */
package app.game.callbacks;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.Objects;

import uk.lansadex.idletowers.MainActivity;

public final class SlideOutUpRunnable implements Runnable {
    public final MainActivity activity;

    public SlideOutUpRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        Objects.requireNonNull(activity);
        YoYo.with(Techniques.SlideOutUp)
            .duration(400L)
            .playOn(activity.bannerText);
        activity.bannerShown = false;
    }
}
