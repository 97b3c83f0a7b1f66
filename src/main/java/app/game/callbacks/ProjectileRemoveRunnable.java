/*
 * Cleans up a projectile by stopping its frame animation and removing its view from the
 * battlefield. Unlike ProjectileEndRunnable, it never checks the active skill and never starts
 * another strike.
 */
package app.game.callbacks;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import java.util.Objects;

import uk.lansadex.idletowers.MainActivity;

public final class ProjectileRemoveRunnable implements Runnable {
    public final MainActivity activity;
    public final AnimationDrawable animation;
    public final ImageView view;

    public ProjectileRemoveRunnable(MainActivity activity, AnimationDrawable animation, ImageView view) {
        this.activity = activity;
        this.animation = animation;
        this.view = view;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        AnimationDrawable animation = this.animation;
        ImageView view = this.view;
        Objects.requireNonNull(activity);
        animation.stop();
        activity.battlefield.removeView(view);
    }
}
