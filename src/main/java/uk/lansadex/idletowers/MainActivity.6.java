package uk.lansadex.idletowers;

import a.b.c.e;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.a.a.a.g;
import b.a.a.a.o;
import b.a.a.a.p;
import b.a.a.a.t;

import app.game.callbacks.ClosePanelClickListener;
import app.game.callbacks.CaptureLocationRunnable;
import app.game.callbacks.UpdatePositionRunnable;
import app.game.callbacks.SpawnUnitClickListener;
import app.game.callbacks.HideViewClickListener;
import app.game.callbacks.ShowViewClickListener;
import app.game.callbacks.ShowPanelClickListener;
import app.game.callbacks.HidePanelListener;
import app.game.callbacks.BillingSetupListener;
import app.game.callbacks.ButtonPositionRunnable;
import app.game.callbacks.ViewPositionRunnable;
import app.game.callbacks.CoinViewPositionRunnable;
import app.game.callbacks.PanelBackListener;
import app.game.callbacks.ScreenLocationTask;
import app.game.callbacks.PrestigeClickListener;
import app.game.callbacks.ViewLocationTask;
import app.game.callbacks.MainHeightInitializer;
import app.game.callbacks.ResetClickListener;
import app.game.callbacks.MultiplierToggleListener;
import app.game.callbacks.PanelCloseClickListener;
import app.game.callbacks.BuyDiamondsClickListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Activity holding the game state in public fields together with references to its views. onCreate
 * restores the state from the "stats" preferences, wires the callbacks from app.game.callbacks,
 * each built with this activity, and starts the billing connection.
 */
public class MainActivity extends e implements g {
    public b.a.a.a.a_2 billingClient;
    /**
     * Filled in onCreate with eight ids read from string resources, always in the same order.
     */
    public List<String> productIds = new ArrayList();
    public Typeface gameFont;
    public SharedPreferences prefs;
    public DisplayMetrics displayMetrics;
    public long idleStartTime;
    public int[] viewLocation = new int[2];

    public long totalCoins = 0L;
    public long totalDiamonds = 0L;
    public long totalGoldBars = 0L;
    public int prestigeLevel = 0;
    public int currentWave = 1;
    public int maxWave = 1;
    public int maxProgress = 26;
    public int castleLevel = 1;
    public long castleUpgradeCost = 20L;
    public int castleProgress = 0;
    public int tapDamage = 30;

    /**
     * These lists are restored in onCreate from their saved "/"-joined strings. Each list's
     * element type decides which valueOf parses the pieces: Integer, Long or Boolean, while the
     * name lists keep the raw strings.
     */
    public List<Integer> towerLevels = new ArrayList();
    public List<Boolean> towerLocked = new ArrayList();
    public List<Integer> towerPieces = new ArrayList();
    public List<Integer> towerPiecesNeeded = new ArrayList();
    public List<Long> towerDamageBoosts = new ArrayList();
    public List<String> myTowers = new ArrayList();
    public List<Integer> myTowerLevels = new ArrayList();
    public List<Integer> myTowerProgress = new ArrayList();
    public List<Long> towerDamageList = new ArrayList();
    public List<Long> myTowerDamage = new ArrayList();
    public List<Long> myTowerAttackSpeed = new ArrayList();
    public List<Long> myTowerUpgradeCost = new ArrayList();
    public long towerUnlockCost = 100L;

    public int goldBarChance = 1;
    public int diamondChance = 1;
    public int towerUpgradeCostReduction = 0;
    public int enemyHpDecrease = 0;
    public long newRuneCost = 5L;
    public List<String> myRunes = new ArrayList();
    public List<Integer> myRuneLevels = new ArrayList();
    public List<Integer> myRuneBoosts = new ArrayList();
    public List<Integer> myRuneUpgradeCost = new ArrayList();
    public long globalGoldBonus = 0L;
    public long globalDamageBonus = 0L;
    public long tapDamageBonus = 0L;
    public int missChanceIncrease = 0;
    public int critChanceIncrease = 0;
    /**
     * Starts empty, so with nothing saved the cooldown list parsed from it in onCreate stays
     * empty.
     */
    public String skillCooldownTimeRemainingStr = "";

    public RelativeLayout gameScreen;
    public RelativeLayout battlefield;
    public RelativeLayout enemyEntrance;
    public ImageView enemyEnd;
    public ImageView slotImage1;
    public ImageView slotImage2;
    public ImageView slotImage3;
    public ImageView slotImage4;
    public LinearLayout wavePopup;
    public TextView wavePopupText;
    public TextView currentWaveText;
    public ProgressBar waveProgressBar;
    public TextView totalCoinsText;
    public TextView totalClothText;
    public TextView totalPlatesText;

    public RelativeLayout towersPopup;
    public LinearLayout towersListWrap;
    public LinearLayout fastForwardSpeed;
    public TextView fastForwardSpeedTv;

    public RelativeLayout runesPopup;
    public LinearLayout runesListWrap;
    public ImageView newRuneImageView;
    public TextView newRuneDescriptionText;
    public TextView newRuneCostText;
    public LinearLayout newRuneButton;
    public LinearLayout runeCreatedWrap;
    public LinearLayout newRuneWrap;
    public ImageView copperImageView;
    public ImageView castleImage;

    public RelativeLayout selectTowerPopup;
    public LinearLayout selectTowerContent;
    public ImageView selectTowerClose;
    public ImageView selectTowerTowerImage;
    public TextView selectTowerTowerName;
    public TextView towerSelectDescription;
    public TextView towerSelectLevel;
    public LinearLayout towerSelectBuyTower;
    public LinearLayout selectNewTowerWrap;
    public LinearLayout selectedTowerWrap;
    public TextView towerSelectBuyTowerTv;

    public RelativeLayout newUnlockPopup;
    public TextView newUnlockButton;
    public RelativeLayout newUnlockContent;
    public ImageView newUnlockImg;
    public TextView newUnlockMsg;
    public TextView newUnlockTitle;

    public TextView toastPopup;

    public LinearLayout chestPopup;
    public RelativeLayout towerUpgradesPopup;
    public LinearLayout upgradeTowerBuyTower;
    public TextView upgradeTowerBuyTowerTv;
    public LinearLayout upgradeTowerContent;
    public ImageView upgradeTowerClose;
    public ImageView upgradeTowerTowerImage;
    public TextView upgradeTowerTowerName;
    public TextView upgradeTowerLevel;
    public TextView upgradeTowerDescription;
    public ImageView upgradeTowerPiecesImage;

    public RelativeLayout bottomNav;
    public LinearLayout mySkillsWrap;
    public RelativeLayout spellsPopup;
    public LinearLayout spellsListWrap;
    public RelativeLayout shopPopup;
    public LinearLayout storeDiamondsWrap;
    public LinearLayout storeChestsWrap;
    public ImageView coImage;
    public TextView coContinue;
    public TextView coItem;
    public TextView coItemCount;

    public RelativeLayout chestInfoPopup;
    public TextView chestInfoChestCost;
    public TextView chestInfoChestName;
    public ImageView chestInfoClose;
    public LinearLayout chestInfoContent;
    public ImageView chestInfoImage;
    public LinearLayout chestInfoOpenChest;
    public TextView chestInfoCoinsAmount;
    public RelativeLayout chestInfoDiamondsWrap;
    public TextView chestInfoDiamondsAmount;
    public TextView chestInfoTowerPiecesAmount;
    public TextView chestInfoGoldBarsAmount;
    public TextView chestInfoContentsChances;

    public TextView prestigeButton;
    public TextView upgradeTowerDamageBoost;
    public RelativeLayout coinSpawnView;

    public RelativeLayout pathway;
    public RelativeLayout prestigePopup;
    public ImageView prestigePopupClose;
    public LinearLayout prestigePopupContent;
    public TextView prestigePopupPrestigeButton;
    public TextView prestigePopupBarsAvailable;
    public TextView nextPrestigeLoading;
    public RelativeLayout kingdomPopup;
    public ProgressBar challengeProgress;
    public TextView challengeRewardText;
    public TextView currentChallengeText;

    public LinearLayout boostersWrap;
    public LinearLayout prestigeDoubleGoldBars;
    public RelativeLayout invincibilityTimerWrap;
    public RelativeLayout doubleCoinsTimerWrap;
    public TextView invincibilityTimeRemaining;
    public TextView doubleCoinsTimeRemaining;

    public RelativeLayout tbPopup;
    public LinearLayout tbPopupContent;
    public ImageView tbPopupClose;
    public ImageView tbPopupImage;
    public TextView tbPopupTitle;
    public TextView tbPopupMessage;
    public TextView tbPopupPos;
    public TextView tbPopupNeg;

    public TextView tutorialMessageText;
    public RelativeLayout tutorialView;
    public RelativeLayout pointerSpawn;
    public TextView volumeButton;
    public RelativeLayout starterPackWrap;
    public RelativeLayout premiumPackWrap;
    public TextView starterPackPrice;
    public TextView premiumPackPrice;

    public RelativeLayout idlePopup;
    public TextView idleTimeText;
    public TextView idleCoinsText;
    public LinearLayout idlePopupContent;
    public TextView idleButton;

    /**
     * The order of steps matters. Display metrics and window features are set before the layout is
     * inflated. Views are looked up before saved state is read. The saved lists are parsed before
     * populateLists and buildLayout. Billing setup comes last because its success path returns
     * early.
     */
    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Configuration configuration = getResources().getConfiguration();
        // Forces the text scale to 0.95 whatever the system font-size setting is. scaledDensity is
        // rebuilt from it so sp units follow: density 3.0 gives scaledDensity 2.85, and 20sp text
        // draws at 57px instead of 60px. This runs before setContentView so the inflated views use
        // the new metrics.
        configuration.fontScale = 0.95f;
        displayMetrics.scaledDensity = configuration.fontScale * displayMetrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, displayMetrics);
        Log.e("Devlog", "Loading: Metrics Set");

        // requestWindowFeature must come before setContentView; calling it once content is set
        // throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Log.e("Devlog", "Loading: Flags set");

        setContentView(R.layout.activity_main);

        // The returned instance is not kept; the call only makes sure the shared analytics
        // instance exists from startup.
        FirebaseAnalytics.getInstance(this);

        gameFont = a.g.c.b.f.a(this, R.font.dutch);

        gameScreen = findViewById(R.id.gameScreen);
        battlefield = findViewById(R.id.spawnView);
        enemyEntrance = findViewById(R.id.enemyEntrance);
        enemyEnd = findViewById(R.id.enemyEnd);
        slotImage1 = findViewById(R.id.tower1);
        slotImage2 = findViewById(R.id.tower2);
        slotImage3 = findViewById(R.id.tower3);
        slotImage4 = findViewById(R.id.tower4);
        wavePopup = findViewById(R.id.wavePopup);
        wavePopupText = findViewById(R.id.wavePopupTv);

        currentWaveText = findViewById(R.id.currentWaveTv);
        waveProgressBar = findViewById(R.id.waveProgressBar);
        totalCoinsText = findViewById(R.id.totalCoinsTv);
        totalClothText = findViewById(R.id.totalClothTv);
        totalPlatesText = findViewById(R.id.totalPlatesTv);

        towersPopup = findViewById(R.id.towersPopup);
        towersListWrap = findViewById(R.id.towersListWrap);
        fastForwardSpeed = findViewById(R.id.fastForwardSpeed);
        fastForwardSpeedTv = findViewById(R.id.fastForwardSpeedTv);

        runesPopup = findViewById(R.id.runesPopup);
        runesListWrap = findViewById(R.id.runesListWrap);
        newRuneImageView = findViewById(R.id.newRuneImageView);
        newRuneDescriptionText = findViewById(R.id.newRuneDescriptionTv);
        newRuneCostText = findViewById(R.id.newRuneCostTv);
        newRuneImageView = findViewById(R.id.newRuneImageView);
        newRuneButton = findViewById(R.id.newRuneButton);
        runeCreatedWrap = findViewById(R.id.runeCreatedWrap);
        newRuneWrap = findViewById(R.id.newRuneWrap);
        copperImageView = findViewById(R.id.copperImageView);
        castleImage = findViewById(R.id.castle);

        selectTowerPopup = findViewById(R.id.selectTowerPopup);
        selectTowerContent = findViewById(R.id.selectTower_content);
        selectTowerClose = findViewById(R.id.selectTower_close);
        selectTowerTowerImage = findViewById(R.id.selectTower_towerImage);
        selectTowerTowerName = findViewById(R.id.selectTower_towerName);
        towerSelectDescription = findViewById(R.id.towerSelect_description);
        towerSelectLevel = findViewById(R.id.towerSelect_level);
        towerSelectBuyTower = findViewById(R.id.towerSelect_buyTower);
        selectNewTowerWrap = findViewById(R.id.selectNewTowerWrap);
        selectedTowerWrap = findViewById(R.id.selectedTower_wrap);
        towerSelectBuyTowerTv = findViewById(R.id.towerSelect_buyTowerTv);

        newUnlockPopup = findViewById(R.id.newUnlockPopup);
        newUnlockButton = findViewById(R.id.newUnlock_button);
        newUnlockContent = findViewById(R.id.newUnlock_content);
        newUnlockImg = findViewById(R.id.newUnlock_img);
        newUnlockMsg = findViewById(R.id.newUnlock_msg);
        newUnlockTitle = findViewById(R.id.newUnlock_title);
        ImageView newUnlockFlash = findViewById(R.id.newUnlock_flash);

        toastPopup = findViewById(R.id.toastPopup);

        chestPopup = findViewById(R.id.chestPopup);
        towerUpgradesPopup = findViewById(R.id.towerUpgradesPopup);
        upgradeTowerBuyTower = findViewById(R.id.upgradeTower_buyTower);
        upgradeTowerBuyTowerTv = findViewById(R.id.upgradeTower_buyTowerTv);
        upgradeTowerContent = findViewById(R.id.upgradeTower_content);
        upgradeTowerClose = findViewById(R.id.upgradeTower_close);
        upgradeTowerTowerImage = findViewById(R.id.upgradeTower_towerImage);
        upgradeTowerTowerName = findViewById(R.id.upgradeTower_towerName);
        upgradeTowerLevel = findViewById(R.id.upgradeTower_level);
        upgradeTowerDescription = findViewById(R.id.upgradeTower_description);
        upgradeTowerPiecesImage = findViewById(R.id.upgradeTower_piecesImage);

        bottomNav = findViewById(R.id.bottomNav);
        mySkillsWrap = findViewById(R.id.mySkillsWrap);
        spellsPopup = findViewById(R.id.spellsPopup);
        spellsListWrap = findViewById(R.id.spellsListWrap);
        shopPopup = findViewById(R.id.shopPopup);
        storeDiamondsWrap = findViewById(R.id.store_diamondsWrap);
        storeChestsWrap = findViewById(R.id.store_chestsWrap);
        coImage = findViewById(R.id.co_image);
        coContinue = findViewById(R.id.co_continue);
        coItem = findViewById(R.id.co_item);
        coItemCount = findViewById(R.id.co_itemCount);

        chestInfoPopup = findViewById(R.id.chestInfoPopup);
        chestInfoChestCost = findViewById(R.id.chestInfo_chestCost);
        chestInfoChestName = findViewById(R.id.chestInfo_chestName);
        chestInfoClose = findViewById(R.id.chestInfo_close);
        chestInfoContent = findViewById(R.id.chestInfo_content);
        LinearLayout chestInfoContentsWrap = findViewById(R.id.chestInfo_contentsWrap);
        chestInfoImage = findViewById(R.id.chestInfo_image);
        chestInfoOpenChest = findViewById(R.id.chestInfo_openChest);
        RelativeLayout chestInfoCoinsWrap = findViewById(R.id.chestInfo_coinsWrap);
        chestInfoCoinsAmount = findViewById(R.id.chestInfo_coinsAmount);
        chestInfoDiamondsWrap = findViewById(R.id.chestInfo_diamondsWrap);
        chestInfoDiamondsAmount = findViewById(R.id.chestInfo_diamondsAmount);
        RelativeLayout chestInfoTowerPiecesWrap = findViewById(R.id.chestInfo_towerPeicesWrap);
        chestInfoTowerPiecesAmount = findViewById(R.id.chestInfo_towerPeicesAmount);
        RelativeLayout chestInfoGoldBarsWrap = findViewById(R.id.chestInfo_goldBarsWrap);
        chestInfoGoldBarsAmount = findViewById(R.id.chestInfo_goldBarsAmount);
        chestInfoContentsChances = findViewById(R.id.chestInfo_contentsChances);

        prestigeButton = findViewById(R.id.prestigeButton);
        upgradeTowerDamageBoost = findViewById(R.id.upgradeTower_damageBoost);
        coinSpawnView = findViewById(R.id.coinSpawnView);

        pathway = findViewById(R.id.pathway);
        prestigePopup = findViewById(R.id.prestigePopup);
        prestigePopupClose = findViewById(R.id.prestigePopup_close);
        prestigePopupContent = findViewById(R.id.prestigePopup_content);
        prestigePopupPrestigeButton = findViewById(R.id.prestigePopup_prestigeButton);
        prestigePopupBarsAvailable = findViewById(R.id.prestigePopup_barsAvailable);
        nextPrestigeLoading = findViewById(R.id.nextPrestigeLoading);
        kingdomPopup = findViewById(R.id.kingdomPopup);
        challengeProgress = findViewById(R.id.challengeProgress);
        challengeRewardText = findViewById(R.id.challengeRewardTv);
        currentChallengeText = findViewById(R.id.currentChallengeTv);

        boostersWrap = findViewById(R.id.boostersWrap);
        prestigeDoubleGoldBars = findViewById(R.id.prestigeDoubleGoldBars);
        invincibilityTimerWrap = findViewById(R.id.invincibilityTimerWrap);
        doubleCoinsTimerWrap = findViewById(R.id.doubleCoinsTimerWrap);
        invincibilityTimeRemaining = findViewById(R.id.invincibilityTimeRemaining);
        doubleCoinsTimeRemaining = findViewById(R.id.doubleCoinsTimeRemaining);

        tbPopup = findViewById(R.id.tbPopup);
        tbPopupContent = findViewById(R.id.tbPopupContent);
        tbPopupClose = findViewById(R.id.tbPopupClose);
        tbPopupImage = findViewById(R.id.tbPopupImage);
        tbPopupTitle = findViewById(R.id.tbPopupTitle);
        tbPopupMessage = findViewById(R.id.tbPopupMessage);
        tbPopupPos = findViewById(R.id.tbPopupPos);
        tbPopupNeg = findViewById(R.id.tbPopupNeg);

        tutorialMessageText = findViewById(R.id.tutorialMessageView);
        tutorialView = findViewById(R.id.tutorialView);
        pointerSpawn = findViewById(R.id.pointerSpawn);
        volumeButton = findViewById(R.id.volumeButton);
        starterPackWrap = findViewById(R.id.starterPackWrap);
        premiumPackWrap = findViewById(R.id.premiumPackWrap);
        starterPackPrice = findViewById(R.id.starterPackPrice);
        premiumPackPrice = findViewById(R.id.premiumPackPrice);

        idlePopup = findViewById(R.id.idlePopup);
        idleTimeText = findViewById(R.id.idleTimeTv);
        idleCoinsText = findViewById(R.id.idleCoinsTv);
        idlePopupContent = findViewById(R.id.idlePopupContent);
        idleButton = findViewById(R.id.idleButton);

        // Each read passes the field's current value as its default, so on first launch, or for a
        // missing key, the initial value is kept. The key names are the storage contract: renaming
        // one makes saved data read back as that default. Two keys differ from their fields:
        // idleStartTime comes from "systemTime" and challengeIndex from "currentChallenge".
        prefs = getSharedPreferences("stats", Context.MODE_PRIVATE);
        towerLevelsStr = prefs.getString("towerLevelsStr",towerLevelsStr);
        towerLockedStr = prefs.getString("towerLockedStr",towerLockedStr);
        towerPiecesStr = prefs.getString("towerPiecesStr",towerPiecesStr);
        towerPiecesNeededStr = prefs.getString("towerPiecesNeededStr",towerPiecesNeededStr);
        myTowersStr = prefs.getString("myTowersStr",myTowersStr);
        myTowersLevelsStr = prefs.getString("myTowersLevelsStr",myTowersLevelsStr);
        myTowersProgressStr = prefs.getString("myTowersProgressStr",myTowersProgressStr);
        myTowerDamageStr = prefs.getString("myTowerDamageStr",myTowerDamageStr);
        myTowerAttackSpeedStr = prefs.getString("myTowerAttackSpeedStr",myTowerAttackSpeedStr);
        myTowersUpgradeCostStr = prefs.getString("myTowersUpgradeCostStr",myTowersUpgradeCostStr);
        myRunesStr = prefs.getString("myRunesStr",myRunesStr);
        myRuneLevelsStr = prefs.getString("myRuneLevelsStr",myRuneLevelsStr);
        myRuneBoostsStr = prefs.getString("myRuneBoostsStr",myRuneBoostsStr);
        myRuneUpgradeCostStr = prefs.getString("myRuneUpgradeCostStr",myRuneUpgradeCostStr);
        skillUnlockedStr = prefs.getString("skillUnlockedStr",skillUnlockedStr);
        skillAvailableStr = prefs.getString("skillAvailableStr",skillAvailableStr);
        towerDamageBoostsStr = prefs.getString("towerDamageBoostsStr",towerDamageBoostsStr);
        skillCooldownTimeRemainingStr = prefs.getString("skillCooldownTimeRemainingStr",skillCooldownTimeRemainingStr);
        totalCoins = prefs.getLong("totalCoins",totalCoins);
        totalDiamonds = prefs.getLong("totalDiamonds",totalDiamonds);
        totalGoldBars = prefs.getLong("totalGoldBars",totalGoldBars);
        newRuneCost = prefs.getLong("newRuneCost",newRuneCost);
        globalGoldBonus = prefs.getLong("globalGoldBonus",globalGoldBonus);
        globalDamageBonus = prefs.getLong("globalDamageBonus",globalDamageBonus);
        tapDamageBonus = prefs.getLong("tapDamageBonus",tapDamageBonus);
        castleUpgradeCost = prefs.getLong("castleUpgradeCost",castleUpgradeCost);
        towerUnlockCost = prefs.getLong("towerUnlockCost",towerUnlockCost);
        adBoostLength = prefs.getLong("adBoostLength",adBoostLength);
        prestigeBoost = prefs.getLong("prestigeBoost",prestigeBoost);
        freeChestTimeRemaining = prefs.getLong("freeChestTimeRemaining",freeChestTimeRemaining);
        starterCash = prefs.getLong("starterCash",starterCash);
        idleStartTime = prefs.getLong("systemTime",idleStartTime);
        currentWave = prefs.getInt("currentWave",currentWave);
        maxWave = prefs.getInt("maxWave",maxWave);
        tapDamage = prefs.getInt("tapDamage",tapDamage);
        castleLevel = prefs.getInt("castleLevel",castleLevel);
        castleProgress = prefs.getInt("castleProgress",castleProgress);
        goldBarChance = prefs.getInt("goldBarChance",goldBarChance);
        diamondChance = prefs.getInt("diamondChance",diamondChance);
        towerUpgradeCostReduction = prefs.getInt("towerUpgradeCostReduction",towerUpgradeCostReduction);
        enemyHpDecrease = prefs.getInt("enemyHpDecrease",enemyHpDecrease);
        missChanceIncrease = prefs.getInt("missChanceIncrease",missChanceIncrease);
        critChanceIncrease = prefs.getInt("critChanceIncrease",critChanceIncrease);
        attackSpeedBonus = prefs.getInt("attackSpeedBonus",attackSpeedBonus);
        prestigeLevel = prefs.getInt("prestigeLevel",prestigeLevel);
        waveSkipChance = prefs.getInt("waveSkipChance",waveSkipChance);
        challengeIndex = prefs.getInt("currentChallenge",challengeIndex);
        freeChestAvailable = prefs.getBoolean("freeChestAvailable",freeChestAvailable);
        seenTutorial = prefs.getBoolean("seenTutorial",seenTutorial);
        purchasesPremiumPack = prefs.getBoolean("purchasesPremiumPack",purchasesPremiumPack);
        purchasesStarterPack = prefs.getBoolean("purchasesStarterPack",purchasesStarterPack);

        String[] a;
        // Each list is saved as one string of values joined by "/", with spaces around a slash
        // ignored, so "3 / 5/7" reads back as [3, 5, 7]. The empty check is needed because
        // "".split(...) yields one empty piece, which Integer.valueOf rejects with a
        // NumberFormatException. split drops trailing empty pieces, so "3/5/" gives [3, 5], but an
        // empty piece inside, as in "3//5", still throws.
        if(towerLevelsStr.isEmpty()){
            towerLevels = new ArrayList();
        } else {
            a = towerLevelsStr.split("\\s*/\\s*");
            // The parsed values are appended to the lists created with the fields, so this block
            // runs once per activity instance; running it again would duplicate every entry.
            for (String s : a) {
                towerLevels.add(Integer.valueOf(s));
            }
        }
        // Boolean.valueOf never throws: only "true", in any letter case, reads as true, and any
        // other piece reads as false.
        if(towerLockedStr.isEmpty()){
            towerLocked = new ArrayList();
        } else {
            a = towerLockedStr.split("\\s*/\\s*");
            for(String s:a){
                towerLocked.add(Boolean.valueOf(s));
            }
        }
        if(towerPiecesStr.isEmpty()){
            towerPieces = new ArrayList();
        } else {
            a = towerPiecesStr.split("\\s*/\\s*");
            for(String s:a){
                towerPieces.add(Integer.valueOf(s));
            }
        }
        if(towerPiecesNeededStr.isEmpty()){
            towerPiecesNeeded = new ArrayList();
        } else {
            a = towerPiecesNeededStr.split("\\s*/\\s*");
            for(String s:a){
                towerPiecesNeeded.add(Integer.valueOf(s));
            }
        }
        if(towerDamageBoostsStr.isEmpty()){
            towerDamageBoosts = new ArrayList();
        } else {
            a = towerDamageBoostsStr.split("\\s*/\\s*");
            for(String s:a){
                towerDamageBoosts.add(Long.valueOf(s));
            }
        }
        // Names are kept as raw strings. A name containing "/" would therefore come back as two
        // entries.
        if(myTowersStr.isEmpty()){
            myTowers = new ArrayList();
        } else {
            a = myTowersStr.split("\\s*/\\s*");
            Collections.addAll(myTowers, a);
        }
        if(myTowersLevelsStr.isEmpty()){
            myTowerLevels = new ArrayList();
        } else {
            a = myTowersLevelsStr.split("\\s*/\\s*");
            for(String s:a){
                myTowerLevels.add(Integer.valueOf(s));
            }
        }
        if(myTowersProgressStr.isEmpty()){
            myTowerProgress = new ArrayList();
        } else {
            a = myTowersProgressStr.split("\\s*/\\s*");
            for(String s:a){
                myTowerProgress.add(Integer.valueOf(s));
            }
        }
        if(myTowerDamageStr.isEmpty()){
            myTowerDamage = new ArrayList();
        } else {
            a = myTowerDamageStr.split("\\s*/\\s*");
            for(String s:a){
                myTowerDamage.add(Long.valueOf(s));
            }
        }
        if(myTowerAttackSpeedStr.isEmpty()){
            myTowerAttackSpeed = new ArrayList();
        } else {
            a = myTowerAttackSpeedStr.split("\\s*/\\s*");
            for(String s:a){
                myTowerAttackSpeed.add(Long.valueOf(s));
            }
        }
        if(myTowersUpgradeCostStr.isEmpty()){
            myTowerUpgradeCost = new ArrayList();
        } else {
            a = myTowersUpgradeCostStr.split("\\s*/\\s*");
            for(String s:a){
                myTowerUpgradeCost.add(Long.valueOf(s));
            }
        }
        if(myRunesStr.isEmpty()){
            myRunes = new ArrayList();
        } else {
            a = myRunesStr.split("\\s*/\\s*");
            Collections.addAll(myRunes, a);
        }
        if(myRuneLevelsStr.isEmpty()){
            myRuneLevels = new ArrayList();
        } else {
            a = myRuneLevelsStr.split("\\s*/\\s*");
            for(String s:a){
                myRuneLevels.add(Integer.valueOf(s));
            }
        }
        if(myRuneBoostsStr.isEmpty()){
            myRuneBoosts = new ArrayList();
        } else {
            a = myRuneBoostsStr.split("\\s*/\\s*");
            for(String s:a){
                myRuneBoosts.add(Integer.valueOf(s));
            }
        }
        if(myRuneUpgradeCostStr.isEmpty()){
            myRuneUpgradeCost = new ArrayList();
        } else {
            a = myRuneUpgradeCostStr.split("\\s*/\\s*");
            for(String s:a){
                myRuneUpgradeCost.add(Integer.valueOf(s));
            }
        }
        if(skillUnlockedStr.isEmpty()){
            skillUnlocked = new ArrayList();
        } else {
            a = skillUnlockedStr.split("\\s*/\\s*");
            for(String s:a){
                skillUnlocked.add(Boolean.valueOf(s));
            }
        }
        if(skillAvailableStr.isEmpty()){
            skillAvailable = new ArrayList();
        } else {
            a = skillAvailableStr.split("\\s*/\\s*");
            for(String s:a){
                skillAvailable.add(Boolean.valueOf(s));
            }
        }
        if(skillCooldownTimeRemainingStr.isEmpty()){
            skillCooldownTimeRemaining = new ArrayList();
        } else {
            a = skillCooldownTimeRemainingStr.split("\\s*/\\s*");
            for(String s:a){
                skillCooldownTimeRemaining.add(Long.valueOf(s));
            }
        }

        populateLists();

        // Work posted to a view runs on the UI thread after onCreate returns, once the view is
        // attached. Anything that reads a view's size or screen position has to go through post,
        // because nothing is laid out yet during onCreate and those reads give 0.
        enemyEntrance.post(new UpdatePositionRunnable(this));
        gameScreen.post(new MainHeightInitializer(this));
        fastForwardSpeed.setOnClickListener(new MultiplierToggleListener(this));
        newRuneButton.setOnClickListener(new SpawnUnitClickListener(this));
        copperImageView.post(new ViewLocationTask(this));
        castleImage.post(new ButtonPositionRunnable(this));
        selectTowerClose.setOnClickListener(new HideViewClickListener(this));
        newUnlockButton.setOnClickListener(new PanelBackListener(this));
        upgradeTowerClose.setOnClickListener(new PanelCloseClickListener(this));
        chestInfoClose.setOnClickListener(new ClosePanelClickListener(this));
        prestigeButton.setOnClickListener(new PrestigeClickListener(this));
        prestigeDoubleGoldBars.setOnClickListener(new BuyDiamondsClickListener(this));
        prestigePopupClose.setOnClickListener(new ShowPanelClickListener(this));
        prestigePopupPrestigeButton.setOnClickListener(new HidePanelListener(this));
        totalCoinsText.post(new ScreenLocationTask(this));
        totalPlatesText.post(new CaptureLocationRunnable(this));
        totalClothText.post(new CoinViewPositionRunnable(this));
        pathway.post(new ViewPositionRunnable(this));
        tbPopupClose.setOnClickListener(new ResetClickListener(this));
        tbPopupNeg.setOnClickListener(new ShowViewClickListener(this));

        buildLayout();

        // The ids are appended to a list that starts empty, so onCreate is the only place that
        // fills productIds here.
        productIds.add(getResources().getString(R.string.pid_pile));
        productIds.add(getResources().getString(R.string.pid_cluster));
        productIds.add(getResources().getString(R.string.pid_heap));
        productIds.add(getResources().getString(R.string.pid_purse));
        productIds.add(getResources().getString(R.string.pid_chest));
        productIds.add(getResources().getString(R.string.pid_wagon));
        productIds.add(getResources().getString(R.string.pid_starterpack));
        productIds.add(getResources().getString(R.string.pid_premiumpack));

        // Connect to the billing service and report the setup result to the listener
        b.a.a.a.b_2 client = new b.a.a.a.b_2(null, this, this);
        billingClient = client;
        final BillingSetupListener listener = new BillingSetupListener(this);
        b.a.a.a.e result;
        // Three outcomes are settled without binding: client.a() true gives p.i, state 1 gives p.c
        // and state 3 gives p.j. Each is passed to listener.a at the end.
        if (client.a()) {
            b.b.a.a.e.d.a_2.a("BillingClient", "Service connection is valid. No need to re-initialize.");
            result = p.i;
        } else {
            // client.a works as a connection state here: 1 while connecting, 3 once closed. Only
            // other values go on to start a new connection.
            int state = client.a;
            if (state == 1) {
                b.b.a.a.e.d.a_2.b("BillingClient",
                        "Client is already in the process of connecting to billing service.");
                result = p.c;
            } else if (state == 3) {
                b.b.a.a.e.d.a_2.b("BillingClient",
                        "Client was already closed and can't be reused. Please create another instance.");
                result = p.j;
            } else {
                // Set to 1 before binding so that a second setup call made in the meantime lands
                // in the "already connecting" branch. Every path below that does not bind puts it
                // back to 0.
                client.a = 1;
                t broadcastManager = client.d;
                b.a.a.a.s receiverHolder = broadcastManager.b;
                Context context = broadcastManager.a;
                // The receiver listens for the "com.android.vending.billing.PURCHASES_UPDATED"
                // broadcast on the context held by client.d.
                IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                // b_4 guards the registration, so the purchases-updated receiver is registered at
                // most once, even if setup runs again after a failed attempt.
                if (!receiverHolder.b_4) {
                    context.registerReceiver(receiverHolder.c.b, filter);
                    receiverHolder.b_4 = true;
                }
                b.b.a.a.e.d.a_2.a("BillingClient", "Starting in-app billing setup.");
                // bindService below takes client.h as its ServiceConnection, so it has to be
                // built, with the listener, before the bind.
                client.h = new o(client, listener);
                // setPackage limits resolution to the Play Store package. The resolved service's
                // package is checked again below before binding.
                Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                intent.setPackage("com.android.vending");
                List<ResolveInfo> services = client.f.getPackageManager().queryIntentServices(intent, 0);
                // Only the first matching service is used. A null or empty query result, a null
                // serviceInfo, a package other than the Play Store one, or a null class name all
                // fall through to the unavailable path.
                if (services != null && !services.isEmpty()) {
                    ServiceInfo serviceInfo = services.get(0).serviceInfo;
                    if (serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String className = serviceInfo.name;
                        String message;
                        // Both checks must pass before a component is set on the bind intent: the
                        // package must be the Play Store's and the class name must be present.
                        if ("com.android.vending".equals(packageName) && className != null) {
                            ComponentName component = new ComponentName(packageName, className);
                            Intent bindIntent = new Intent(intent);
                            bindIntent.setComponent(component);
                            bindIntent.putExtra("playBillingLibraryVersion", client.b_4);
                            // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it
                            // is not already running. The bind intent also carries client.b_4
                            // under "playBillingLibraryVersion".
                            if (client.f.bindService(bindIntent, client.h, 1)) {
                                b.b.a.a.e.d.a_2.a("BillingClient", "Service was bonded successfully.");
                                // On a successful bind onCreate returns here and listener.a is not
                                // called from this method; the listener has only been handed to
                                // client.h. Any step placed after the billing block is skipped on
                                // this path, so new setup work has to go above it.
                                return;
                            }
                            message = "Connection to Billing service is blocked.";
                        } else {
                            message = "The device doesn't have valid Play Store.";
                        }
                        b.b.a.a.e.d.a_2.b("BillingClient", message);
                    }
                }
                // Reached when no valid service was bound. The state returns to 0 so a later setup
                // can try again, and p.b is reported.
                client.a = 0;
                b.b.a.a.e.d.a_2.a("BillingClient", "Billing service unavailable on device.");
                result = p.b;
            }
        }
        // Every path except a successful bind ends here, so this method hands the listener at most
        // one result.
        listener.a(result);
    }
}
