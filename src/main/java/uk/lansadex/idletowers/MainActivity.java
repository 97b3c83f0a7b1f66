package uk.lansadex.idletowers;

import a.b.c.e;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.a.a.a.a_2;
import b.a.a.a.g;

import java.util.ArrayList;
import java.util.List;

/**
 * Game state lives in public mutable fields, so any class holding this activity can read and
 * change it directly. The values given here are the state at construction.
 */
public class MainActivity extends e implements g {
    /**
     * This is a blank final assigned in the static block, not a compile-time constant. Other
     * classes therefore read it at run time instead of inlining it, and the first read triggers
     * this class's static initialisation.
     */
    public static final int DEFAULT_VALUE;

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public a_2 billingClient;
    public Typeface typeface;

    // Layouts, images and texts of the screen
    public RelativeLayout relativeLayout1;
    public RelativeLayout relativeLayout2;
    public RelativeLayout relativeLayout3;
    public RelativeLayout relativeLayout4;
    public RelativeLayout relativeLayout5;
    public RelativeLayout relativeLayout6;
    public RelativeLayout relativeLayout7;
    public RelativeLayout relativeLayout8;
    public RelativeLayout relativeLayout9;
    public RelativeLayout relativeLayout10;
    public RelativeLayout relativeLayout11;
    public RelativeLayout relativeLayout12;
    public RelativeLayout relativeLayout13;
    public RelativeLayout relativeLayout14;
    public RelativeLayout relativeLayout15;
    public RelativeLayout relativeLayout16;
    public RelativeLayout relativeLayout17;
    public RelativeLayout relativeLayout18;
    public RelativeLayout relativeLayout19;
    public RelativeLayout relativeLayout20;
    public RelativeLayout relativeLayout21;
    public RelativeLayout relativeLayout22;
    public RelativeLayout relativeLayout23;
    public RelativeLayout relativeLayout24;
    public RelativeLayout relativeLayout25;
    public RelativeLayout relativeLayout26;
    public ImageView imageView1;
    public ImageView imageView2;
    public ImageView imageView3;
    public ImageView imageView4;
    public ImageView imageView5;
    public ImageView imageView6;
    public ImageView imageView7;
    public ImageView imageView8;
    public ImageView imageView9;
    public ImageView imageView10;
    public ImageView imageView11;
    public ImageView imageView12;
    public ImageView imageView13;
    public ImageView imageView14;
    public ImageView imageView15;
    public ImageView imageView16;
    public ImageView imageView17;
    public ImageView imageView18;
    public ImageView imageView19;
    public ImageView imageView20;
    public ProgressBar progressBar1;
    public ProgressBar progressBar2;
    public TextView textView1;
    public TextView textView2;
    public TextView textView3;
    public TextView textView4;
    public TextView textView5;
    public TextView textView6;
    public TextView textView7;
    public TextView textView8;
    public TextView textView9;
    public TextView textView10;
    public TextView textView11;
    public TextView textView12;
    public TextView textView13;
    public TextView textView14;
    public TextView textView15;
    public TextView textView16;
    public TextView textView17;
    public TextView textView18;
    public TextView textView19;
    public TextView textView20;
    public TextView textView21;
    public TextView textView22;
    public TextView textView23;
    public TextView textView24;
    public TextView textView25;
    public TextView textView26;
    public TextView textView27;
    public TextView textView28;
    public TextView textView29;
    public TextView textView30;
    public TextView textView31;
    public TextView textView32;
    public TextView textView33;
    public TextView textView34;
    public TextView textView35;
    public TextView textView36;
    public TextView textView37;
    public TextView textView38;
    public TextView textView39;
    public TextView textView40;
    public TextView textView41;
    public TextView textView42;
    public TextView textView43;
    public TextView textView44;
    public TextView textView45;
    public TextView textView46;
    public TextView textView47;
    public TextView textView48;
    public TextView textView49;
    public TextView textView50;
    public LinearLayout linearLayout1;
    public LinearLayout linearLayout2;
    public LinearLayout linearLayout3;
    public LinearLayout linearLayout4;
    public LinearLayout linearLayout5;
    public LinearLayout linearLayout6;
    public LinearLayout linearLayout7;
    public LinearLayout linearLayout8;
    public LinearLayout linearLayout9;
    public LinearLayout linearLayout10;
    public LinearLayout linearLayout11;
    public LinearLayout linearLayout12;
    public LinearLayout linearLayout13;
    public LinearLayout linearLayout14;
    public LinearLayout linearLayout15;
    public LinearLayout linearLayout16;
    public LinearLayout linearLayout17;
    public LinearLayout linearLayout18;
    public LinearLayout linearLayout19;
    public LinearLayout linearLayout20;
    public LinearLayout linearLayout21;
    public LinearLayout linearLayout22;
    public LinearLayout linearLayout23;
    public LinearLayout linearLayout24;
    public LinearLayout linearLayout25;

    public List<String> skuList = new ArrayList<>();
    /**
     * Currencies start at zero. A long holds totals well past Integer.MAX_VALUE, which is about
     * 2.1 billion.
     */
    public long coins = 0L;
    public long diamonds = 0L;
    public long goldBars = 0L;
    public int round = 0;
    public int spawnPercent = 80;
    public long baseDamage = 5L;
    public long minSpawnDelay = 2200L;
    public long maxSpawnDelay = 18000L;
    /**
     * The current spawn delay bounds start equal to minSpawnDelay and maxSpawnDelay, 2200 and
     * 18000. Keep each pair's starting values in step when changing either one.
     */
    public long currentMinSpawnDelay = 2200L;
    public long currentMaxSpawnDelay = 18000L;
    public int killCount = 0;
    public int enemiesPerWave = 10;
    public int wave = 1;
    public int stage = 1;
    public int enemySpeed = 26;
    public int spawnInterval = 15;
    public int level = 1;
    /**
     * enemyHealth and baseEnemyHealth both start at 20. Changing only one makes them disagree from
     * construction.
     */
    public long enemyHealth = 20L;
    public long baseEnemyHealth = 20L;
    public int enemiesSpawned = 0;
    public int maxEnemies = 15;
    /**
     * Each of these arrays holds exactly two ints, so any index other than 0 or 1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public int[] enemyPosition = new int[2];
    public int[] laneOrigin = new int[2];
    public int[] slotIndexes = new int[2];
    public List<String> heroNames = new ArrayList<>();
    public List<Integer> enemyTypes = new ArrayList<>();
    public List<Integer> enemyBaseHealth = new ArrayList<>();
    public List<Boolean> enemyBoosted = new ArrayList<>();
    public int maxTowers = 30;
    public int tapDamage = 30;
    /**
     * towerRange starts equal to towerRangeBase, both 10.
     */
    public int towerRange = 10;
    public int towerRangeBase = 10;
    public int enemyLimit = 20;
    public int towerSpeed = 20;
    public List<String> towerNames = new ArrayList<>();
    public List<Long> lastSpawnTimes = new ArrayList<>();
    public List<Long> timestamps = new ArrayList<>();
    public List<Drawable> towerIcons = new ArrayList<>();
    public List<List<Drawable>> towerAnimationFrames = new ArrayList<>();
    public List<Integer> towerUpgradeLevels = new ArrayList<>();
    public List<Integer> towerCooldowns = new ArrayList<>();
    public List<Integer> towerDamages = new ArrayList<>();
    public List<Integer> towerLevels = new ArrayList<>();
    public List<String> towerDescriptions = new ArrayList<>();
    public List<Boolean> towerLocked = new ArrayList<>();
    public List<Integer> runeThresholds = new ArrayList<>();
    public List<Integer> towerPieces = new ArrayList<>();
    public List<Integer> towerPiecesNeeded = new ArrayList<>();
    public List<Long> towerDamageBoosts = new ArrayList<>();
    public List<ImageView> slotImages = new ArrayList<>();
    /**
     * A Handler built with the no-argument constructor binds to the looper of the thread that runs
     * this field initialiser, and throws if that thread has no looper. The same applies to
     * attackHandler and uiHandler below.
     */
    public Handler spawnHandler = new Handler();
    public List<LinearLayout> enemyLayouts = new ArrayList<>();
    public List<ProgressBar> healthBars = new ArrayList<>();
    public Handler attackHandler = new Handler();
    public float progress = 0.0F;
    public long stepDurationMs = 150L;
    public int critRollBase = 0;
    public int pendingSpawns = 0;
    public int skillSlots = 2;
    public List<View> hiddenViews = new ArrayList<>();
    public ViewGroup rootView;
    public List<String> tabNames = new ArrayList<>();
    public List<View> tabButtons = new ArrayList<>();
    public Handler uiHandler = new Handler();
    public List<String> itemNames = new ArrayList<>();
    public List<Integer> myTowerLevels = new ArrayList<>();
    public List<Integer> myTowerProgress = new ArrayList<>();
    public List<Long> towerDamageList = new ArrayList<>();
    public List<Long> myTowerDamage = new ArrayList<>();
    public List<Long> myTowerAttackSpeed = new ArrayList<>();
    public List<Integer> itemCosts = new ArrayList<>();
    public List<Integer> itemCounts = new ArrayList<>();
    public List<Integer> itemLevels = new ArrayList<>();
    public List<Long> itemDurations = new ArrayList<>();
    public List<ImageView> gravestoneViews = new ArrayList<>();
    public List<TextView> labels = new ArrayList<>();
    public long tickDelay = 100L;
    public long towerUnlockCost = 100L;
    public long spawnDelay = 20L;
    public List<RelativeLayout> itemRows = new ArrayList<>();
    public int multiplier = 1;
    public int laneCount = 1;
    public int roundCounter = 1;
    public int goldBarChance = 1;
    public int stageCount = 1;
    public int towerUpgradeCostReduction = 0;
    public int skillPoints = 0;
    public long fadeDuration = 5L;
    public List<String> artefactNames = new ArrayList<>();
    public List<Drawable> artefactIcons = new ArrayList<>();
    public List<Boolean> artefactEnabled = new ArrayList<>();
    public List<Integer> artefactMaxLevels = new ArrayList<>();
    public List<Integer> artefactCosts = new ArrayList<>();
    public List<Integer> artefactBaseValues = new ArrayList<>();
    public List<Integer> artefactMaxValues = new ArrayList<>();
    public List<String> myRunes = new ArrayList<>();
    public List<Integer> myRuneLevels = new ArrayList<>();
    public List<Integer> myRuneBoosts = new ArrayList<>();
    public List<Integer> myRuneUpgradeCost = new ArrayList<>();
    public long lastSaveTime = 0L;
    public long lastPrestigeTime = 0L;
    public long tapDamageBonus = 0L;
    public int missChanceIncrease = 0;
    public int critChanceIncrease = 0;
    public int bonusSpawnCount = 0;
    public int dropChancePercent = 0;
    public long lastTickTime = 0L;
    public int maxTowerLevel = 25;
    public int maxSkillLevel = 4;
    public boolean gameOver = false;
    public boolean autoPlay = false;
    public int[] laneIndexes = new int[2];
    public boolean popupPending = false;
    /**
     * Unlike the string fields above, these have no initialiser. The level starts at 0, and the
     * title and icon start null while popupPending is false.
     */
    public int pendingPopupLevel;
    public String pendingPopupTitle;
    public Drawable pendingPopupIcon;
    /**
     * 300000 ms is 5 minutes. The remaining time starts at the full duration.
     */
    public long idleDurationMs = 300000L;
    public long idleTimeRemainingMs = 300000L;
    public boolean hpBarHighlighted = false;
    public long idleRate = 180L;
    public boolean tutorialShown = true;

    // Skill configuration
    public List<String> skillNames = new ArrayList<>();
    public List<String> skillDescriptions = new ArrayList<>();
    public List<Drawable> skillDrawables = new ArrayList<>();
    public List<Long> skillCooldownStarts = new ArrayList<>();
    public List<Long> skillBaseCooldowns = new ArrayList<>();
    public List<CountDownTimer> skillTimers = new ArrayList<>();
    public List<CountDownTimer> skillDurationTimers = new ArrayList<>();
    public List<Boolean> skillUnlocked = new ArrayList<>();
    public List<Long> skillDurations = new ArrayList<>();
    public List<TextView> skillDurationLabels = new ArrayList<>();
    public List<RelativeLayout> skillRows = new ArrayList<>();
    public List<Boolean> skillActive = new ArrayList<>();
    public List<Long> skillEndTimes = new ArrayList<>();
    /**
     * Starts empty rather than null, so it can be compared with equals before any skill is set.
     */
    public String activeSkill = "";
    public long waveTicks = 1L;
    public long loadingTicks = 1L;
    public long tickCount = 1L;
    public String activeSlotName = "";
    public boolean isVip = false;

    // Sounds
    public SoundPool soundPool;
    public int soundId1;
    public int soundId2;
    public int soundId3;
    public int soundId4;
    public int soundId5;
    public int soundId6;
    public int soundId7;
    public int soundId8;
    public int soundId9;
    public int soundId10;
    public int soundId11;
    public int soundId12;
    public int soundId13;
    /**
     * Sound starts switched on, while soundLoaded starts false.
     */
    public boolean soundOn = true;
    public boolean soundLoaded = false;

    public List<Integer> skillLevelLimits = new ArrayList<>();
    public List<Float> speedMultipliers = new ArrayList<>();

    // Chests
    public List<String> chestNames = new ArrayList<>();
    public List<Drawable> chestIcons = new ArrayList<>();
    public List<Long> chestCoinRewards = new ArrayList<>();
    public List<Long> chestDiamondRewards = new ArrayList<>();
    public List<Long> chestGoldBarRewards = new ArrayList<>();
    public List<Long> chestCrystalRewards = new ArrayList<>();
    public List<Long> chestKeyRewards = new ArrayList<>();
    public List<Long> chestScrollRewards = new ArrayList<>();
    public List<Long> chestBonusRewards = new ArrayList<>();
    public List<Integer> chestMinRolls = new ArrayList<>();
    public List<Integer> chestRollChances = new ArrayList<>();
    public List<Integer> chestMaxRolls = new ArrayList<>();
    /**
     * Starts null, and so does freeChestTimer.
     */
    public TextView freeChestTextView;
    public CountDownTimer freeChestTimer;
    /**
     * 3600000 ms is one hour. The remaining time starts at the full cooldown, while
     * freeChestAvailable starts true.
     */
    public long chestCooldownMs = 3600000L;
    public long freeChestTimeRemaining = 3600000L;
    public int chestItemTotal;
    public int chestItemCount;
    public boolean freeChestAvailable = true;

    public List<String> shopItemNames = new ArrayList<>();
    public List<String> shopItemDescriptions = new ArrayList<>();
    public List<Drawable> shopItemIcons = new ArrayList<>();
    public List<Long> shopItemAmounts = new ArrayList<>();
    public List<TextView> shopItemLabels = new ArrayList<>();

    /**
     * These start as empty strings rather than null, so calling string methods on them before they
     * are assigned does not throw NullPointerException.
     */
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

    public int[] runeSlots = new int[2];
    public int[] runeOffsets = new int[2];
    public int[] runeTargets = new int[2];
    public int[] originPosition = new int[2];
    public long gemMultiplier = 2L;
    public long multiplierStartTime = 0L;
    public long lastGemTime = 0L;
    public int challengeIndex = 0;
    public List<Integer> challengeTargets = new ArrayList<>();
    public List<Long> challengeRewards = new ArrayList<>();
    public List<String> tutorialMessages = new ArrayList<>();
    public List<String> questNames = new ArrayList<>();
    public List<Long> questRewards = new ArrayList<>();
    public List<Drawable> questIcons = new ArrayList<>();
    public boolean challengeActive = false;
    public boolean challengeCompleted = false;
    /**
     * 120000 ms is two minutes.
     */
    public long challengeTimeLimitMs = 120000L;
    /**
     * Both timers start null, so a cancel call on either before it is assigned throws
     * NullPointerException.
     */
    public CountDownTimer challengeTimer;
    public CountDownTimer multiplierTimer;
    public int multiplierLevel = 1;
    public long challengeStartTime = 0L;
    public List<String> chatMessages = new ArrayList<>();
    public int tutorialIndex = 0;
    public boolean tutorialDone = false;
    /**
     * tutorialBuilder, fingerPointer and displayMetrics start null, so reading them before they
     * are assigned throws NullPointerException.
     */
    public StringBuilder tutorialBuilder;
    public int[] pointerPosition = new int[2];
    public ImageView fingerPointer;
    public boolean isPaused = false;
    public boolean hintsHidden = false;
    /**
     * Has no initialiser, so it starts at 0.
     */
    public long waveTimerRemainingMs;
    public DisplayMetrics displayMetrics;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Always logs at error priority under the fixed tag Devlog. These messages therefore still
     * show when logcat is filtered down to errors only.
     */
    public static void devLog(MainActivity activity, String message) {
        Log.e("Devlog", message);
    }
}
