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
        // skillActive2 blocks every further skill while set, and this class never clears it. This
        // skill's skillActive entry is cleared after use.
        if (!activity.skillActive2 && activity.skillActive.get(skillIndex)) {
            activity.skillTimers.get(skillIndex).start();
            activity.skillLabels.get(skillIndex).setTextColor(activity.resolveColor(R.color.yellowColor));
            activity.skillActive2 = true;
            activity.activeSkill = activity.skillNames.get(skillIndex);
            // Matches the skill by comparing its name with localized strings. A name that matches
            // none still starts the timer and uses up the skill.
            if (activity.activeSkill.equals(activity.getString(R.string.skill_fury))) {
                activity.fureyCharges++;
            } else if (activity.activeSkill.equals(activity.getString(R.string.skill_arrowrain))) {
                activity.triggerArrowRain();
            } else if (activity.activeSkill.equals(activity.getString(R.string.skill_bolt))) {
                activity.playBoltAnimation();
            } else if (activity.activeSkill.equals(activity.getString(R.string.skill_berserk))) {
                activity.berserkCharges++;
            } else if (activity.activeSkill.equals(activity.getString(R.string.skill_blessing))) {
                activity.blessingCharges++;
            }
            activity.skillActive.set(skillIndex, false);
        }
    }
}
