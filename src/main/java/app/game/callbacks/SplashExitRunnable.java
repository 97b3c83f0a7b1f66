/*
 * Leaves the splash screen by opening MainActivity and then finishing the splash activity, so
 * going back from the game does not return to the splash.
 */
package app.game.callbacks;

import android.content.Intent;

import java.util.Objects;

import uk.lansadex.idletowers.MainActivity;
import uk.lansadex.idletowers.Splash;

public final class SplashExitRunnable implements Runnable {
    public final Splash splash;

    public SplashExitRunnable(Splash splash) {
        this.splash = splash;
    }

    @Override
    public final void run() {
        Splash splash = this.splash;
        Objects.requireNonNull(splash);
        splash.startActivity(new Intent(splash, MainActivity.class));
        splash.finish();
    }
}
