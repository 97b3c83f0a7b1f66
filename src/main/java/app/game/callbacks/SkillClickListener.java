/*
 * Starts the skill at skillIndex when no skill is running and that skill is available. Its
 * duration timer starts, its label turns yellow and activeSkill is set. The skill's name, matched
 * against string resources, picks its effect: raising a multiplier, or triggering arrow rain or
 * the bolt animation.
 */
package app.game.callbacks;

import android.view.View;

import uk.lansadex.idletowers.MainActivity;
import uk.lansadex.idletowers.R;

public final class SkillClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int skillIndex;

    public SkillClickListener(MainActivity activity, int skillIndex) {
        this.activity = activity;
        this.skillIndex = skillIndex;
    }

    @Override
    public final void onClick(View view) {
        // skillRunning blocks every further skill while set, and this class never clears it. This
        // skill's skillAvailable entry is cleared after use.
        if (!activity.skillRunning && activity.skillAvailable.get(skillIndex)) {
            activity.skillDurationTimers.get(skillIndex).start();
            activity.skillLabels.get(skillIndex).setTextColor(activity.resolveColor(R.color.yellowColor));
            activity.skillRunning = true;
            activity.activeSkill = activity.skillNames.get(skillIndex);
            // Names are compared with the localized strings, so skillNames must hold the same
            // resource text. A name matching none still starts the timer and uses up the skill.
            if (activity.activeSkill.equals(activity.getString(R.string.skill_fury))) {
                activity.furyMultiplier++;
            } else if (activity.activeSkill.equals(activity.getString(R.string.skill_arrowrain))) {
                activity.triggerArrowRain();
            } else if (activity.activeSkill.equals(activity.getString(R.string.skill_bolt))) {
                activity.playBoltAnimation();
            } else if (activity.activeSkill.equals(activity.getString(R.string.skill_berserk))) {
                activity.berserkMultiplier++;
            } else if (activity.activeSkill.equals(activity.getString(R.string.skill_blessing))) {
                activity.blessingMultiplier++;
            }
            activity.skillAvailable.set(skillIndex, false);
        }
    }
}
