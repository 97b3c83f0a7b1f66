package uk.lansadex.idletowers;

import a.b.c.e;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.game.callbacks.AutoSelectRunnable;
import app.game.callbacks.ShowLoadingRunnable;
import app.game.callbacks.SlideOutUpRunnable;
import app.game.callbacks.UpdateImageRunnable;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs the battlefield, rewards and purchases, and receives billing results through
 * onPurchasesUpdated.
 */
public class MainActivity extends e implements PurchasesUpdatedListener {

    //Defining variables
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public RelativeLayout battlefield;
    public RelativeLayout laneLayout;
    public RelativeLayout mainMenuOverlay;
    public RelativeLayout stageClearedLayout;
    public RelativeLayout castlePanel;
    public TextView stageClearedText;
    public TextView newUnlockText;
    public RelativeLayout buttonPanel;
    public TextView bannerText;
    public LinearLayout chestPopup;
    public RelativeLayout boltPanel;
    public RelativeLayout castleInfoPanel;
    public RelativeLayout castleLayout;
    public ImageView fingerPointer;
    public int chestItemCount;
    public RelativeLayout quickActionsBar;
    public int chestItemTotal;
    public RelativeLayout centerLayout;
    public TextView coContinue;
    public TextView tutorialText;
    public RelativeLayout challengeOverlay;
    public ImageView newUnlockImg;

    public long totalCoins = 0L, totalDiamonds = 0L, totalGoldBars = 0L;
    public int baseDamage = 80;

    public long spawnDelay = 2200L, adBoostDuration = 18000L;

    public int castleHealth = 0, currentWave = 1;
    public long castleUpgradeBase = 20L, castleUpgradeCost = 20L;

    public int castleProgress = 0;
    public int maxTowers = 15;
    public int[] lastLoc = new int[2];
    public int[] laneOrigin2 = new int[2];

    //Spawn enemies
    public List<Integer> enemyTypes = new ArrayList<>();
    public List<Integer> enemyBaseHealth = new ArrayList<>();
    public List<Boolean> enemyBoosted = new ArrayList<>();

    //List towers
    public List<String> towerNames = new ArrayList<>();
    /**
     * towerNames, towerLevels and towerPieces share indexes per tower.
     */
    public List<Integer> towerLevels = new ArrayList<>();
    public List<Integer> towerPieces = new ArrayList<>();

    public List<ImageView> slotImages = new ArrayList<>();
    public Handler spawnHandler = new Handler();

    public List<LinearLayout> enemyLayouts = new ArrayList<>();
    public List<ProgressBar> healthBars = new ArrayList<>();
    public Handler attackHandler = new Handler();

    public float progress = 0.0f;
    public long stepDurationMs = 150L;
    public Handler uiHandler = new Handler();

    /**
     * Indexed by slot, matching slotImages.
     */
    public List<Long> myTowerAttackSpeed = new ArrayList<>();

    public List<ImageView> gravestoneViews = new ArrayList<>();

    //Enhancers
    public int multiplier = 1, diamondChance = 1, enemyHpDecrease = 0, attackSpeedBonus = 0;

    //Prevents overlapping banners
    public boolean bannerShown = false;

    /**
     * All chest lists are indexed by rarity 0 to 2. Each pair of entries gives the lower and upper
     * bound for one reward.
     */
    public List<Long> chestGemCosts = new ArrayList<>();
    public List<Long> chestTimeCosts = new ArrayList<>();
    public List<Long> chestCrystalRewards = new ArrayList<>();
    public List<Long> chestKeyRewards = new ArrayList<>();
    public List<Long> chestScrollRewards = new ArrayList<>();
    public List<Long> chestBonusRewards = new ArrayList<>();
    public List<Integer> chestMinRolls = new ArrayList<>();
    public List<Integer> chestRollChances = new ArrayList<>();

    //Scratch buffer for on-screen positions
    public int[] viewLocation = new int[2];

    //.......................................................................

    public final void moveFingerTo(View targetView) {
        // viewLocation is a shared scratch buffer overwritten on each call, so it is used on the
        // UI thread only.
        targetView.getLocationOnScreen(viewLocation);  // Get x, y of button
        // Places the finger to the right of and above the target's top-left corner.
        fingerPointer.setX(viewLocation[0] + dimenPixels(R.dimen._10sdp)); // Adjust X position
        fingerPointer.setY(viewLocation[1] - dimenPixels(R.dimen._30sdp)); // Adjust Y position
        fingerPointer.setVisibility(View.VISIBLE); // Show the finger
    }

    public final void showStageCleared(int stage, String unlockTitle, android.graphics.drawable.Drawable previewDrawable) {
        disableMenus();
        stageClearedLayout.setVisibility(View.VISIBLE);
        animateScale(castlePanel, 1f, 1f, null);
        newUnlockImg.setImageDrawable(previewDrawable);
        stageClearedText.setText(getString(R.string.stageClearedStr, stage));
        newUnlockText.setText(getString(R.string.newUnlockMsgStr, unlockTitle));
    }

    public final void grantRewards(int rarity) {
        // Allows multiple items per chest, each stored separately
        long rewardCoins = randomLong(chestGemCosts.get(rarity) * currentWave, chestTimeCosts.get(rarity) * currentWave);
        long rewardGoldBars = randomLong(chestCrystalRewards.get(rarity), chestKeyRewards.get(rarity));
        long rewardDiamonds = randomLong(chestScrollRewards.get(rarity), chestBonusRewards.get(rarity));
        int rewardPieces = randomInt(chestMinRolls.get(rarity), chestRollChances.get(rarity));

        List<String> itemNames = new ArrayList<>();
        List<String> itemValues = new ArrayList<>();

        // Find a tower below level 5 to receive pieces
        List<String> shuffledTowers = new ArrayList<>(towerNames);
        // A shuffled copy picks a random target. towerNames itself keeps its order, since its
        // indexes line up with towerLevels and towerPieces.
        Collections.shuffle(shuffledTowers);
        // Stays empty when every tower is at level 5 or above.
        String pieceTarget = "";
        for (int i = 0; i < shuffledTowers.size(); i++) {
            int idx = towerNames.indexOf(shuffledTowers.get(i));
            if (towerLevels.get(idx) < 5) {
                pieceTarget = shuffledTowers.get(i);
                break;
            }
        }

        // A rarity outside 0 to 2 adds no items and grants nothing. It must still be a valid index
        // into the chest lists above.
        switch (rarity) {
            case 0: // 10% tower pieces plus coins or gold, else coins and gold
                if (randomInt(1, 100) < 10) {
                    itemNames.add("Tower Pieces");
                    itemValues.add(String.valueOf(rewardPieces));
                    if (randomInt(1, 100) < 50) {
                        itemNames.add("Coins");
                        itemValues.add(String.valueOf(rewardCoins));
                    } else {
                        itemNames.add("Gold Bars");
                        itemValues.add(String.valueOf(rewardGoldBars));
                    }
                } else {
                    itemNames.add("Coins");
                    itemValues.add(String.valueOf(rewardCoins));
                    itemNames.add("Gold Bars");
                    itemValues.add(String.valueOf(rewardGoldBars));
                }
                break;

            case 1: // 50% tower pieces plus extras, else coins/gold/diamonds
                if (randomInt(1, 100) < 50) {
                    itemNames.add("Tower Pieces");
                    itemValues.add(String.valueOf(rewardPieces));
                    if (randomInt(1, 100) >= 30) {
                        itemNames.add("Coins");
                        itemValues.add(String.valueOf(rewardCoins));
                        itemNames.add("Gold Bars");
                        itemValues.add(String.valueOf(rewardGoldBars));
                    } else {
                        if (randomInt(1, 100) < 50) {
                            itemNames.add("Coins");
                            itemValues.add(String.valueOf(rewardCoins));
                        } else {
                            itemNames.add("Gold Bars");
                            itemValues.add(String.valueOf(rewardGoldBars));
                        }
                        itemNames.add("Diamonds");
                        itemValues.add(String.valueOf(rewardDiamonds));
                    }
                } else {
                    itemNames.add("Coins");
                    itemValues.add(String.valueOf(rewardCoins));
                    itemNames.add("Gold Bars");
                    itemValues.add(String.valueOf(rewardGoldBars));
                    itemNames.add("Diamonds");
                    itemValues.add(String.valueOf(rewardDiamonds));
                }
                break;

            case 2: // coins + gold + diamonds + pieces
                itemNames.add("Coins");
                itemValues.add(String.valueOf(rewardCoins));
                itemNames.add("Gold Bars");
                itemValues.add(String.valueOf(rewardGoldBars));
                itemNames.add("Diamonds");
                itemValues.add(String.valueOf(rewardDiamonds));
                itemNames.add("Tower Pieces");
                itemValues.add(String.valueOf(rewardPieces));
                break;
        }

        // Apply rewards
        if (itemNames.contains("Coins")) totalCoins += rewardCoins;
        if (itemNames.contains("Gold Bars")) totalGoldBars += rewardGoldBars;
        if (itemNames.contains("Diamonds")) totalDiamonds += rewardDiamonds;
        if (itemNames.contains("Tower Pieces")) {
            int idx = towerNames.indexOf(pieceTarget);
            towerPieces.set(idx, towerPieces.get(idx) + rewardPieces);
        }
        updateHud();

        // Show popup
        chestItemCount = 1;
        chestItemTotal = itemNames.size();
        disableMenus();
        chestPopup.setVisibility(View.VISIBLE);
        disableViews(chestPopup);
        coContinue.setVisibility(View.INVISIBLE);
        showChestReward(itemNames, itemValues, pieceTarget);
    }

    public final void showBanner(String message) {
        // Only set here. A message that arrives while it is true is dropped, not queued.
        if (!bannerShown) {
            bannerShown = true;
            bannerText.setText(message);
            bannerText.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.SlideInUp)
                    .duration(400)
                    .playOn(bannerText);
            uiHandler.postDelayed(new SlideOutUpRunnable(this), 2000);
        }
    }

    //Spawn Enemy and Layout
    public final void spawnEnemy(int waveCount) {

        int enemySize0 = dimenPixels(R.dimen._50sdp);
        int enemySize = dimenPixels(R.dimen._55sdp);
        int healthBar = dimenPixels(R.dimen._45sdp);
        int healthBar2 = dimenPixels(R.dimen._30sdp);

        // enemyBoosted, enemyBaseHealth and enemyTypes are parallel lists indexed by waveCount.
        if (enemyBoosted.get(waveCount)) {
            int scale = 10, divisor = 7;
            // Multiplying before dividing keeps precision. 50 px gives 500 / 7 = 71, where 50 / 7
            // * 10 would give 70. healthBar2 is not scaled, so the bar width stays the same on
            // boosted enemies.
            enemySize0 = (enemySize0 * scale) / divisor;
            enemySize = (enemySize * scale) / divisor;
            healthBar = (healthBar * scale) / divisor;
        }

        // Health Calculations
        int healthHack = enemyBaseHealth.get(waveCount) + (enemyBaseHealth.get(waveCount) * currentWave) / 2;
        // The reduction works in whole hundreds because of integer division: 250 / 100 = 2, so an
        // enemyHpDecrease of 10 removes 20, leaving 230. Health under 100 is never reduced.
        healthHack = healthHack - ((healthHack / 100) * enemyHpDecrease);
        Log.e("Devlog", "Health is: " + healthHack);

        // Keeps the whole enemy width inside the lane horizontally. It starts one enemy height
        // above laneOrigin2's y.
        int randomX = randomInt(laneOrigin2[0], laneOrigin2[0] + laneLayout.getWidth() - enemySize0);
        int randomY = laneOrigin2[1] - enemySize;

        // Icon + Frame Animation
        Drawable icon = resolveDrawable(enemyTypes.get(waveCount));
        // Every entry in enemyTypes must resolve to an AnimationDrawable, or this cast throws
        // ClassCastException.
        AnimationDrawable frameIcon = (AnimationDrawable) icon;

        // Vertical Holder
        LinearLayout enemyContainer = new LinearLayout(this);
        LinearLayout.LayoutParams containerParam = new LinearLayout.LayoutParams(enemySize0, enemySize);
        enemyContainer.setLayoutParams(containerParam);
        enemyContainer.setGravity(Gravity.CENTER);
        enemyContainer.setOrientation(LinearLayout.VERTICAL);
        enemyContainer.setX(randomX);
        enemyContainer.setY(randomY);

        // Health Progress Bar
        ProgressBar healthProgress = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout.LayoutParams paramsH = new LinearLayout.LayoutParams(healthBar2, dimenPixels(R.dimen._5sdp));
        healthProgress.setLayoutParams(paramsH);
        healthProgress.setMax(100);
        healthProgress.setProgress(100);
        healthProgress.setProgressDrawable(resolveDrawable(R.drawable.healthbar));
        // The bar shows percent out of 100, while the absolute health travels in the tag as a
        // string.
        healthProgress.setTag(String.valueOf(healthHack));
        healthBars.add(healthProgress);

        // Center the healthbar inside linear
        enemyContainer.addView(healthProgress);

        ImageView enemySprite = new ImageView(this);
        LinearLayout.LayoutParams paramsE = new LinearLayout.LayoutParams(healthBar, healthBar);
        enemySprite.setLayoutParams(paramsE);
        enemySprite.setBackground(frameIcon);
        enemySprite.setAdjustViewBounds(true);

        // Center the image inside linear
        enemyContainer.addView(enemySprite);

        //Add enemy container to the battlefield
        battlefield.addView(enemyContainer, 0);
        enemyLayouts.add(enemyContainer);

        //Do animations
        enemyContainer.setAlpha(0F);
        enemyContainer.post(new ShowLoadingRunnable(this, frameIcon, enemyContainer, healthProgress));

        // With spawnDelay 2200 and multiplier 2, the next spawn comes after 1100 ms. multiplier
        // must stay at least 1.
        spawnHandler.postDelayed(new AutoSelectRunnable(this), (long) spawnDelay / multiplier);

    }

    public final void scheduleAttack(ImageView towerView, int range) {
            // towerView must be in slotImages, because slot indexes myTowerAttackSpeed below.
            int slot = slotImages.indexOf(towerView);

            if (!enemyLayouts.isEmpty()) {
                int[] pairL = new int[2];
                towerView.getLocationOnScreen(pairL);

                int[] pairT = new int[2];
                enemyLayouts.get(0).getLocationOnScreen(pairT);

                int animDuration = 60;
                // Aims ahead of the enemy's current y. With progress 0.5 and stepDurationMs 150
                // that is 75 - 60 = 15 px below it.
                int adjustedY = pairT[1] + (int) (progress * stepDurationMs) - animDuration;

                boolean inRangeCheck = isInRange(pairL, pairT, range);
                int targetIndex = -1;

                // First enemy out of range: look for any enemy within range
                if (!inRangeCheck) {
                    for (int e = 0; e < enemyLayouts.size(); e++) {
                        int[] loca = new int[2];
                        enemyLayouts.get(e).getLocationOnScreen(loca);
                        inRangeCheck = isInRange(pairL, loca, range);
                        if (inRangeCheck) {
                            targetIndex = e;
                            break;
                        }
                    }

                    if (targetIndex >= 0) {
                        // There is a valid enemy target !!!

                        int[] pairl = new int[2];
                        enemyLayouts.get(targetIndex).getLocationOnScreen(pairl);
                        adjustedY = pairl[1] + (int) (progress * stepDurationMs) - animDuration;

                        //Send attack animation - passing the targeted tower/animation/enemy
                        spawnTowerIcon(adjustedY, pairL, pairl, towerView, range, targetIndex, slot);
                    }

                } else {
                    //Normal attack - passing the targeted tower/animation/enemy
                    spawnTowerIcon(adjustedY, pairL, pairT, towerView, range, 0, slot);
                }
            }

        //Reuse delays at the end of Attack loop
        attackHandler.postDelayed(
                new UpdateImageRunnable(this, towerView, range),
                (myTowerAttackSpeed.get(slot) - ((myTowerAttackSpeed.get(slot) / 100) * attackSpeedBonus)) / multiplier);
    }


    /* ================ InAppBilling - Normal Consume Purchase ===================== */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult1,
                                   List<Purchase> purchases) {
        // User is Purchasing item/product
        // RESPONSE CODE: 0
        if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {

            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }

        }
    }

}
