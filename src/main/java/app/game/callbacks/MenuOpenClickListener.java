/*
 * Opens the tower picker when the player can afford towerUnlockCost. It shows the overlay,
 * disables the menus, scales the content in and hides the selected-tower panel. Otherwise it only
 * plays the invalid sound.
 */
package app.game.callbacks;

import android.view.View;

import uk.lansadex.idletowers.MainActivity;

public final class MenuOpenClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MenuOpenClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int soundId;
        // This is the same check HireTowerClickListener makes, so a hire is affordable when the
        // picker opens.
        if (activity.totalCoins >= activity.towerUnlockCost) {
            activity.selectTowerOverlay.setVisibility(View.VISIBLE);
            activity.disableMenus();
            activity.animateScale(activity.selectTowerContent, 1, 1, null);
            activity.selectedTowerWrap.setVisibility(View.GONE);
            soundId = activity.buttonClickSoundId;
        } else {
            soundId = activity.invalidClickSoundId;
        }
        activity.playSound(soundId);
    }
}
