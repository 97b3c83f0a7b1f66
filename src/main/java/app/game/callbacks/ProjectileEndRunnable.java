/*
 * Finishes one bolt strike. It stops the animation and takes the projectile view off the
 * battlefield. It calls playBoltAnimation again only while the active skill is still the bolt
 * skill. AttackTickRunnable posts it one second after each strike.
 */
package app.game.callbacks;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import java.util.Objects;

import uk.lansadex.idletowers.MainActivity;
import uk.lansadex.idletowers.R;

public final class ProjectileEndRunnable implements Runnable {
    public final MainActivity activity;
    public final AnimationDrawable animation;
    public final ImageView projectileView;

    public ProjectileEndRunnable(MainActivity activity, AnimationDrawable animation, ImageView projectileView) {
        this.activity = activity;
        this.animation = animation;
        this.projectileView = projectileView;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        AnimationDrawable animation = this.animation;
        ImageView projectileView = this.projectileView;
        Objects.requireNonNull(activity);
        animation.stop();
        activity.battlefield.removeView(projectileView);
        // The skill is matched by its display text, so activeSkill must hold exactly the string in
        // R.string.skill_bolt.
        if (activity.activeSkill.equals(activity.getString(R.string.skill_bolt))) {
            activity.playBoltAnimation();
        }
    }
}
