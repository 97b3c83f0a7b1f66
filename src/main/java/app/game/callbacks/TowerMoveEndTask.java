/*
 * End action of one projectile's flight. It reads the tower's slot data from the activity's
 * parallel lists by towerIndex and turns the miss roll, damage bonus, per-type boost and crit roll
 * into one damage number. It then lowers health bars: a Bomb Tower also spawns an explosion and
 * spreads damage over every live row, while any other tower hits only its target. Defeated rows go
 * to removeEnemyAt, and every damage number goes to showDamageText.
 */
package app.game.callbacks;

import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import uk.lansadex.idletowers.MainActivity;
import uk.lansadex.idletowers.R;

/**
 * Runs when a projectile arrives. It removes the projectile; if the target row and health bar
 * still exist, it rolls miss and crit, takes damage off as a percent of health, and removes
 * defeated targets.
 */
public final class TowerMoveEndTask implements Runnable {
    public final MainActivity activity;
    public final ImageView projectile;
    public final LinearLayout row;
    public final ProgressBar healthBar;
    /**
     * Slot index into myTowers and the slot lists myTowerDamage, myTowerMissChances and
     * myTowerCritChances.
     */
    public final int towerIndex;
    /**
     * Screen coordinates of the hit, x at index 0 and y at index 1; they place the explosion and
     * the single-target damage text.
     */
    public final int[] position;
    public final int range;
    /**
     * Lane passed to removeEnemyAt when a single target falls.
     */
    public final int laneIndex;

    /**
     * Stores the values only; all work happens in run, so the position array is read when the
     * projectile lands, not when the task is built.
     */
    public TowerMoveEndTask(MainActivity activity, ImageView projectile, LinearLayout row,
                           ProgressBar healthBar, int towerIndex, int[] position,
                           int range, int laneIndex) {
        this.activity = activity;
        this.projectile = projectile;
        this.row = row;
        this.healthBar = healthBar;
        this.towerIndex = towerIndex;
        this.position = position;
        this.range = range;
        this.laneIndex = laneIndex;
    }

    @Override
    public final void run() {
        // The projectile is removed first, whether or not the target still exists.
        activity.battlefield.removeView(projectile);
        // Another hit may already have removed the target; then the projectile just disappears.
        if (activity.enemyLayouts.contains(row) && activity.healthBars.contains(healthBar)) {
            if (activity.myTowers.get(towerIndex).equals("Bomb Tower")) {
                // The 15sdp shifts on x cancel, so the explosion lands at the hit x and 5sdp above
                // the hit y.
                int explosionX =
                        position[0] + activity.dimenPixels(R.dimen._15sdp);
                int explosionY =
                        position[1] + activity.dimenPixels(R.dimen._10sdp);
                // The cast needs bombtowerexplosionanim to resolve to an AnimationDrawable; any
                // other drawable throws ClassCastException.
                AnimationDrawable explosionAnimation =
                        (AnimationDrawable) activity.resolveDrawable(R.drawable.bombtowerexplosionanim);
                ImageView explosionView = new ImageView(activity);
                explosionView.setLayoutParams(new LinearLayout.LayoutParams(
                        activity.dimenPixels(R.dimen._40sdp),
                        activity.dimenPixels(R.dimen._40sdp)
                ));
                explosionView.setBackground(explosionAnimation);
                explosionView.setX(explosionX - activity.dimenPixels(R.dimen._15sdp));
                explosionView.setY(explosionY - activity.dimenPixels(R.dimen._15sdp));
                activity.battlefield.addView(explosionView);
                activity.playSound(activity.bombTowerSoundId);
                // Posting starts the animation after the view has been added to the battlefield.
                explosionView.post(
                        new StartAnimationRunnable(activity, explosionAnimation, explosionView)
                );
            }
            // Zero stands for a miss until a hit assigns the damage.
            long damage = 0;
            boolean isCrit = false;
            // A positive miss value means the shot only hits when the roll reaches it
            if (activity.myTowerMissChances.get(towerIndex)
                    - activity.myTowerMissChances.get(towerIndex) / 100 * activity.missChanceIncrease > 0) {
                // Both sides of the miss check scale the increase per hundred. A value of 200 with
                // an increase of 20 gives 200 - 2*20 = 160, and the shot hits only when the roll
                // is 160 or more.
                if (activity.randomInt(1, 1000)
                        >= activity.myTowerMissChances.get(towerIndex)
                        - activity.myTowerMissChances.get(towerIndex)
                        / 100 * activity.missChanceIncrease
                ) {
                    // A positive globalDamageBonus is divided by 100 as a long, so 250 doubles
                    // damage and 1 to 99 give zero. Both branches multiply by berserkMultiplier.
                    damage =
                            activity.globalDamageBonus <= 0L
                                    ? activity.myTowerDamage.get(towerIndex)
                                    * activity.berserkMultiplier
                                    : activity.globalDamageBonus / 100L
                                    * activity.myTowerDamage.get(towerIndex)
                                    * activity.berserkMultiplier;
                }
            } else {
                // A miss value at or below zero means every shot hits.
                damage =
                        activity.globalDamageBonus <= 0L
                                ? activity.myTowerDamage.get(towerIndex)
                                * activity.berserkMultiplier
                                : activity.globalDamageBonus / 100L
                                * activity.myTowerDamage.get(towerIndex)
                                * activity.berserkMultiplier;
            }
            // A miss leaves damage at 0, skipping boost and crit, but it still reaches the display
            // below.
            if (damage > 0L) {
                // These log lines report the boost list and the type index this slot maps to; they
                // leave damage unchanged.
                Log.e(
                        "Devlog",
                        "All damage boosts are: " + activity.towerDamageBoosts
                );
                Log.e(
                        "Devlog",
                        "This towers index is: "
                                + activity.towerNames.indexOf(activity.myTowers.get(towerIndex))
                );
                Log.e(
                        "Devlog",
                        "This towers name is: "
                                + activity.towerNames.get(
                                activity.towerNames.indexOf(activity.myTowers.get(towerIndex))
                        )
                );
                Log.e(
                        "Devlog",
                        "Damage boost should be: "
                                + activity.towerDamageBoosts.get(
                                activity.towerNames.indexOf(activity.myTowers.get(towerIndex))
                        )
                );
                // The boost is added as a percent in double math and then truncated, so damage 200
                // with boost 50 becomes 300.
                if (activity.towerDamageBoosts.get(
                        activity.towerNames.indexOf(activity.myTowers.get(towerIndex))) > 0L) {
                    // towerDamageBoosts is indexed by tower type, which is the position of the
                    // slot's name in towerNames, not by slot; BattleTest sets index 1 for Magic
                    // Tower.
                    damage = (long) (
                            (double) damage / 100.0
                                    * activity.towerDamageBoosts.get(
                                            activity.towerNames.indexOf(activity.myTowers.get(towerIndex))
                                    )
                                    + damage
                    );
                }
                // A crit needs a 1 to 1000 roll below the level plus the level-scaled increase; a
                // crit doubles damage.
                if (activity.randomInt(1, 1000)
                        < activity.myTowerCritChances.get(towerIndex)
                        + activity.myTowerCritChances.get(towerIndex) / 100 * activity.critChanceIncrease) {
                    // The crit threshold uses the same int per-hundred step, and a level of 0
                    // never crits. Doubling a long can overflow to a negative value, which the
                    // clamps further down catch.
                    damage *= 2;
                    isCrit = true;
                }
            }
            // Bomb damage reaches every live row. Each row other than the target halves damage
            // again, so the cut compounds as the loop goes on.
            if (activity.myTowers.get(towerIndex).equals("Bomb Tower")) {
                // Halving follows list order, not distance from the target: rows in front of the
                // target halve damage before the target is reached. With 400 damage and the target
                // at index 1, row 0 takes 200, the target 200, and the next rows 100 and 50.
                for (int i = 0; i < activity.enemyLayouts.size(); i++) {
                    // Each row's own screen position is read so its damage text appears over that
                    // row.
                    int[] enemyPos = new int[2];
                    activity.enemyLayouts.get(i).getLocationOnScreen(enemyPos);
                    if (activity.healthBars.contains(activity.healthBars.get(i))) {
                        if (activity.healthBars.get(i) != healthBar) {
                            damage /= 2L;
                        }
                        // A negative total is treated as overflow and clamped to Long.MAX_VALUE.
                        if (damage < 0L) {
                            damage = Long.MAX_VALUE;
                        }
                        // Each row loses damage as a percent of the health in the targeted bar's
                        // tag, so 500 damage against 2000 health removes 25.
                        int percent = (int) ((double) damage
                                / Long.parseLong(healthBar.getTag().toString()) * 100.0);
                        // The same percent comes off every row's bar, so rows of different health
                        // lose the same share.
                        activity.healthBars.get(i)
                                .setProgress(activity.healthBars.get(i).getProgress() - percent);
                        activity.showDamageText(
                                enemyPos[0] + activity.dimenPixels(R.dimen._15sdp),
                                enemyPos[1] + activity.dimenPixels(R.dimen._10sdp),
                                damage,
                                isCrit,
                                row
                        );
                    }
                    // This check runs for every row on each pass, so a row already at zero from an
                    // earlier shot is removed here too.
                    if (activity.healthBars.get(i).getProgress() <= 0) {
                        int enemiesBefore = activity.enemyLayouts.size();
                        // enemiesBefore lets the loop step back only when removeEnemyAt really
                        // shrank the list.
                        activity.removeEnemyAt(i, enemyPos);
                        // The next enemy has moved down to index i, so it is hit next.
                        if (activity.enemyLayouts.size() < enemiesBefore) i--;
                    }
                }
            } else {
                if (activity.healthBars.contains(healthBar)) {
                    // A negative total is treated as overflow and clamped before it is turned into
                    // a percent.
                    if (damage < 0L) {
                        damage = Long.MAX_VALUE;
                    }
                    // For example, 150 damage against a tag of 1000 is 15, taking a full bar from
                    // 100 to 85; a tag that is not a number throws NumberFormatException from
                    // parseLong.
                    int percent = (int) ((double) damage
                            / Long.parseLong(healthBar.getTag().toString()) * 100.0);
                    healthBar.setProgress(healthBar.getProgress() - percent);
                    activity.showDamageText(
                            position[0] + activity.dimenPixels(R.dimen._15sdp),
                            position[1] + activity.dimenPixels(R.dimen._10sdp),
                            damage,
                            isCrit,
                            row
                    );
                }
                // A bar that reaches zero or less removes its row at laneIndex.
                if (healthBar.getProgress() <= 0) {
                    // This runs even when the bar has already left healthBars, since the progress
                    // check sits outside the contains test.
                    activity.removeEnemyAt(laneIndex, position);
                }
            }
        }
    }
}
