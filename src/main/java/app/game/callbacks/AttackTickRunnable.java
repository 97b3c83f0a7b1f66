/*
 * Applies one bolt strike to every enemy on the battlefield. It starts the bolt animation and
 * sound, and works out one damage value from tapDamage and tapDamageBonus. Each health bar then
 * drops by that damage as a percent of its enemy's total health, the number is shown, and enemies
 * whose bar reaches zero are removed. enemyLayouts and healthBars are read at the same index, so
 * they must stay aligned. Last it posts ProjectileEndRunnable to uiHandler, which ends this
 * animation one second later.
 */
package app.game.callbacks;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import java.util.Objects;

import uk.lansadex.idletowers.MainActivity;
import uk.lansadex.idletowers.R;

public final class AttackTickRunnable implements Runnable {
    public final MainActivity activity;
    public final AnimationDrawable animation;
    public final ImageView view;

    public AttackTickRunnable(MainActivity activity, AnimationDrawable animation, ImageView view) {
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
        animation.start();
        int soundId = activity.boltSoundId;
        activity.playSound(soundId);
        long damage;
        // A bonus of zero or below leaves tapDamage unchanged. A positive bonus replaces the
        // damage rather than adding to it, so a bonus of 100 gives the same damage.
        if (activity.tapDamageBonus > 0) {
            damage = activity.tapDamage;
            // The bonus is a percent, so a bonus of 250 gives a factor of 2.5 and 50 gives 0.5.
            damage = (long) (activity.tapDamageBonus / 100.0 * damage);
        } else {
            damage = activity.tapDamage;
        }
        // Example: tapDamage 100 with a bonus of 250 gives 250, and times 20 gives 5000.
        damage = damage * 20L;
        for (int i = 0; i < activity.enemyLayouts.size(); i++) {
            int[] location = new int[2];
            activity.enemyLayouts.get(i).getLocationOnScreen(location);
            if (activity.healthBars.contains(activity.healthBars.get(i))) {
                // Each health bar's tag holds its enemy's total health as a decimal string.
                long totalHealth = Long.parseLong(activity.healthBars.get(i).getTag().toString());
                // With 5000 damage and a total of 50000, the bar drops by 10 points. The cast
                // truncates, so damage under 1% of total health moves the bar by 0.
                int percentDamage = (int) (((double) damage / (double) totalHealth) * 100.0d);
                int currentProgress = activity.healthBars.get(i).getProgress();
                int newProgress = currentProgress - percentDamage;
                activity.healthBars.get(i).setProgress(newProgress);
                int x = location[0] + activity.dimenPixels(R.dimen._15sdp);
                int y = location[1] + activity.dimenPixels(R.dimen._10sdp);
                activity.showDamageText(x, y, damage, false, activity.enemyLayouts.get(i));
            }
            if (activity.healthBars.get(i).getProgress() <= 0) {
                int enemiesBefore = activity.enemyLayouts.size();
                activity.removeEnemyAt(i, location);
                // The next enemy has moved down to index i, so it is checked next.
                if (activity.enemyLayouts.size() < enemiesBefore) i--;
            }
        }
        activity.uiHandler.postDelayed(new ProjectileEndRunnable(activity, animation, view), 1000L);
    }
}
