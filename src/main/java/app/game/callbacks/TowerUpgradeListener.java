/*
 * Upgrades one tower by a level using its collected pieces. If the level is below 5 and
 * towerPieces covers towerPiecesNeeded, it raises the level, spends the pieces, raises the
 * requirement by half and adds 50 to the damage boost. It then redraws the popup texts and every
 * slot and tower-row icon whose tag equals the tower's name. A shake plays on the tower image, and
 * ShowPanelRunnable is posted for 1 s later. Every tower list is read at towerIndex, so all of
 * them must stay aligned.
 */
package app.game.callbacks;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.List;

import app.shared.ui.style.TextStyles;

import uk.lansadex.idletowers.MainActivity;
import uk.lansadex.idletowers.R;

public final class TowerUpgradeListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int towerIndex;

    public TowerUpgradeListener(MainActivity activity, int towerIndex) {
        this.activity = activity;
        this.towerIndex = towerIndex;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        int i = this.towerIndex;
        int soundId;
        // Level 5 is the cap. A tower at level 5 or above returns with no banner and no sound.
        if (activity.towerLevels.get(i) < 5) {
            if (activity.towerPieces.get(i) >= activity.towerPiecesNeeded.get(i)) {
                // The upgrade popup stays disabled until ShowPanelRunnable re-enables it 1 s later,
                // so quick repeat taps cannot start a second upgrade during the shake.
                activity.disableViews(activity.towerUpgradesPopup);
                List<Integer> levelList = activity.towerLevels;
                int currentLevel = levelList.get(i);
                levelList.set(i, currentLevel + 1);
                List<Integer> piecesList = activity.towerPieces;
                int availablePieces = piecesList.get(i);
                List<Integer> requiredList = activity.towerPiecesNeeded;
                int requiredPieces = requiredList.get(i);
                // Leftover pieces carry over: 25 pieces against a need of 20 leaves 5.
                piecesList.set(i, availablePieces - requiredPieces);
                List<Integer> increaseList = activity.towerPiecesNeeded;
                int increaseBase = increaseList.get(i);
                // The need grows by half of itself with integer division, so 20 becomes 30, then
                // 45, then 67.
                int increaseValue = activity.towerPiecesNeeded.get(i) / 2;
                increaseList.set(i, increaseBase + increaseValue);

                TextView levelText = activity.upgradeTowerLevel;
                // These texts are built from the updated lists, so they show the new level and the
                // raised requirement.
                String levelMessage = activity.getString(R.string.upgradeTowerLevelStr, activity.towerLevels.get(i));
                levelText.setText(levelMessage);

                TextView piecesText = activity.upgradeTowerBuyTowerTv;
                String piecesMessage = activity.getString(R.string.upgradeTowerPiecesNeededStr, activity.towerPieces.get(i), activity.towerPiecesNeeded.get(i));
                piecesText.setText(piecesMessage);

                ImageView panelIcon = activity.upgradeTowerPiecesImage;
                List<Drawable> panelIcons = activity.towerIconSets.get(i);
                List<Integer> panelLevels = activity.towerLevels;
                // The same pickByLevel call with the new level is used for every icon below, so
                // the popup, slots and rows all show the same image.
                Drawable panelDrawable = (Drawable) TextStyles.pickByLevel(panelLevels.get(i), 1, panelIcons);
                panelIcon.setImageDrawable(panelDrawable);

                ImageView towerIcon = activity.upgradeTowerTowerImage;
                List<Drawable> towerIcons = activity.towerIconSets.get(i);
                List<Integer> towerLevels = activity.towerLevels;
                Drawable towerDrawable = (Drawable) TextStyles.pickByLevel(towerLevels.get(i), 1, towerIcons);
                towerIcon.setImageDrawable(towerDrawable);

                for (int t = 0; t < activity.slotImages.size(); t++) {
                    ImageView slotImage = activity.slotImages.get(t);
                    // Every slot image needs a non-null tag here, because its text is compared
                    // with the tower's name.
                    String tagValue = slotImage.getTag().toString();
                    String towerName = activity.towerNames.get(i);
                    if (tagValue.equals(towerName)) {
                        ImageView slotImageView = activity.slotImages.get(t);
                        List<Drawable> slotImageIcons = activity.towerIconSets.get(i);
                        List<Integer> slotImageLevels = activity.towerLevels;
                        Drawable slotImageDrawable = (Drawable) TextStyles.pickByLevel(slotImageLevels.get(i), 1, slotImageIcons);
                        slotImageView.setImageDrawable(slotImageDrawable);
                    }
                }

                // The tower row icons are matched the same way, so they also switch to the new
                // level's icon.
                for (int t = 0; t < activity.myTowerIcons.size(); t++) {
                    ImageView rowIconView = activity.myTowerIcons.get(t);
                    String tagValue = rowIconView.getTag().toString();
                    String towerName = activity.towerNames.get(i);
                    if (tagValue.equals(towerName)) {
                        ImageView rowIconImage = activity.myTowerIcons.get(t);
                        List<Drawable> rowIconIcons = activity.towerIconSets.get(i);
                        List<Integer> rowIconLevels = activity.towerLevels;
                        Drawable rowIconDrawable = (Drawable) TextStyles.pickByLevel(rowIconLevels.get(i), 1, rowIconIcons);
                        rowIconImage.setImageDrawable(rowIconDrawable);
                    }
                }

                List<Long> boostList = activity.towerDamageBoosts;
                long currentBoost = boostList.get(i);
                // Each level adds a flat 50, so a boost of 100 becomes 150.
                boostList.set(i, currentBoost + 50L);
                TextView damageView = activity.upgradeTowerDamageBoost;
                String damageMessage = activity.getString(R.string.towerDesc_damageBoostStr, activity.towerDamageBoosts.get(i));
                damageView.setText(damageMessage);

                YoYo.with(Techniques.Shake).duration(500L).playOn(activity.upgradeTowerTowerImage);
                activity.uiHandler.postDelayed(new ShowPanelRunnable(activity), 1000L);
                soundId = activity.buttonClickSoundId;
            } else {
                activity.showBanner("Not enough pieces");
                soundId = activity.invalidClickSoundId;
            }
            // Below the cap a sound plays on both paths: a click after an upgrade, or the invalid
            // sound after the not-enough-pieces banner.
            activity.playSound(soundId);
        }
    }
}
