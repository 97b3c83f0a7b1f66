/*
 * Opens the upgrade popup for one tower. It shows towerUpgradesPopup, plays the click sound,
 * disables the menus and scales upgradeTowerContent to full size. It then fills the icon, name,
 * level, pieces, description, preview icon and damage boost from the tower lists at towerIndex.
 * Last it binds upgradeTowerBuyTower to a TowerUpgradeListener for the same index.
 */
package app.game.callbacks;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import app.shared.ui.style.TextStyles;

import uk.lansadex.idletowers.MainActivity;
import uk.lansadex.idletowers.R;

public final class TowerUpgradePanelListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int towerIndex;

    public TowerUpgradePanelListener(MainActivity activity, int towerIndex) {
        this.activity = activity;
        this.towerIndex = towerIndex;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        int i = this.towerIndex;
        activity.towerUpgradesPopup.setVisibility(View.VISIBLE);
        int soundId = activity.buttonClickSoundId;
        activity.playSound(soundId);
        activity.disableMenus();
        LinearLayout upgradePanel = activity.upgradeTowerContent;
        float scale = 1.0f;
        activity.animateScale(upgradePanel, scale, scale, null);
        ImageView towerIcon = activity.upgradeTowerTowerImage;
        List<Drawable> towerIcons = activity.towerIconSets.get(i);
        List<Integer> levelList = activity.towerLevels;
        // The tower image and the preview icon use the same pickByLevel call, so both show the
        // image for the current level.
        Drawable towerDrawable = (Drawable) TextStyles.pickByLevel(levelList.get(i), 1, towerIcons);
        towerIcon.setImageDrawable(towerDrawable);
        TextView nameView = activity.upgradeTowerTowerName;
        String towerName = activity.towerNames.get(i);
        nameView.setText(towerName);
        TextView statusView = activity.upgradeTowerLevel;
        String levelString = activity.getString(R.string.upgradeTowerLevelStr, activity.towerLevels.get(i));
        statusView.setText(levelString);
        TextView piecesView = activity.upgradeTowerBuyTowerTv;
        // The pieces text shows the current count and the count needed, for example 12 and 20,
        // read from towerPieces and towerPiecesNeeded.
        String piecesString = activity.getString(R.string.upgradeTowerPiecesNeededStr, activity.towerPieces.get(i), activity.towerPiecesNeeded.get(i));
        piecesView.setText(piecesString);
        TextView descriptionView = activity.upgradeTowerDescription;
        CharSequence descriptionText = activity.towerDescriptions.get(i);
        descriptionView.setText(descriptionText);
        ImageView previewIcon = activity.upgradeTowerPiecesImage;
        List<Drawable> iconList = activity.towerIconSets.get(i);
        List<Integer> iconLevelList = activity.towerLevels;
        Drawable iconDrawable = (Drawable) TextStyles.pickByLevel(iconLevelList.get(i), 1, iconList);
        previewIcon.setImageDrawable(iconDrawable);
        TextView damageBoostView = activity.upgradeTowerDamageBoost;
        String damageBoostString = activity.getString(R.string.towerDesc_damageBoostStr, activity.towerDamageBoosts.get(i));
        damageBoostView.setText(damageBoostString);
        // The button's listener is replaced on every open, so the buy button always acts on the
        // tower whose panel is showing.
        activity.upgradeTowerBuyTower.setOnClickListener(new TowerUpgradeListener(activity, i));
    }
}
