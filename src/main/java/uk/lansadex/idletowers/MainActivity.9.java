package uk.lansadex.idletowers;

import a.b.c.e;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import b.a.a.a.g;

import app.game.callbacks.ClearOverlayTask;
import app.game.callbacks.GameResetRunnable;
import app.game.callbacks.MenuOpenClickListener;
import app.game.callbacks.RevealButtonTask;
import app.game.callbacks.TowerUpgradeClickListener;
import app.game.callbacks.TowerUpgradePanelListener;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import common.ui.outline.helpers.OutlineHelpers;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public class MainActivity extends e implements g {

    //Game loops & handlers
    public Handler uiHandler = new Handler(); //UI callbacks posted on main thread

    //Preferences
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    //Layouts
    public LinearLayout popupContainer2, adContainer;
    public RelativeLayout kingdomTab, hintLayoutA, castlePanel, artefactsPanel, bonusLayout, buttonPanel, bottomPanel, boltPanel, bonusPanel, idlePopup, extraPanel;
    public ViewGroup currentTab;

    //Images
    public ImageView coImage;

    //TextViews
    public TextView soundLabel, chestCountText, chestItemText, coinsText, goldText, castleLevelText, nextPrestigeLoading;

    //Font & audio
    public Typeface gameFont;
    public SoundPool soundPool;

    //Stats
    public int chestItemCount;
    public int chestItemTotal;
    /**
     * This is set to the current time on every save and stored under "systemTime".
     */
    public long idleStartTime;
    public long totalCoins = 0L;
    public long totalDiamonds = 0L;
    public long totalGoldBars = 0L;
    public int prestigeLevel = 0;
    public long baseReward = 5L;
    public long idleDuration = 18000L;
    public int enemiesKilled = 0;
    public int currentWave = 1;
    public int maxWave = 1;
    public int castleLevel = 1;
    public long castleBaseCost = 20L;
    public long castleUpgradeCost = 20L;
    public int castleProgress = 0;
    public int waveLength = 15;
    public int[] viewLocation = new int[2];
    public int tapDamage = 30;
    public List<String> towerNames = new ArrayList<>();
    public List<List<Drawable>> runeIcons = new ArrayList<>();
    /**
     * towerLevels, towerLocked, towerPieces, towerPiecesNeeded, towerDamageBoosts and runeIcons
     * are kept parallel to towerNames.
     */
    public List<Integer> towerLevels = new ArrayList<>();
    public List<Boolean> towerLocked = new ArrayList<>();
    public List<Integer> towerPieces = new ArrayList<>();
    public List<Integer> towerPiecesNeeded = new ArrayList<>();
    public List<Long> towerDamageBoosts = new ArrayList<>();
    public int critRollBase = 0;
    public List<String> itemNames = new ArrayList<>();
    /**
     * The myTower* lists, myTowerUpgradeCost and itemCosts are kept parallel to itemNames and
     * indexed by the same position.
     */
    public List<Integer> myTowerLevels = new ArrayList<>();
    public List<Integer> myTowerProgress = new ArrayList<>();
    public List<Long> myTowerDamage = new ArrayList<>();
    public List<Long> myTowerAttackSpeed = new ArrayList<>();
    public List<Integer> itemCosts = new ArrayList<>();
    public List<Long> myTowerUpgradeCost = new ArrayList<>();
    public List<ImageView> gravestoneViews = new ArrayList<>();
    public List<TextView> labels = new ArrayList<>();
    public long towerUnlockCost = 100L;
    public int goldBarChance = 1;
    public int diamondChance = 1;
    public int towerUpgradeCostReduction = 0;
    public int enemyHpDecrease = 0;
    public long newRuneCost = 5L;
    public List<String> myRunes = new ArrayList<>();
    public List<Integer> myRuneLevels = new ArrayList<>();
    public List<Integer> myRuneBoosts = new ArrayList<>();
    public List<Integer> myRuneUpgradeCost = new ArrayList<>();
    public long globalGoldBonus = 0L;
    public long globalDamageBonus = 0L;
    public long tapDamageBonus = 0L;
    public int missChanceIncrease = 0;
    public int critChanceIncrease = 0;
    public int attackSpeedBonus = 0;
    public int waveSkipChance = 0;
    public long starterCash = 0L;
    public long adBoostLength = 300000L;
    public boolean tutorialShown = true;
    public List<String> skillNames = new ArrayList<>();
    public List<Boolean> skillUnlocked = new ArrayList<>();
    public List<Boolean> skillActive = new ArrayList<>();
    public List<Long> skillCooldowns2 = new ArrayList<>();
    public String skillCooldownTimeRemaining = "";
    public boolean soundOn = true;
    public boolean soundLoaded = false;
    /**
     * soundVolumes is parallel to soundIds, and playSound looks up volumes by an id's position.
     */
    public List<Integer> soundIds = new ArrayList<>();
    public List<Float> soundVolumes = new ArrayList<>();
    public long freeChestTimeRemaining = 3600000L;
    public boolean freeChestAvailable = true;
    public List<String> rewardNames = new ArrayList<>();
    public String towerLevelsStr = "";
    public String towerLockedStr = "";
    public String towerPiecesStr = "";
    public String towerPiecesNeededStr = "";
    public String myTowersStr = "";
    public String myTowersLevelsStr = "";
    public String myTowersProgressStr = "";
    public String myTowerDamageStr = "";
    public String myTowerAttackSpeedStr = "";
    public String myTowersUpgradeCostStr = "";
    public String myRunesStr = "";
    public String myRuneLevelsStr = "";
    public String myRuneBoostsStr = "";
    public String myRuneUpgradeCostStr = "";
    public String skillUnlockedStr = "";
    public String skillAvailableStr = "";
    public String towerDamageBoostsStr = "";
    public long prestigeBoost = 0L;
    public int challengeIndex = 0;
    public boolean seenTutorial = false;
    public boolean purchasedStarterPack = false;
    public boolean purchasedPremiumPack = false;

    // random value between min (inclusive) and max (exclusive)
    public final int  randomInt(int min, int max) {
        // max must be greater than min, or nextInt throws IllegalArgumentException. A new Random
        // is created on every call.
        return new Random().nextInt(max - min) + min;
    }
    public final long randomLong(long min, long max){
        // min must be less than max, or it throws IllegalArgumentException. The result can be min
        // but never max.
        return ThreadLocalRandom.current().nextLong(min, max);
    }
    public final int dimenPixels(int id){
        return getResources().getDimensionPixelSize(id);
    }

    // Close popup /////////////////////////////////////////////////////////////////////
    public void HidePopup(View layoutId){
        disableViews(bonusLayout);
        Techniques animTechnique = Techniques.SlideOutDown; //Popup animation
        // The 400 ms slide-out matches the 400 ms delay below, so ClearOverlayTask runs after the
        // animation has finished. Change both together.
        YoYo.with(animTechnique).duration(400).playOn(currentTab);
        uiHandler.postDelayed(new ClearOverlayTask(this), 400);
    }
    ///////////////////////////////////////////////

    // TOWER TAB -> Open Reward chest /////////////////////////////////////////////////////////////////////
    public final void OpenChest(List<String> arrList, List<String> arrList2, String towerPickedName){
        // Element 0 of arrList is the reward type and element 0 of arrList2 is its amount. The
        // amount must parse as a long, or Long.parseLong throws NumberFormatException.
        chestCountText.setText(getString(R.string.openChest_itemCount, chestItemCount, chestItemTotal));
        //Set reward string
        chestItemText.setText(arrList.get(0).equals("Tower Pieces") ? getString(R.string.openChest_item, towerPickedName, formatNumber(Long.parseLong(arrList2.get(0)))) :
                                                                      getString(R.string.openChest_item, arrList.get(0), formatNumber(Long.parseLong(arrList2.get(0)))));
        //Set the reward image
        switch (arrList.get(0)) {
            case "Diamonds":   coImage.setImageDrawable(resolveDrawable(R.drawable.icon_gem));     break;
            case "Gold Bars":  coImage.setImageDrawable(resolveDrawable(R.drawable.icon_goldbar)); break;
            case "Coins":      coImage.setImageDrawable(resolveDrawable(R.drawable.icon_coin));    break;
            // For tower pieces, towerPickedName must be in towerNames. runeIcons is indexed the
            // same way as towerNames.
            case "Tower Pieces": coImage.setImageDrawable((Drawable) OutlineHelpers.pickByLevel(towerLevels.get(towerNames.indexOf(towerPickedName)), 1, runeIcons.get(towerNames.indexOf(towerPickedName)))); break;
        }
        // The follow-up step runs 1000 ms later and receives the same lists and tower name.
        uiHandler.postDelayed(new RevealButtonTask(this, arrList, arrList2, towerPickedName), 1000);
    }
    /////////////////////////////////////////////////

    // true when the vertical distance between both positions is inside the scaled range for item i
    public final boolean isInRange(int[] aOut, int[] aIn, int i) {
        int y0     = aOut[1],    y  = aIn[1];
        // critRollBase / 100 is integer division and is truncated before the multiply. With
        // critRollBase 250 and itemCosts 40 the limit is 2 * 40 = 80, so a gap of 79 is in range
        // and 80 is not. Any critRollBase below 100, including the default 0, gives a limit of 0,
        // and then nothing is ever in range.
        return (y - y0 < critRollBase / 100 * (itemCosts.get(i)) && y0 - y < critRollBase / 100 * (itemCosts.get(i)));
    }
    ///////////////////////////////////////////////

    // mytowerrow  /////////////////////////////////////////////////////////////////////
    @SuppressLint("StringFormatInvalid")
    public final void addTowerRow(RelativeLayout rl, final int X) {
        // X indexes itemNames and the parallel myTower* lists. y indexes the tower-wide lists
        // (towerLevels, runeIcons, towerNames). If the name is not in towerNames, y is -1 and the
        // get calls below throw.
        int y = towerNames.indexOf(itemNames.get(X));
        LinearLayout lll = new LinearLayout(this);
        lll.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        // 0 is horizontal orientation. The -1 in the layout params is MATCH_PARENT and -2 is
        // WRAP_CONTENT.
        lll.setOrientation(0);
        lll.setPadding(dimenPixels(R.dimen._10sdp), dimenPixels(R.dimen._10sdp), dimenPixels(R.dimen._10sdp),  dimenPixels(R.dimen._10sdp));

        //-----------------------------------------------------------------------------------
        RelativeLayout mR = new RelativeLayout(this);
        mR.setLayoutParams(new RelativeLayout.LayoutParams(dimenPixels(R.dimen._50sdp), -1));
        // 17 is Gravity.CENTER.
        mR.setGravity(17);
        ImageView qw = new ImageView(this);
        RelativeLayout.LayoutParams ImgParam = new RelativeLayout.LayoutParams(dimenPixels(R.dimen._50sdp), dimenPixels(R.dimen._50sdp));
        ImgParam.addRule(RelativeLayout.CENTER_VERTICAL);
        qw.setLayoutParams(ImgParam);
        qw.setPadding(dimenPixels(R.dimen._6sdp), dimenPixels(R.dimen._6sdp), dimenPixels(R.dimen._6sdp), dimenPixels(R.dimen._6sdp));
        qw.setBackground(resolveDrawable(R.drawable.toweravatar));

        qw.setImageDrawable((Drawable) OutlineHelpers.pickByLevel(towerLevels.get(y), 1, runeIcons.get(y)));

        // The tag holds the tower's name rather than its index.
        qw.setTag(towerNames.get(y));
        qw.setAdjustViewBounds(true);     //shrink bitmap to fit view

        // gravestoneViews and labels gain one entry for every row built. Nothing here removes
        // them, so a rebuild keeps adding to both lists.
        mR.addView(qw);           gravestoneViews.add(qw);
        lll.addView(mR);

        //-----------------------------------------------------------------------------------
        LinearLayout innerLayout2 = new LinearLayout(this);
        LinearLayout.LayoutParams LL2 = new LinearLayout.LayoutParams(-1, -1);
        LL2.setMargins(dimenPixels(R.dimen._5sdp), 0, 0, 0);
        innerLayout2.setLayoutParams(LL2);
        innerLayout2.setOrientation(0);
        // The weights 7 (text column) and 3 (upgrade button) fill this sum of 10, giving a 70/30
        // split.
        innerLayout2.setWeightSum(10);

        LinearLayout qlla = new LinearLayout(this);
        LinearLayout.LayoutParams tqtt = new LinearLayout.LayoutParams(0, -1, 7);
        tqtt.setMargins(dimenPixels(R.dimen._10sdp), 0, dimenPixels(R.dimen._10sdp),0);
        qlla.setLayoutParams(tqtt);
        qlla.setOrientation(1);
        qlla.setGravity(Gravity.CENTER_VERTICAL);

        TextView qr1  = new TextView(this); //Tower Level display
        qr1.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        qr1.setText(getString(R.string.myTowerLevelStr, itemNames.get(X),  myTowerLevels.get(X)));
        setTextSizePx(qr1,dimenPixels(R.dimen._10ssp));
        qr1.setAllCaps(true);
        OutlineHelpers.styleText(qr1, gameFont, MainActivity.this, R.color.whiteColor);
        qlla.addView(qr1);

        ProgressBar qp = new ProgressBar(this, null, android.R.style.Widget_ProgressBar_Horizontal);
        LinearLayout.LayoutParams att = new LinearLayout.LayoutParams(-1, dimenPixels(R.dimen._15sdp));
        att.setMargins(0, dimenPixels(R.dimen._3sdp), 0, dimenPixels(R.dimen._3sdp));
        qp.setLayoutParams(att);
        qp.setProgressDrawable(resolveDrawable(R.drawable.upgradeprogress));
        // The bar holds 0 to 5 steps, so myTowerProgress values are expected in that range. Larger
        // values just show a full bar.
        qp.setMax(5);
        qp.setProgress(myTowerProgress.get(X));
        qlla.addView(qp);

        TextView qr = new TextView(this); //Tower damage display
        qr.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        qr.setText(getString(R.string.towerDamageStr, formatNumber(myTowerDamage.get(X))));
        setTextSizePx(qr,dimenPixels(R.dimen._9ssp));
        qr.setAlpha(0.5f);
        qr.setAllCaps(false);
        OutlineHelpers.styleText(qr, gameFont, MainActivity.this, R.color.whiteColor);
        qlla.addView(qr);
        labels.add(qr);

        innerLayout2.addView(qlla);

        //-----------------------------------------------------------------------------------

        LinearLayout innerLayout3 = new LinearLayout(this);
        LinearLayout.LayoutParams LL3 = new LinearLayout.LayoutParams(0, dimenPixels(R.dimen._40sdp), 3);
        // 16 is Gravity.CENTER_VERTICAL.
        LL3.gravity = 16;
        innerLayout3.setLayoutParams(LL3);
        innerLayout3.setOrientation(1);
        innerLayout3.setBackground(resolveDrawable(R.drawable.button_white));
        innerLayout3.setPadding(0,dimenPixels(R.dimen._4sdp),0,dimenPixels(R.dimen._4sdp));
        innerLayout3.setGravity(17);

        TextView textView1 = new TextView(this); //Upgrade text display
        textView1.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        textView1.setText(R.string.upgradeStr); //Upgrade
        setTextSizePx(textView1,dimenPixels(R.dimen._9ssp));
        textView1.setGravity(17);
        textView1.setAllCaps(true);
        OutlineHelpers.styleText(textView1, gameFont, MainActivity.this, R.color.fadedBlueText);
        innerLayout3.addView(textView1);

        TextView textView2 = new TextView(this); //upgrade cost
        textView2.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        textView2.setText(formatNumber(myTowerUpgradeCost.get(X)));
        setTextSizePx(textView2,dimenPixels(R.dimen._12ssp));
        textView2.setGravity(17);
        textView2.setAllCaps(true);
        OutlineHelpers.styleText(textView2, gameFont, MainActivity.this, R.color.darkBlue);
        innerLayout3.addView(textView2);
        innerLayout2.addView(innerLayout3);
        lll.addView(innerLayout2);

        //=======================================================
        rl.addView(lll);
        //=======================
        //on upgrade click
        innerLayout3.setOnClickListener(new TowerUpgradeClickListener(this, X, qp, qr1, textView2, qr));
        //open tower description
        qw.setOnClickListener(new TowerUpgradePanelListener(this, y));
    }
    ///////////////////////////////////////////////////////////////////////////////////////////

    // Setting Menu Button functions /////////////////////////////////////////////////////////////////////
    public void SettingsButton(View xx){
        Uri uriUrl = null;
        //-------------------------------------------------------
        switch (xx.getTag().toString()){
            //Rate the App
            case "Rate":
                // State is saved before another activity takes the foreground, in case this
                // process is stopped while the user is away.
                savePreferences();
                try {
                    // The store app URI is tried first. If no app can handle it, the same page is
                    // opened as an https link.
                    uriUrl = Uri.parse("market://details?id=uk.lansadex.idletowers");
                    startActivity(new Intent(Intent.ACTION_VIEW, uriUrl));
                }catch (ActivityNotFoundException ex) {
                    Uri appPackageName = Uri.parse("https://play.google.com/store/apps/details?id=uk.lansadex.idletowers");
                    startActivity(new Intent(Intent.ACTION_VIEW, appPackageName));
                }
                break;
            //Toggle sound
            case "Sound":   //----------------------------------------
                // The toggle only changes the in-memory flag. It is stored the next time
                // preferences are saved.
                soundOn = !soundOn;
                soundLabel.setText(soundOn ? R.string.soundOnStr : R.string.soundOffStr);
                break;
            //Open the Facebook link
            case "Facebook":
                savePreferences();
                try {
                    uriUrl = Uri.parse(getString(R.string.facebookLink));
                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                    startActivity(launchBrowser);
                }catch (ActivityNotFoundException e) {
                    Log.e("Error", "Activity not found");
                }
                break;
            //Open the Instagram link
            case "Instagram":
                savePreferences();
                try {
                    uriUrl = Uri.parse(getString(R.string.instagramLink));
                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                    startActivity(launchBrowser);
                }catch (ActivityNotFoundException e) {
                    Log.e("Error", "Activity not found");
                }
                break;
        }
    }
    ///////////////////////////////////////////////

    //add new tower button
    public final void addNewTowerButton(RelativeLayout rl) {
        LinearLayout root = new LinearLayout(this);
        root.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        root.setOrientation(1);
        root.setGravity(Gravity.CENTER);
        //----------------------------------------------------------------
        LinearLayout lll = new LinearLayout(this);
        lll.setLayoutParams(new LinearLayout.LayoutParams(-2, dimenPixels(R.dimen._40sdp)));
        lll.setBackground(resolveDrawable(R.drawable.button_red));
        lll.setOrientation(0);
        lll.setGravity(Gravity.CENTER);
        // The bottom padding is larger than the top padding, which lifts the label and cost
        // slightly inside the button.
        lll.setPadding(dimenPixels(R.dimen._15sdp),0,dimenPixels(R.dimen._15sdp),dimenPixels(R.dimen._3sdp));

        TextView textView1 = new TextView(this); //New Tower text display
        LinearLayout.LayoutParams LL2 = new LinearLayout.LayoutParams(-2, -2);
        LL2.setMargins(0,0,dimenPixels(R.dimen._8sdp),0);
        textView1.setLayoutParams(LL2);
        textView1.setText(R.string.newTowerStr);
        setTextSizePx(textView1,dimenPixels(R.dimen._12ssp));
        textView1.setTypeface(gameFont);
        textView1.setTextColor(resolveColor(R.color.whiteColor));
        textView1.setGravity(Gravity.CENTER);

        lll.addView(textView1);
        //--------------------------------
        ImageView img = new ImageView(this);
        LinearLayout.LayoutParams  layoutParams = new LinearLayout.LayoutParams(dimenPixels(R.dimen._15sdp), dimenPixels(R.dimen._15sdp));
        layoutParams.setMargins(0,0,dimenPixels(R.dimen._2sdp),0);
        img.setLayoutParams(layoutParams);
        img.setImageDrawable(resolveDrawable(R.drawable.icon_coin));
        img.setAdjustViewBounds(true);      //shrink bitmap to fit view
        lll.addView(img);

        TextView textView22 = new TextView(this); //New Tower cost display
        textView22.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        textView22.setText(formatNumber(towerUnlockCost));
        setTextSizePx(textView22,dimenPixels(R.dimen._12ssp)); //Resize text
        textView22.setTypeface(gameFont);
        textView22.setTextColor(resolveColor(R.color.whiteColor));
        textView22.setGravity(Gravity.CENTER);

        lll.addView(textView22);
        //--------------------------------
        root.addView(lll);
        // The button is wrapped in a centred root layout, so it sits in the middle of the row
        // instead of stretching across it.
        rl.addView(root); //Add button layout to tower menu
        //Add click listener ////////////////////////////////////////////////

        lll.setOnClickListener(new MenuOpenClickListener(this));
      }
    ///////////////////////////////////////////////

    // AUDIO /////////////////////////////////////////////////////////////////////

    public final void playSound(int i) {
        // Nothing plays until soundLoaded is set, so early calls are dropped rather than queued.
        if ((soundOn) && (soundLoaded)) {
            // i must be one of soundIds, because soundVolumes is parallel to it. An unknown id
            // gives index -1 and throws. The same volume goes to both channels, at priority 1,
            // with no loop and normal rate.
            soundPool.play(i, soundVolumes.get(soundIds.indexOf(i)), soundVolumes.get(soundIds.indexOf(i)), 1, 0, 1.0f);
        }
    }

    ///////////////////////////////////////////////

    //PRESTIGE /////////////////////////////////////////////////////////////////////
    public final void prestige(boolean free) {
        animateScale(popupContainer2,0f, 0f, boltPanel);

        enableMenus();
        HidePopup(bonusPanel);

        // The new level is only in memory here. It reaches storage on the next savePreferences
        // call.
        ++prestigeLevel;
        //================================================================
        tutorialShown = false;
        resetLanes();
        // HidePopup has already posted ClearOverlayTask with the same 400 ms delay. That message
        // was queued first, so the overlay is cleared before disableMenus runs.
        uiHandler.postDelayed(this::disableMenus, 400);
        //================================================================
        nextPrestigeLoading.setAlpha(0f);
        // GameResetRunnable fires about 3000 ms after this call: 2000 ms start delay plus a 1000
        // ms fade-in. prestigeLevel has already been incremented by then.
        nextPrestigeLoading.animate().alpha(1f).setStartDelay(2000).setDuration(1000).withEndAction(new GameResetRunnable(this, free)).start();
    }
    /////////////////////////////////////////////////////////////////////////////////////

    // SAVE PREFS /////////////////////////////////////////////////////////////////////
    public final void savePreferences() {
        idleStartTime = System.currentTimeMillis(); //time of this save

        //Save Array lists  -----------------------------------------------------------------------------------
        towerLevelsStr             = TextUtils.join("/",         towerLevels);
        towerLockedStr             = TextUtils.join("/",         towerLocked);
        towerPiecesStr             = TextUtils.join("/",         towerPieces);
        towerPiecesNeededStr       = TextUtils.join("/",         towerPiecesNeeded);
        myTowersStr                = TextUtils.join("/",         itemNames);
        myTowersLevelsStr          = TextUtils.join("/",         myTowerLevels);
        myTowersProgressStr        = TextUtils.join("/",         myTowerProgress);
        myTowerDamageStr           = TextUtils.join("/",         myTowerDamage);
        myTowerAttackSpeedStr      = TextUtils.join("/",         myTowerAttackSpeed);
        myTowersUpgradeCostStr     = TextUtils.join("/",         myTowerUpgradeCost);
        myRunesStr                 = TextUtils.join("/",         myRunes);
        myRuneLevelsStr            = TextUtils.join("/",         myRuneLevels);
        myRuneBoostsStr            = TextUtils.join("/",         myRuneBoosts);
        myRuneUpgradeCostStr       = TextUtils.join("/",         myRuneUpgradeCost);
        skillUnlockedStr           = TextUtils.join("/",         skillUnlocked);
        // skillActive is saved under the name skillAvailableStr. This field name and the key below
        // must stay as they are, or existing saves will no longer load into it.
        skillAvailableStr          = TextUtils.join("/",         skillActive);
        towerDamageBoostsStr       = TextUtils.join("/",         towerDamageBoosts);
        skillCooldownTimeRemaining = TextUtils.join("/", skillCooldowns2);

        //------------------------------------------------
        prefs = getSharedPreferences("stats", 0);
        prefsEditor = prefs.edit();

        prefsEditor.putString("towerLevelsStr",               towerLevelsStr);
        prefsEditor.putString("towerLockedStr",               towerLockedStr);
        prefsEditor.putString("towerPiecesStr",               towerPiecesStr);
        prefsEditor.putString("towerPiecesNeededStr",         towerPiecesNeededStr);
        prefsEditor.putString("myTowersStr",                  myTowersStr);
        prefsEditor.putString("myTowersLevelsStr",            myTowersLevelsStr);
        prefsEditor.putString("myTowersProgressStr",          myTowersProgressStr);
        prefsEditor.putString("myTowerDamageStr",             myTowerDamageStr);
        prefsEditor.putString("myTowerAttackSpeedStr",        myTowerAttackSpeedStr);
        prefsEditor.putString("myTowersUpgradeCostStr",       myTowersUpgradeCostStr);
        prefsEditor.putString("myRunesStr",                   myRunesStr);
        prefsEditor.putString("myRuneLevelsStr",              myRuneLevelsStr);
        prefsEditor.putString("myRuneBoostsStr",              myRuneBoostsStr);
        prefsEditor.putString("myRuneUpgradeCostStr",         myRuneUpgradeCostStr);
        prefsEditor.putString("skillUnlockedStr",             skillUnlockedStr);
        prefsEditor.putString("skillAvailableStr",            skillAvailableStr);
        prefsEditor.putString("towerDamageBoostsStr",         towerDamageBoostsStr);
        prefsEditor.putString("skillCooldownTimeRemainingStr",skillCooldownTimeRemaining);

        //-------------------------------------------------
        prefsEditor.putLong("totalCoins",             totalCoins);
        prefsEditor.putLong("totalDiamonds",          totalDiamonds);
        prefsEditor.putLong("totalGoldBars",          totalGoldBars);
        prefsEditor.putLong("newRuneCost",            newRuneCost);
        prefsEditor.putLong("globalGoldBonus",        globalGoldBonus);
        prefsEditor.putLong("globalDamageBonus",      globalDamageBonus);
        prefsEditor.putLong("tapDamageBonus",         tapDamageBonus);
        prefsEditor.putLong("castleUpgradeCost",      castleUpgradeCost);
        prefsEditor.putLong("towerUnlockCost",        towerUnlockCost);
        prefsEditor.putLong("adBoostLength",          adBoostLength);
        prefsEditor.putLong("prestigeBoost",          prestigeBoost);
        prefsEditor.putLong("freeChestTimeRemaining", freeChestTimeRemaining);
        prefsEditor.putLong("starterCash",            starterCash);
        // The stored "systemTime" is the idleStartTime set at the top of this method, so idle time
        // is counted from the most recent save.
        prefsEditor.putLong("systemTime",             idleStartTime);

        prefsEditor.putInt("currentWave",               currentWave);
        prefsEditor.putInt("maxWave",                   maxWave);
        prefsEditor.putInt("tapDamage",                 tapDamage);
        prefsEditor.putInt("castleLevel",               castleLevel);
        prefsEditor.putInt("castleProgress",            castleProgress);
        prefsEditor.putInt("goldBarChance",             goldBarChance);
        prefsEditor.putInt("diamondChance",             diamondChance);
        prefsEditor.putInt("towerUpgradeCostReduction", towerUpgradeCostReduction);
        prefsEditor.putInt("enemyHpDecrease",           enemyHpDecrease);
        prefsEditor.putInt("missChanceIncrease",        missChanceIncrease);
        prefsEditor.putInt("critChanceIncrease",        critChanceIncrease);
        prefsEditor.putInt("attackSpeedBonus",          attackSpeedBonus);
        prefsEditor.putInt("prestigeLevel",             prestigeLevel);
        prefsEditor.putInt("waveSkipChance",            waveSkipChance);
        // challengeIndex is stored under "currentChallenge". Renaming this key, or any other key
        // here, orphans values that are already saved.
        prefsEditor.putInt("currentChallenge",          challengeIndex);

        //------------------------------------------------
        prefsEditor.putBoolean("freeChestAvailable",freeChestAvailable);
        prefsEditor.putBoolean("seenTutorial",      seenTutorial);
        // These keys say "purchases" while the fields say "purchased". The keys, not the field
        // names, are what existing saves contain.
        prefsEditor.putBoolean("purchasesStarterPack", purchasedStarterPack);
        prefsEditor.putBoolean("purchasesPremiumPack", purchasedPremiumPack);

        // apply() updates the in-memory preferences at once and writes to disk in the background.
        // The values can be read straight away, but they are not durable on disk when this
        // returns.
        prefsEditor.apply();
    }
    /////////////////////////////////////////////////////////////////////////////////////

}
