/*
 * Applies one hit's damage to an enemy when a projectile sprite arrives. The sprite is removed
 * first. If the enemy's layout and health bar are still tracked, damage is rolled from the miss,
 * bonus, fury and crit settings on MainActivity. The result lowers the bar and shows as floating
 * text near origin. A bar at or below zero hands laneIndex and origin to removeEnemyAt.
 */
package app.game.callbacks;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import uk.lansadex.idletowers.MainActivity;
import uk.lansadex.idletowers.R;

public final class CoinRewardTask implements Runnable {
    public final MainActivity activity;
    public final ImageView sprite;
    public final LinearLayout container;
    public final ProgressBar progressBar;
    public final boolean critical;
    public final int[] origin;
    public final int laneIndex;

    public CoinRewardTask(MainActivity activity, ImageView sprite, LinearLayout container,
                          ProgressBar progressBar, boolean critical, int[] origin, int laneIndex) {
        this.activity = activity;
        this.sprite = sprite;
        this.container = container;
        this.progressBar = progressBar;
        this.critical = critical;
        this.origin = origin;
        this.laneIndex = laneIndex;
    }

    @Override
    public final void run() {
        // The sprite is removed before the check, so it goes away even when the target is already
        // gone.
        activity.battlefield.removeView(sprite);
        if (!activity.enemyLayouts.contains(container) || !activity.healthBars.contains(progressBar)) {
            return;
        }

        // A miss roll gives 0. Otherwise a bonus is a percent of the tap damage: bonus 150 with
        // tapDamage 40 gives 60. furyMultiplier 0 yields 0 damage.
        long baseDamage = activity.randomInt(1, 100) < activity.missChance ? 0L
                : (activity.tapDamageBonus > 0L
                        ? (long) (activity.tapDamageBonus / 100.0 * activity.tapDamage)
                        : activity.tapDamage) * activity.furyMultiplier;

        boolean isCritical = false;
        // A crit is rolled only for a hit that landed, and it doubles that hit; isCritical styles
        // the floating text.
        if (baseDamage > 0L && activity.randomInt(1, 100) < activity.critChance) {
            baseDamage *= 2L;
            isCritical = true;
        }

        // The constructor's critical flag multiplies again, so a shot with a rolled crit deals 10
        // times its base.
        if (critical) {
            baseDamage *= 5L;
        }

        // Overflowed damage is clamped to the maximum
        if (baseDamage < 0L) {
            baseDamage = Long.MAX_VALUE;
        }

        if (activity.healthBars.contains(progressBar)) {
            // The tag holds the enemy's full health as a decimal string. Damage becomes whole
            // percentage points of the bar, so 30 damage on 200 health removes 15 points. Damage
            // under 1% is truncated to nothing.
            int healthBefore = (int) ((double) baseDamage / Long.parseLong(progressBar.getTag().toString()) * 100.0);
            progressBar.setProgress(progressBar.getProgress() - healthBefore);

            int x = origin[0] + activity.dimenPixels(R.dimen._15sdp);
            int y = origin[1] + activity.dimenPixels(R.dimen._10sdp);
            activity.showDamageText(x, y, baseDamage, isCritical, container);
        }

        if (progressBar.getProgress() <= 0) {
            activity.removeEnemyAt(laneIndex, origin);
        }
    }
}
