/*
 * Runs a skill's cooldown for one slot. Each tick stores the remaining milliseconds in
 * skillCooldownRemaining and shows them as minutes and seconds in the slot's label. On finish it
 * turns the label white, marks the skill available and resets the stored time to the slot's base
 * cooldown.
 */
package app.game.callbacks;

import android.os.CountDownTimer;

import java.util.Locale;

import uk.lansadex.idletowers.MainActivity;
import uk.lansadex.idletowers.R;

public class UnlockCountdownTimer extends CountDownTimer {
    public final MainActivity activity;
    public final int slotIndex;

    public UnlockCountdownTimer(MainActivity activity, long totalMillis, long intervalMillis, int slotIndex) {
        super(totalMillis, intervalMillis);
        this.activity = activity;
        this.slotIndex = slotIndex;
    }

    @Override
    public void onFinish() {
        activity.skillLabels.get(slotIndex).setTextColor(activity.resolveColor(R.color.whiteColor));
        activity.skillAvailable.set(slotIndex, true);

        // When the cooldown ends, the label shows the skill's duration instead; for example, 90000
        // ms shows as 01 and 30.
        int remaining = (int) (activity.skillDurations.get(slotIndex) / 1000L);
        int minutes = remaining / 60;
        int seconds = remaining % 60;

        activity.skillCooldownRemaining.set(slotIndex, activity.skillBaseCooldowns.get(slotIndex));

        String minutesStr = String.format(Locale.getDefault(), "%02d", minutes);
        String secondsStr = String.format(Locale.getDefault(), "%02d", seconds);
        String formatted = activity.getString(R.string.countdownTimer, minutesStr, secondsStr);
        activity.skillLabels.get(slotIndex).setText(formatted);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        int remaining = (int) millisUntilFinished / 1000;
        int minutes = remaining / 60;
        int seconds = remaining % 60;

        // The exact milliseconds are stored, not the rounded seconds shown on the label.
        activity.skillCooldownRemaining.set(slotIndex, millisUntilFinished);

        String minutesStr = String.format(Locale.getDefault(), "%02d", minutes);
        String secondsStr = String.format(Locale.getDefault(), "%02d", seconds);
        String formatted = activity.getString(R.string.countdownTimer, minutesStr, secondsStr);
        activity.skillLabels.get(slotIndex).setText(formatted);
    }
}
