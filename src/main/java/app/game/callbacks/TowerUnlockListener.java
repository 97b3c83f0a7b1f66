/*
 * Buys a skill with coins from its row; towerIndex indexes skillUnlocked, skillCosts and
 * skillLayouts. If the skill is still locked and totalCoins covers its cost, it marks the skill
 * unlocked, spends the coins, shows the skill's layout, hides the lock label, shows the unlocked
 * text and disables the row. Otherwise it shows a banner.
 */
package app.game.callbacks;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.lansadex.idletowers.MainActivity;
import uk.lansadex.idletowers.R;

public final class TowerUnlockListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int towerIndex;
    public final TextView lockLabel;
    public final TextView stateText;
    public final LinearLayout row;

    public TowerUnlockListener(MainActivity activity, int towerIndex, TextView lockLabel, TextView stateText, LinearLayout row) {
        this.activity = activity;
        this.towerIndex = towerIndex;
        this.lockLabel = lockLabel;
        this.stateText = stateText;
        this.row = row;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        int i = this.towerIndex;
        TextView lockLabel = this.lockLabel;
        TextView stateText = this.stateText;
        LinearLayout row = this.row;
        int soundId;
        if (!activity.skillUnlocked.get(i)) {
            // Having exactly the cost is enough: 500 coins buys a 500-coin skill and leaves 0.
            if (activity.totalCoins >= activity.skillCosts.get(i)) {
                activity.skillUnlocked.set(i, true);
                activity.totalCoins -= activity.skillCosts.get(i);
                activity.updateHud();
                activity.skillLayouts.get(i).setVisibility(View.VISIBLE);
                lockLabel.setVisibility(View.GONE);
                stateText.setText(R.string.unlockedStr);
                row.setEnabled(false);
                soundId = activity.buttonClickSoundId;
            } else {
                activity.showBanner("Not enough coins");
                soundId = activity.invalidClickSoundId;
            }
            // A sound plays only on the locked path: a click on success, or the invalid sound when
            // coins run short. An already unlocked skill gets a banner and no sound.
            activity.playSound(soundId);
        } else {
            activity.showBanner("Already Unlocked");
        }
    }
}
