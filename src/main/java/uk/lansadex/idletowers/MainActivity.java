/*
 * Runs the idle tower game screen. onCreate reads the "stats" preferences and splits each saved
 * "/"-joined string back into its list. populateLists then fills the fixed game tables and any
 * list still empty, and buildLayout builds the tower, skill, chest, gem and booster views from
 * those lists and calls scheduleAttack once per owned tower. During play, spawnEnemy adds enemy
 * views to the battlefield and posts AutoSelectRunnable on spawnHandler, scheduleAttack finds an
 * enemy in range and calls spawnProjectile, and removeEnemyAt pays out rewards and calls
 * spawnGravestone, which advances the wave, unlocks towers and Spells, and pays challenges.
 * Purchases pass from launchBillingFlow through onPurchasesUpdated to handlePurchase, which grants
 * the goods, saves and consumes the token; savePreferences writes every list back with "/". Views
 * must be found before populateLists and lists parsed before it, because it copies view references
 * and fills only lists left empty.
 */
package uk.lansadex.idletowers;

import b.a.a.a.c0;
import b.a.a.a.d0;
import b.a.a.a.h;
import b.a.a.a.o;
import b.a.a.a.p;
import b.a.a.a.t;
import b.a.a.a.v;
import b.a.a.a.w;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.res.ResourcesCompat;
import app.game.callbacks.AttackTickRunnable;
import app.game.callbacks.AutoSelectRunnable;
import app.game.callbacks.BillingSetupListener;
import app.game.callbacks.ButtonPositionRunnable;
import app.game.callbacks.BuyDiamondsClickListener;
import app.game.callbacks.BuyItemClickListener;
import app.game.callbacks.CaptureLocationRunnable;
import app.game.callbacks.CastleLevelClickListener;
import app.game.callbacks.ChestSelectListener;
import app.game.callbacks.ClearOverlayTask;
import app.game.callbacks.ClosePanelClickListener;
import app.game.callbacks.CoinViewPositionRunnable;
import app.game.callbacks.FadeInRunnable;
import app.game.callbacks.FadeOutRunnable;
import app.game.callbacks.FadeOutTextRunnable;
import app.game.callbacks.FreeChestTimer;
import app.game.callbacks.GameResetRunnable;
import app.game.callbacks.HidePanelListener;
import app.game.callbacks.HideViewClickListener;
import app.game.callbacks.HideViewTask;
import app.game.callbacks.ImageFadeInTask;
import app.game.callbacks.ImageFlyRunnable;
import app.game.callbacks.ImageRevealTask;
import app.game.callbacks.MainHeightInitializer;
import app.game.callbacks.MenuOpenClickListener;
import app.game.callbacks.MultiplierToggleListener;
import app.game.callbacks.PanelBackListener;
import app.game.callbacks.PanelCloseClickListener;
import app.game.callbacks.PanelUpdateTask;
import app.game.callbacks.PrestigeClickListener;
import app.game.callbacks.PurchaseConsumeListener;
import app.game.callbacks.RefreshRunnable;
import app.game.callbacks.ResetClickListener;
import app.game.callbacks.RevealButtonTask;
import app.game.callbacks.RewardClickListener;
import app.game.callbacks.RuneUpgradeListener;
import app.game.callbacks.ScreenLocationTask;
import app.game.callbacks.SelectItemClickListener;
import app.game.callbacks.ShowLoadingRunnable;
import app.game.callbacks.ShowPanelClickListener;
import app.game.callbacks.ShowViewClickListener;
import app.game.callbacks.SkillClickListener;
import app.game.callbacks.SlideOutUpRunnable;
import app.game.callbacks.SlotCountdownTimer;
import app.game.callbacks.SoundLoadListener;
import app.game.callbacks.SpawnUnitClickListener;
import app.game.callbacks.TowerInfoClickListener;
import app.game.callbacks.TowerMoveAnimTask;
import app.game.callbacks.TowerRefreshRunnable;
import app.game.callbacks.TowerUnlockListener;
import app.game.callbacks.TowerUpgradeClickListener;
import app.game.callbacks.TowerUpgradePanelListener;
import app.game.callbacks.TriggerBoltTask;
import app.game.callbacks.TutorialStepClickListener;
import app.game.callbacks.UnlockCountdownTimer;
import app.game.callbacks.UpdateImageRunnable;
import app.game.callbacks.UpdatePositionRunnable;
import app.game.callbacks.ViewLocationTask;
import app.game.callbacks.ViewPositionRunnable;
import app.shared.ui.style.TextStyles;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Game state lives in public mutable fields, so any class holding this activity can read and
 * change it directly. The values given here are the state at construction.
 *
 * Activity holding the game state in public fields together with references to its views. onCreate
 * restores the state from the "stats" preferences, wires the callbacks from app.game.callbacks,
 * each built with this activity, and starts the billing connection.
 *
 * This is the game screen. Its state lives in public fields that the listener and timer classes
 * receive through "this". Parallel lists share one index: tower lists by tower, skill lists by
 * skill, chest and gem-pack lists by entry.
 *
 * Runs the battlefield, rewards and purchases, and receives billing results through
 * onPurchasesUpdated.
 *
 * Game tables live in parallel lists: entries at the same index in related lists (towers,
 * artefacts, skills, chests, gem packs, challenges, boosters) describe one item, so each related
 * group must keep the same length and order.
 */
public class MainActivity extends Activity implements PurchasesUpdatedListener {
    /**
     * Assigned 0 in the static initializer after the field list rather than at the declaration;
     * being final, it cannot change once the class is loaded.
     */
    public static final int DEFAULT_VALUE;

    //Defining variables
    //Preferences
    public SharedPreferences prefs;
    /**
     * Replaced by a fresh editor on each savePreferences call; the changes are written with apply,
     * so the write finishes in the background after that method returns.
     */
    public SharedPreferences.Editor prefsEditor;
    /**
     * Holds the client built in onCreate. launchBillingFlow, handlePurchase and onDestroy cast it
     * back to b.a.a.a.b_2 and read its fields directly, so it must be that concrete object.
     */
    public BillingClient billingClient;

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
    public long coins = 0L;
    public long diamonds = 0L;
    public long goldBars = 0L;
    public int round = 0;
    public int spawnPercent = 80;
    public long minSpawnDelay = 2200L;
    public long maxSpawnDelay = 18000L;
    public long currentMinSpawnDelay = 2200L;
    public long currentMaxSpawnDelay = 18000L;
    public int killCount = 0;
    /**
     * Kills needed to finish a wave: spawnGravestone closes the wave when waveKills reaches it,
     * and buildLayout uses it as the wave bar's maximum.
     */
    public int enemiesPerWave = 10;
    public int wave = 1;
    public int stage = 1;
    public int enemySpeed = 26;
    public int spawnInterval = 15;
    public int level = 1;
    public long enemyHealth = 20L;
    public long baseEnemyHealth = 20L;
    public int enemiesSpawned = 0;
    public int maxEnemies = 15;
    public int[] enemyPosition = new int[2];
    // lane origin for shooting
    public int[] castleLocation = new int[2];
    public int[] enemyEndLocation = new int[2];
    /**
     * Two enemy names from populateLists, at the same index as enemyTypes, enemyBaseHealth and
     * enemyBoosted.
     */
    public List<String> heroNames = new ArrayList<>();
    //Spawn enemies
    public List<Integer> enemyTypes = new ArrayList<>();
    /**
     * Base health per enemy kind, 90 and 150. spawnEnemy grows it with currentWave, so kind 0 on
     * wave 1 starts at 90 + 90 / 2 = 135.
     */
    public List<Integer> enemyBaseHealth = new ArrayList<>();
    /**
     * True for the kinds drawn larger: spawnEnemy scales a boosted enemy's box and sprite by 10/7,
     * about 1.43 times, but not its health bar.
     */
    public List<Boolean> enemyBoosted = new ArrayList<>();
    /**
     * Restored from the "tapDamage" key and shown as the castle's damage on the castle card;
     * buildCastleCard reads it only when the card is built.
     */
    public int tapDamage = 30;
    public int towerRange = 10;
    public int towerRangeBase = 10;
    public int escapeLimit = 20;
    public int towerSpeed = 20;
    //List towers
    // dynamic list data
    public List<String> towerNames = new ArrayList<>();
    public List<Long> lastSpawnTimes = new ArrayList<>();
    /**
     * Read per tower index. buildLayout does not copy it into myTowerAttackSpeed, which comes from
     * the saved string.
     */
    public List<Long> towerAttackSpeeds = new ArrayList<>();
    /**
     * One projectile image per tower index, in towerNames order; spawnProjectile picks the entry
     * by looking up the slot's tower name.
     */
    public List<Drawable> projectileIcons = new ArrayList<>();
    public List<List<Drawable>> towerAnimationFrames = new ArrayList<>();
    public List<Integer> towerUpgradeLevels = new ArrayList<>();
    /**
     * Per-tower miss values from populateLists: 200, 300, 300, 400, 300 and 0. buildLayout copies
     * the entry of each owned tower into myTowerMissChances in slot order.
     */
    public List<Integer> towerMissChances = new ArrayList<>();
    /**
     * Per-tower crit values from populateLists, copied into myTowerCritChances by buildLayout in
     * slot order, the same way as the miss values.
     */
    public List<Integer> towerCritChances = new ArrayList<>();
    /**
     * towerLevels, towerLocked, towerPieces, towerPiecesNeeded, towerDamageBoosts and towerIconSets
     * are kept parallel to towerNames.
     */
    public List<Integer> towerLevels = new ArrayList<>();
    /**
     * Six description strings in towerNames order.
     */
    public List<String> towerDescriptions = new ArrayList<>();
    /**
     * Per tower, true until currentWave reaches the matching towerUnlockWaves entry;
     * spawnGravestone clears it at the wave end that reaches that stage. The default makes only
     * index 0 start unlocked.
     */
    public List<Boolean> towerLocked = new ArrayList<>();
    /**
     * Stage at which each tower unlocks: 0, 10, 100, 500, 1500 and 2500, in towerNames order. The
     * values are all different, which the indexOf lookups in spawnGravestone rely on.
     */
    public List<Integer> towerUnlockWaves = new ArrayList<>();
    /**
     * Pieces collected per tower index. A chest adds to one tower below level 5, the starter pack
     * adds 25 to index 0 and the premium pack adds 20 to every tower.
     */
    public List<Integer> towerPieces = new ArrayList<>();
    /**
     * Pieces needed per tower index, 10 each by default.
     */
    public List<Integer> towerPiecesNeeded = new ArrayList<>();
    /**
     * Per-tower damage boost, saved as towerDamageBoostsStr; populateLists fills six zeros when
     * nothing was saved.
     */
    public List<Long> towerDamageBoosts = new ArrayList<>();
    /**
     * The four tower slot images in screen order. Its index is the slot index used by myTowers,
     * towerRows and the attack speed lookup in scheduleAttack.
     */
    public List<ImageView> slotImages = new ArrayList<>();
    /**
     * spawnEnemy posts AutoSelectRunnable here after each spawn, delayed by spawnDelay /
     * multiplier.
     */
    public Handler spawnHandler = new Handler();
    // enemy lane state
    public List<LinearLayout> enemyLayouts = new ArrayList<>();
    /**
     * Parallel to enemyLayouts: entry i is the bar inside enemy i, and its tag holds that enemy's
     * health as a decimal string. spawnEnemy appends to both lists together, and removeEnemyAt and
     * resetLanes remove from both together.
     */
    public List<ProgressBar> healthBars = new ArrayList<>();
    /**
     * Carries each tower's next attack: scheduleAttack posts UpdateImageRunnable here with the
     * tower's attack delay.
     */
    public Handler attackHandler = new Handler();
    /**
     * Together with stepDurationMs, sets how far ahead of an enemy a tower aims. At its starting
     * value 0 the lead is 0 and only the fixed 60 px offset in scheduleAttack applies.
     */
    public float enemyPixelsPerMs = 0.0F;
    public long stepDurationMs = 150L;
    /**
     * Height scale for tower ranges: isInRange takes a percent of it. It starts at 0.
     */
    public int gameScreenHeight = 0;
    public int escapedEnemies = 0;
    /**
     * Reset to 0 at each wave end in spawnGravestone.
     */
    public int stageCounter = 0;
    public int skillSlots = 2;
    public ViewGroup rootView;
    /**
     * Tab labels "Kingdom", "Towers", "Runes", "Spells" and "Store"; BottomNav finds a tapped
     * view's tag here and opens the tabButtons entry at the same index.
     */
    public List<String> tabNames = new ArrayList<>();
    /**
     * Tab popups at the same indexes as tabNames.
     */
    public List<View> tabButtons = new ArrayList<>();
    // UI handler for timing
    /**
     * These are tower names in slot order, and each must also appear in towerNames.
     */
    // shop data
    public List<String> myTowers = new ArrayList<>();
    /**
     * The myTower* lists, myTowerUpgradeCost and myTowerRanges are kept parallel to myTowers and
     * indexed by the same position.
     */
    public List<Integer> myTowerLevels = new ArrayList<>();
    /**
     * Upgrade progress per owned tower, shown by addTowerRow on a bar with maximum 5.
     */
    public List<Integer> myTowerProgress = new ArrayList<>();
    public List<Long> towerDamageList = new ArrayList<>();
    /**
     * Damage per owned tower, shown on the row's damage label.
     */
    public List<Long> myTowerDamage = new ArrayList<>();
    /**
     * Milliseconds between attacks per owned tower. scheduleAttack subtracts attackSpeedBonus
     * percent and divides by multiplier before reposting.
     */
    public List<Long> myTowerAttackSpeed = new ArrayList<>();
    /**
     * Range per slot as a percent of gameScreenHeight. buildLayout appends one entry per owned
     * tower in slot order, and isInRange reads it by the index it is given.
     */
    public List<Integer> myTowerRanges = new ArrayList<>();
    /**
     * Miss value per slot, copied from towerMissChances in buildLayout.
     */
    public List<Integer> myTowerMissChances = new ArrayList<>();
    public List<Integer> myTowerCritChances = new ArrayList<>();
    public List<Long> itemDurations = new ArrayList<>();
    /**
     * Icon view of each built tower row, appended by addTowerRow.
     */
    public List<ImageView> myTowerIcons = new ArrayList<>();
    /**
     * Damage label of each built tower row, appended by addTowerRow.
     */
    public List<TextView> myTowerDamageLabels = new ArrayList<>();
    public long baseTowerUnlockCost = 100L;
    /**
     * Coin price shown on the add-tower button; saved under "towerUnlockCost".
     */
    public long towerUnlockCost = 100L;
    public long towerBaseCost = 20L;
    /**
     * One row layout per slot image, appended by buildCastleCard so its index matches slotImages.
     */
    public List<RelativeLayout> towerRows = new ArrayList<>();
    //Enhancers
    // fast-forward factor
    public int multiplier = 1;
    public int laneCount = 1;
    public int roundCounter = 1;
    /**
     * Percent chance per kill of a gold bar: removeEnemyAt rolls 1 to 100 and pays when the roll
     * is at most this value, so 1 pays one kill in 100 and 100 pays on every kill.
     */
    public int goldBarChance = 1;
    public int stageCount = 1;
    /**
     * Saved under "towerUpgradeCostReduction" and restored in onCreate.
     */
    public int towerUpgradeCostReduction = 0;
    public int skillPoints = 0;
    public long fadeDuration = 5L;
    /**
     * Thirteen artefact names; the icon, enabled, level, cost, step and max lists hold one entry
     * each in the same order. addRuneRow looks a rune up here by its name.
     */
    public List<String> artefactNames = new ArrayList<>();
    public List<Drawable> artefactIcons = new ArrayList<>();
    /**
     * One flag per artefact from populateLists.
     */
    public List<Boolean> artefactEnabled = new ArrayList<>();
    public List<Integer> artefactMaxLevels = new ArrayList<>();
    public List<Integer> artefactCosts = new ArrayList<>();
    /**
     * Per artefact, the number shown as the step in a rune row's description.
     */
    public List<Integer> runeEffectSteps = new ArrayList<>();
    public List<Integer> artefactMaxValues = new ArrayList<>();
    /**
     * Owned runes as strings; addRuneRow uses each as a format string and needs the same text in
     * artefactNames. The other myRune* lists share its index.
     */
    public List<String> myRunes = new ArrayList<>();
    public List<Integer> myRuneLevels = new ArrayList<>();
    public List<Integer> myRuneBoosts = new ArrayList<>();
    /**
     * Gold bar price of the next upgrade per owned rune, shown on the rune row's button.
     */
    public List<Integer> myRuneUpgradeCost = new ArrayList<>();
    public long lastSaveTime = 0L;
    public long lastPrestigeTime = 0L;
    public long tapDamageBonus = 0L;
    /**
     * Saved and restored with the other stat bonuses, under the key of the same name.
     */
    public int missChanceIncrease = 0;
    public int critChanceIncrease = 0;
    public int bonusSpawnCount = 0;
    public long lastTickTime = 0L;
    public int maxTowerLevel = 25;
    public int maxSkillLevel = 4;
    public boolean gameOver = false;
    public boolean autoPlay = false;
    public int[] laneIndexes = new int[2];
    public long idleDurationMs = 300000L;
    public long idleTimeRemainingMs = 300000L;
    public boolean hpBarHighlighted = false;
    public long idleRate = 180L;
    public boolean spawningEnabled = true;

    // skill names
    // Skill configuration
    public List<String> skillNames = new ArrayList<>();
    /**
     * Five descriptions, one per skillNames entry. skillNames, skillsIcons, skillDurations,
     * skillBaseCooldowns, skillCosts and the per-skill state lists all share this index.
     */
    public List<String> skillDescriptions = new ArrayList<>();
    public List<Long> skillCooldownStarts = new ArrayList<>();
    // skill cooldown data
    public List<Long> skillBaseCooldowns = new ArrayList<>();
    // skill timers
    public List<CountDownTimer> skillDurationTimers = new ArrayList<>();
    /**
     * Per skill, whether it has been bought. When true, buildLayout shows the slot and marks the
     * shop row as unlocked.
     */
    public List<Boolean> skillUnlocked = new ArrayList<>();
    public List<TextView> skillDurationLabels = new ArrayList<>();
    public List<RelativeLayout> skillRows = new ArrayList<>();
    /**
     * Per skill, whether it is off cooldown. buildLayout recomputes it for each unlocked skill
     * from skillCooldownRemaining.
     */
    public List<Boolean> skillAvailable = new ArrayList<>();
    public List<Long> skillEndTimes = new ArrayList<>();
    // selected skill
    public String activeSkill = "";
    public long waveTicks = 1L;
    public long loadingTicks = 1L;
    public long tickCount = 1L;
    public String activeSlotName = "";
    public boolean isVip = false;

    // sound pool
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
     * Toggled by the Sound settings button; playSound plays nothing while it is false.
     */
    public boolean soundOn = true;
    /**
     * playSound also needs this true before it plays anything.
     */
    public boolean soundLoaded = false;

    public List<Integer> skillLevelLimits = new ArrayList<>();
    public List<Float> speedMultipliers = new ArrayList<>();

    // Chests
    public List<String> chestNames = new ArrayList<>();
    /**
     * Three chests: "Goods Crate", "Basic Chest" and "Fancy Chest". Every chest list holds one
     * entry per chest in this order.
     */
    public List<Drawable> chestIcons = new ArrayList<>();
    public List<Long> chestCoinRewards = new ArrayList<>();
    public List<Long> chestDiamondRewards = new ArrayList<>();
    public List<Long> chestGoldBarRewards = new ArrayList<>();
    /**
     * Per chest, the gold bar range for grantRewards. The upper bound is exclusive, so the crate's
     * 5 to 10 gives 5 to 9.
     */
    public List<Long> chestMinGoldBars = new ArrayList<>();
    public List<Long> chestMaxGoldBars = new ArrayList<>();
    /**
     * Per chest, the diamond range; grantRewards draws from the minimum up to, but not including,
     * the maximum.
     */
    public List<Long> chestMinDiamonds = new ArrayList<>();
    public List<Long> chestMaxDiamonds = new ArrayList<>();
    /**
     * Per chest, the piece range; randomInt also excludes the upper bound, so the crate's 1 to 3
     * yields 1 or 2.
     */
    public List<Integer> chestMinPieces = new ArrayList<>();
    public List<Integer> chestMaxPieces = new ArrayList<>();
    public List<Integer> chestRewardCounts = new ArrayList<>();
    /**
     * Length of the free chest wait: 3,600,000 ms is one hour. buildLayout creates freeChestTimer
     * with it.
     */
    public long chestCooldownMs = 3600000L;
    /**
     * Saved under "freeChestTimeRemaining" and restored in onCreate.
     */
    public long freeChestTimeRemaining = 3600000L;
    /**
     * chestItemTotal is the number of reward entries in the open chest popup, taken from
     * grantRewards' list size; chestItemCount below is the entry on display, starting at 1, and
     * the two are shown together as the item count.
     */
    public int chestItemTotal;
    //Stats
    public int chestItemCount;
    /**
     * Whether the free chest can be taken. When false, buildLayout starts freeChestTimer and
     * leaves the free label without text.
     */
    public boolean freeChestAvailable = true;

    public List<String> shopItemNames = new ArrayList<>();
    public List<String> shopItemDescriptions = new ArrayList<>();
    public List<Drawable> shopItemIcons = new ArrayList<>();
    public List<Long> shopItemAmounts = new ArrayList<>();
    public List<TextView> shopItemLabels = new ArrayList<>();

    /**
     * Saved forms of the lists, entries joined with "/". onCreate reads them from the preferences
     * and splits on "/" ignoring spaces around it, and savePreferences rebuilds them from the
     * lists. An empty string means the list had no saved entries.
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
    /**
     * Screen position of the pathway; spawnRewards takes its x as the left edge when scattering
     * reward icons.
     */
    public int[] pathwayLocation = new int[2];
    public long gemMultiplier = 2L;
    public long multiplierStartTime = 0L;
    public long lastGemTime = 0L;
    /**
     * Index of the current challenge in challengeTargets and challengeRewards, saved under
     * "currentChallenge". spawnGravestone moves it on by one each time currentWave reaches the
     * target.
     */
    public int challengeIndex = 0;
    /**
     * Forty-two stage targets in rising order, from populateLists.
     */
    public List<Integer> challengeTargets = new ArrayList<>();
    /**
     * Diamond reward per challenge, parallel to challengeTargets.
     */
    public List<Long> challengeRewards = new ArrayList<>();
    /**
     * Thirteen tutorial strings; tutorialIndex selects the one typed out.
     */
    public List<String> tutorialMessages = new ArrayList<>();
    public List<String> questNames = new ArrayList<>();
    public List<Long> questRewards = new ArrayList<>();
    public List<Drawable> questIcons = new ArrayList<>();
    /**
     * Cleared by invincibilityTimer's onFinish.
     */
    public boolean invincibilityActive = false;
    public boolean challengeCompleted = false;
    /**
     * Length of the invincibility timer: 120,000 ms is two minutes.
     */
    public long invincibilityDurationMs = 120000L;
    /**
     * Created in buildLayout and not started there; its onFinish clears invincibilityActive and
     * hides invincibilityTimerWrap.
     */
    public CountDownTimer invincibilityTimer;
    /**
     * Created in buildLayout with adBoostLength; its onFinish clears doubleCoinsActive and sets
     * coinMultiplier back to 1.
     */
    public CountDownTimer doubleCoinsTimer;
    /**
     * Factor on each coin reward in spawnRewards; starts at 1 and is put back to 1 when
     * doubleCoinsTimer finishes.
     */
    public int coinMultiplier = 1;
    public long challengeStartTime = 0L;
    public List<String> chatMessages = new ArrayList<>();
    /**
     * Index into tutorialMessages of the step buildLayout types out; must be below 13.
     */
    public int tutorialIndex = 0;
    // text typed out into the story view
    public StringBuilder tutorialBuilder;
    public int[] pointerPosition = new int[2];
    /**
     * Pointer image created in buildLayout's tutorial branch; highlightView moves it but never
     * creates it.
     */
    public ImageView fingerPointer;
    public boolean isPaused = false;
    public boolean hintsHidden = false;
    public long waveTimerRemainingMs;
    /**
     * Filled in onCreate from the default display, with scaledDensity then overwritten for the
     * 0.95 font scale.
     */
    public DisplayMetrics displayMetrics;
    /**
     * Eight product ids read from resources in onCreate: the six gem packs in gemPackNames order,
     * then the starter and premium packs.
     */
    public List<String> productIds = new ArrayList();
    /**
     * Time of the last save in ms since the epoch, stored under "systemTime"; buildLayout measures
     * offline minutes from it.
     */
    public long idleStartTime;
    //Scratch buffer for on-screen positions
    public int[] viewLocation = new int[2];

    // top resource bar values
    public long totalCoins = 0L;
    /**
     * Balances shown by updateHud and saved under keys with the same names as the fields.
     */
    public long totalDiamonds = 0L;
    public long totalGoldBars = 0L;
    /**
     * Number of prestiges; prestige adds one, and any value above 0 opens the Runes tab.
     */
    public int prestigeLevel = 0;
    // wave tracking
    public int currentWave = 1;
    /**
     * maxWave is the highest stage reached and BottomNav compares it with spellsUnlockWave.
     * currentWave above is the stage in play, shown in currentWaveText; spawnGravestone raises it
     * by 1, or by 2 to 5 on a skip roll.
     */
    public int maxWave = 1;
    public int maxProgress = 26;
    // castle level + upgrade costs
    public int castleLevel = 1;
    /**
     * Coin price of the next castle upgrade, shown on the castle card's button and saved under
     * "castleUpgradeCost".
     */
    public long castleUpgradeCost = 20L;
    /**
     * Castle upgrade progress, shown on a bar with maximum 5.
     */
    public int castleProgress = 0;
    /**
     * Coin cost of the next upgrade per owned tower, shown on the row's button.
     */
    public List<Long> myTowerUpgradeCost = new ArrayList();
    /**
     * Percent chance per kill of a diamond, rolled the same way as goldBarChance.
     */
    public int diamondChance = 1;
    /**
     * Percent taken off each spawned enemy's health. With health 270 and a value of 10, spawnEnemy
     * removes (270 / 100) * 10 = 20, leaving 250; the integer division drops the remainder before
     * the percent is applied.
     */
    public int enemyHpDecrease = 0;
    /**
     * Saved under "newRuneCost".
     */
    public long newRuneCost = 5L;
    // percentage bonus applied to coin rewards
    public long globalGoldBonus = 0L;
    /**
     * Saved and restored with the other bonuses under "globalDamageBonus".
     */
    public long globalDamageBonus = 0L;
    /**
     * Saved form of skillCooldownRemaining, entries joined with "/".
     */
    public String skillCooldownTimeRemainingStr = "";

    public RelativeLayout gameScreen;
    /**
     * The battlefield is the layout with id spawnView: enemies, projectiles, gravestones, damage
     * text and the bolt are added to it.
     */
    public RelativeLayout battlefield;
    /**
     * Lane entrance where enemies appear; spawnEnemy picks their x within its width.
     */
    public RelativeLayout enemyEntrance;
    public ImageView enemyEnd;
    /**
     * populateLists gathers the four slot images into slotImages in the order 1, 2, 3, 4.
     */
    public ImageView slotImage1;
    public ImageView slotImage2;
    public ImageView slotImage4;
    public LinearLayout wavePopup;
    public TextView wavePopupText;
    public TextView currentWaveText;
    public ProgressBar waveProgressBar;
    /**
     * These two are bound to ids named totalClothTv and totalPlatesTv but show diamonds and gold
     * bars, which updateHud writes to them.
     */
    public TextView totalDiamondsText;
    public TextView totalGoldBarsText;

    public RelativeLayout towersPopup;
    public LinearLayout fastForwardSpeed;
    public TextView fastForwardSpeedTv;

    public RelativeLayout runesPopup;
    public ImageView newRuneImageView;
    public TextView newRuneDescriptionText;
    public TextView newRuneCostText;
    public LinearLayout newRuneButton;
    public LinearLayout runeCreatedWrap;
    public LinearLayout newRuneWrap;
    public ImageView copperImageView;
    public ImageView castleImage;
    public RelativeLayout selectTowerOverlay;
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
    public ImageView newUnlockImg;
    public TextView newUnlockMsg;
    public TextView newUnlockTitle;

    public LinearLayout chestPopup;
    public LinearLayout upgradeTowerBuyTower;
    public TextView upgradeTowerBuyTowerTv;
    public LinearLayout upgradeTowerContent;
    public ImageView upgradeTowerClose;
    public ImageView upgradeTowerTowerImage;
    public TextView upgradeTowerTowerName;
    public TextView upgradeTowerDescription;
    public ImageView upgradeTowerPiecesImage;
    public RelativeLayout bottomNav;
    public RelativeLayout spellsPopup;
    public LinearLayout spellsListWrap;
    public RelativeLayout shopPopup;
    public LinearLayout storeDiamondsWrap;
    public LinearLayout storeChestsWrap;
    //Images
    public ImageView coImage;
    public TextView coContinue;
    public TextView coItem;
    public TextView coItemCount;
    public TextView chestInfoChestCost;
    public TextView chestInfoChestName;
    public ImageView chestInfoClose;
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

    public RelativeLayout pathway;
    public RelativeLayout prestigePopup;
    public ImageView prestigePopupClose;
    //Layouts
    public LinearLayout prestigePopupContent;
    public TextView prestigePopupPrestigeButton;
    public TextView prestigePopupBarsAvailable;
    public TextView nextPrestigeLoading;
    public ProgressBar challengeProgress;
    public TextView challengeRewardText;
    public TextView currentChallengeText;

    public LinearLayout boostersWrap;
    public LinearLayout prestigeDoubleGoldBars;
    public RelativeLayout invincibilityTimerWrap;
    // dialogs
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

    // story text
    public TextView tutorialMessageText;
    public TextView tutorialText;
    public RelativeLayout pointerSpawn;
    //TextViews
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
     * The highest stage must reach 26 before BottomNav opens Spells; spawnGravestone shows the
     * Spells unlock when a stage first reaches it.
     */
    public int spellsUnlockWave = 26;

    public int myTowerMaxLevel = 15;

    public long castleUpgradeBase = 20;
    public int maxCastleLevel = 15;
    /**
     * Range per tower index from populateLists, 20 for every tower; buildLayout copies owned
     * towers' entries into myTowerRanges.
     */
    public List<Integer> towerRanges = new ArrayList<>();
    public LinearLayout runesListWrap;
    /**
     * Reset to 1 by endSkill when the berserk skill ends.
     */
    public long berserkMultiplier = 1;
    // core UI building blocks
    public LinearLayout newUnlockContent;
    public RelativeLayout tutorialView;

    /**
     * The tab popup open now, or null. BottomNav sets and clears it, disableMenus and enableMenus
     * cover it, and spawnGravestone holds an unlock back while it is set.
     */
    public ViewGroup currentTab;
    public RelativeLayout chestInfoPopup;
    public TextView upgradeTowerLevel;
    /**
     * Bound to the view with id toastPopup; showBanner writes each message here.
     */
    public TextView bannerText;

    /**
     * Reward icons from spawnRewards are added to this layout.
     */
    public RelativeLayout coinSpawnView;
    public RelativeLayout pauseLayer;
    /**
     * buildCastleCard adds the castle card and one row per slot here.
     */
    public LinearLayout towersListWrap;

    /**
     * Both ids are filled by loadSounds from the pool built there.
     */
    public int buttonClickSoundId;
    public int invalidClickSoundId;
    public long baseSpawnDelay = 2200;
    public int baseTapDamage = 30;
    public RelativeLayout rootLayout;
    public RelativeLayout gameAreaLayout;
    public RelativeLayout topBarLayout;
    public LinearLayout chestInfoContent;
    public LinearLayout mySkillsWrap;
    public RelativeLayout settingsPanel;
    public RelativeLayout shopPanel;
    public TextView freeChestTextView;
    /**
     * The free chest's label, kept from buildLayout; with one zero-cost chest it is the crate's
     * label.
     */
    public TextView freeLabel;
    public TextView coinsText;
    public LinearLayout upgradeListLayout;
    /**
     * Wait timer for the free chest; buildLayout starts it only when the free chest is not
     * available.
     */
    public CountDownTimer freeChestTimer;
    public RelativeLayout skillsPanel;
    public RelativeLayout chestPanel;
    public LinearLayout challengeListLayout;
    // progression + core loop values
    public TextView totalCoinsText;
    //Font & audio
    public Typeface gameTypeface;
    public long total_gold = 0L;
    public long baseEnemyWalkDuration = 18000L;
    public int enemiesKilled = 0;
    public int damageMultiplier = 1;
    public long enemyReward = 20L;
    public int maxCastleHealth = 15;
    public List<String> enemyNames = new ArrayList<>();
    public List<Integer> enemyHp = new ArrayList<>();
    /**
     * Five drawables per tower, in towerNames order; a tower at level n shows entry n - 1.
     */
    public List<List<Drawable>> towerIconSets = new ArrayList<>();
    /**
     * Thirteen popup views gathered in populateLists; buildLayout hides them all before building.
     */
    public List<View> menuPanels = new ArrayList<>();
    public List<ImageView> enemyImages = new ArrayList<>();
    public List<TextView> enemyHpLabels = new ArrayList<>();
    public long towerSpeedPercent = 100L;
    public long towerDamagePercent = 100L;
    /**
     * Five skill icons, one per skillNames entry.
     */
    public List<Drawable> skillsIcons = new ArrayList<>();
    /**
     * One cooldown timer per skill, created in buildLayout with the saved remaining cooldown;
     * endSkill replaces the entry with a new timer at the full cooldown and starts it.
     */
    public List<CountDownTimer> skillCooldownTimers = new ArrayList<>();
    /**
     * The skill slot views in mySkillsWrap, one per skill, in skillNames order.
     */
    public List<RelativeLayout> skillLayouts = new ArrayList<>();
    /**
     * Six gem pack names; buildLayout puts the first three in the first row of storeDiamondsWrap
     * and the rest in the second.
     */
    public List<String> gemPackNames = new ArrayList<>();
    // gem counters
    public List<TextView> gemCountLabels = new ArrayList<>();
    /**
     * Cleared by doubleCoinsTimer's onFinish.
     */
    public boolean doubleCoinsActive = false;
    public RelativeLayout mainMenuOverlay;
    public RelativeLayout castleInfoPanel;
    public RelativeLayout castleLayout;
    public RelativeLayout quickActionsBar;
    public int minPrestigeWave = 80;

    /**
     * spawnEnemy divides spawnDelay by multiplier for the wait before the next spawn step.
     */
    public long spawnDelay = 2200L, enemyWalkDuration = 18000L;
    public int[] lastLoc = new int[2];
    /**
     * Screen position of the enemy entrance; spawnEnemy starts each enemy one enemy height above
     * its y.
     */
    public int[] enemyEntranceLocation = new int[2];

    //Prevents overlapping banners
    public boolean bannerShown = false;

    /**
     * Per chest, the coin range per stage: grantRewards multiplies both ends by currentWave, so
     * the crate on wave 10 pays 1,000 up to 1,999 coins.
     */
    public List<Long> chestMinCoins = new ArrayList<>();
    public List<Long> chestMaxCoins = new ArrayList<>();
    public RelativeLayout panelLayout;
    /**
     * Unlike the string fields above, these have no initialiser. The level starts at 0, and the
     * title and icon start null while unlockPending is false.
     */
    public int pendingUnlockStage;
    public RelativeLayout overlayLayout;
    public String pendingUnlockTitle;
    public Drawable pendingUnlockIcon;
    public RelativeLayout popupLayout;
    public RelativeLayout shopLayout;
    public RelativeLayout dialogLayout;
    public TextView infoText;
    public long spins = 0L;
    public long hSet0 = 2200L;
    public long hSet1 = 18000L;
    public int upgradeNotPurchased = 1;
    public long potionCount = 20L;
    public long popCount = 20L;
    public int refillPrice = 15;
    public List<ImageView> iconViews = new ArrayList<>();
    /**
     * Set while an unlock is held back because a tab is open; cleared straight away when the
     * unlock can be shown at once.
     */
    public boolean unlockPending = false;
   public RelativeLayout towerUpgradesPopup;
   public RelativeLayout kingdomPopup;
   public ImageView slotImage3;
   public int maxF = 26;
   /**
    * Base damage per tower index: 100, 150, 200, 400, 400 and 1200.
    */
   public List<Long> towerBaseDamages = new ArrayList<>();
   /**
    * How long each skill lasts in ms; buildLayout shows it as mm:ss under the slot.
    */
   public List<Long> skillDurations = new ArrayList<>();
   /**
    * Coin price to unlock each skill; the first costs 0.
    */
   public List<Long> skillCosts = new ArrayList<>();
   /**
    * Remaining cooldown per skill in ms, saved between sessions; 0 or less makes the skill
    * available in buildLayout.
    */
   public List<Long> skillCooldownRemaining = new ArrayList<>();
   /**
    * Diamond price per chest; 0 marks the free chest in buildLayout.
    */
   public List<Long> chestCosts = new ArrayList<>();
    // gem packs
   public List<String> gemPackPrices = new ArrayList<>();
   /**
    * Six pack images, one per gemPackNames entry.
    */
   public List<Drawable> gemIcons = new ArrayList<>();
   /**
    * Diamonds per gem pack, shown on each pack; handlePurchase adds the same amounts for each
    * pack's product id.
    */
   public List<Long> gemAmounts = new ArrayList<>();
   public List<String> boosterNames = new ArrayList<>();
   public List<String> boosterDescriptions = new ArrayList<>();
   public List<Long> boosterPrices = new ArrayList<>();
   public List<Drawable> boosterIcons = new ArrayList<>();
    public RelativeLayout extraPanel;
    public long baseReward = 5L;
    public long idleDuration = 18000L;
    public long castleBaseCost = 20L;
    public int waveLength = 15;
    public int attackSpeedBonus = 0;
    public int waveSkipChance = 0;
    public long starterCash = 0L;
    public long adBoostLength = 300000L;
    // sound data
    public List<Integer> soundIds = new ArrayList<>();
    /**
     * Volume per sound at the same position as soundIds; loadSounds appends thirteen of each on
     * every call.
     */
    public List<Float> soundVolumes = new ArrayList<>();
    public List<String> rewardNames = new ArrayList<>();
    public long prestigeBoost = 0L;
    public boolean purchasedStarterPack = false;
    public boolean purchasedPremiumPack = false;


    public static final int VERSION_CODE_OFFSET = 0;
    /**
     * Coin reward base per stage step: spawnRewards uses baseRate * currentWave + baseRate, so
     * wave 3 gives 5 * 3 + 5 = 20.
     */
    public long baseRate = 5;
    public long durationY = 18000, durationZ = 2200;
    /**
     * Kills so far in the current wave; shown on the wave bar and reset to 0 when it reaches
     * enemiesPerWave.
     */
    public int waveKills = 0;
    public RelativeLayout towersPanel;
    public RelativeLayout challengesPanel, tutorialPanel;
    public ImageView boltIcon;
    /**
     * Stored under "seenTutorial". False makes buildLayout run the tutorial, true makes it compute
     * offline earnings, and the lifecycle methods save only while it is true.
     */
    public boolean gameRunning = false;
    public boolean tutorialDone = false;

    // skill labels
    public List<TextView> skillLabels = new ArrayList<>();

    // skill multipliers, reset to 1 when the skill ends
    public long furyMultiplier = 1, blessingMultiplier = 1;

    // skill active flag
    public boolean skillRunning = false;
    /**
     * Pool ids from loadSounds; they change each time the pool is rebuilt, so they only refer to
     * sounds in the current pool.
     */
    public int arrowTowerSoundId, assassinTowerSoundId, bombTowerSoundId, magicTowerSoundId;
    public int popupSoundId, tribalTowerSoundId, waveFailedSoundId;
    public int boltSoundId, tapSoundId, challengeCompleteSoundId;
    public int coinDropSoundId;

    // Screen positions the reward icons fly to, filled once the counters are laid out
    public int[] totalCoinsLocation = new int[2];
    public int[] totalDiamondsLocation = new int[2];
    public int[] goldBarsLocation = new int[2];
    public int[] copperScreenLocation = new int[2];
    // Set once the last hero of a wave has been picked, so it spawns only once
    public boolean lastHeroSpawned = false;
    // Set while the wave-lowered popup is showing
    public boolean wavePopupShown = false;
    // Percent chances for a tapped arrow to miss or to crit
    public int missChance = 10;
    public int critChance = 10;
    // Upgrade cost step in tenths of the cost: cost 1,000 with costStep 2 becomes 1,200
    public int costStep = 2;
    // Gold bars paid per 5 waves above the minimum prestige wave
    public int prestigeGoldFactor = 3;
    // One rune per artefact
    public int maxRunes = 13;
    // The bomb explosion (5 frames of 100 ms) is removed after it has played
    public long projectileDelay = 500L;
    // Gold bars the next prestige pays, and coins the gold bag booster pays
    public long earnedGoldBars = 0L;
    public long goldBagAmount = 0L;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Ignores the activity argument and writes the message to the error log under the "Devlog"
     * tag.
     */
    public static void logEvent(MainActivity activity, String message) {
        Log.e("Devlog", message);
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the display metrics first so the same object can be altered and handed to
        // updateConfiguration before any view is inflated.
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Configuration configuration = getResources().getConfiguration();
        // With density 2.0 and fontScale 0.95, scaledDensity becomes 1.9, so sp text renders at
        // 95% of the density scale whatever the device setting.
        configuration.fontScale = 0.95f;
        displayMetrics.scaledDensity = configuration.fontScale * displayMetrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, displayMetrics);
        Log.e("Devlog", "Loading: Metrics Set");

        // Window features must be requested before setContentView; the platform rejects a feature
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window window = getWindow();
        // Fullscreen hides the status bar for the game screen.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Log.e("Devlog", "Loading: Flags set");

        // Every findViewById below needs this layout to be set first.
        setContentView(R.layout.activity_main);

        // The returned instance is not kept here.
        FirebaseAnalytics.getInstance(this);

        // Font applied to every text view built in code.
        gameTypeface = ResourcesCompat.getFont(this, R.font.dutch);

        // Every view field must be found here before populateLists runs, since it copies these
        // references into menuPanels, tabButtons and slotImages.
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
        totalDiamondsText = findViewById(R.id.totalClothTv);
        totalGoldBarsText = findViewById(R.id.totalPlatesTv);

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

        selectTowerOverlay = findViewById(R.id.selectTowerPopup);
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

        bannerText = findViewById(R.id.toastPopup);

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

        // Each read passes the field's current value as the default, so a key never saved keeps
        // the initializer's value.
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
        // The key "systemTime" holds the time of the last save, which buildLayout uses for offline
        // earnings.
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
        // gameRunning is loaded from "seenTutorial"; savePreferences writes it back under the same
        // key.
        gameRunning = prefs.getBoolean("seenTutorial",gameRunning);
        purchasedPremiumPack = prefs.getBoolean("purchasesPremiumPack",purchasedPremiumPack);
        purchasedStarterPack = prefs.getBoolean("purchasesStarterPack",purchasedStarterPack);

        String[] pieces;
        // An empty string means nothing was saved, so the list is left empty for populateLists to
        // fill. Otherwise the string is split on "/" with any spaces around it, so "1 / 3/2" gives
        // 1, 3 and 2; a piece that is not a number throws NumberFormatException and onCreate stops
        // there.
        if(towerLevelsStr.isEmpty()){
            towerLevels = new ArrayList();
        } else {
            pieces = towerLevelsStr.split("\\s*/\\s*");
            for (String s : pieces) {
                towerLevels.add(Integer.valueOf(s));
            }
        }
        if(towerLockedStr.isEmpty()){
            towerLocked = new ArrayList();
        } else {
            // Boolean.valueOf gives true only for "true" in any letter case; any other piece reads
            // as false.
            pieces = towerLockedStr.split("\\s*/\\s*");
            for(String s:pieces){
                towerLocked.add(Boolean.valueOf(s));
            }
        }
        if(towerPiecesStr.isEmpty()){
            towerPieces = new ArrayList();
        } else {
            pieces = towerPiecesStr.split("\\s*/\\s*");
            for(String s:pieces){
                towerPieces.add(Integer.valueOf(s));
            }
        }
        if(towerPiecesNeededStr.isEmpty()){
            towerPiecesNeeded = new ArrayList();
        } else {
            pieces = towerPiecesNeededStr.split("\\s*/\\s*");
            for(String s:pieces){
                towerPiecesNeeded.add(Integer.valueOf(s));
            }
        }
        if(towerDamageBoostsStr.isEmpty()){
            towerDamageBoosts = new ArrayList();
        } else {
            pieces = towerDamageBoostsStr.split("\\s*/\\s*");
            for(String s:pieces){
                towerDamageBoosts.add(Long.valueOf(s));
            }
        }
        // Tower names are kept as text and must match towerNames, since buildLayout and
        // addTowerRow look them up there.
        if(myTowersStr.isEmpty()){
            myTowers = new ArrayList();
        } else {
            pieces = myTowersStr.split("\\s*/\\s*");
            Collections.addAll(myTowers, pieces);
        }
        if(myTowersLevelsStr.isEmpty()){
            myTowerLevels = new ArrayList();
        } else {
            pieces = myTowersLevelsStr.split("\\s*/\\s*");
            for(String s:pieces){
                myTowerLevels.add(Integer.valueOf(s));
            }
        }
        if(myTowersProgressStr.isEmpty()){
            myTowerProgress = new ArrayList();
        } else {
            pieces = myTowersProgressStr.split("\\s*/\\s*");
            for(String s:pieces){
                myTowerProgress.add(Integer.valueOf(s));
            }
        }
        if(myTowerDamageStr.isEmpty()){
            myTowerDamage = new ArrayList();
        } else {
            pieces = myTowerDamageStr.split("\\s*/\\s*");
            for(String s:pieces){
                myTowerDamage.add(Long.valueOf(s));
            }
        }
        if(myTowerAttackSpeedStr.isEmpty()){
            myTowerAttackSpeed = new ArrayList();
        } else {
            pieces = myTowerAttackSpeedStr.split("\\s*/\\s*");
            for(String s:pieces){
                myTowerAttackSpeed.add(Long.valueOf(s));
            }
        }
        if(myTowersUpgradeCostStr.isEmpty()){
            myTowerUpgradeCost = new ArrayList();
        } else {
            pieces = myTowersUpgradeCostStr.split("\\s*/\\s*");
            for(String s:pieces){
                myTowerUpgradeCost.add(Long.valueOf(s));
            }
        }
        // Rune strings are split on "/", so no saved rune text may itself contain a "/".
        if(myRunesStr.isEmpty()){
            myRunes = new ArrayList();
        } else {
            pieces = myRunesStr.split("\\s*/\\s*");
            Collections.addAll(myRunes, pieces);
        }
        if(myRuneLevelsStr.isEmpty()){
            myRuneLevels = new ArrayList();
        } else {
            pieces = myRuneLevelsStr.split("\\s*/\\s*");
            for(String s:pieces){
                myRuneLevels.add(Integer.valueOf(s));
            }
        }
        if(myRuneBoostsStr.isEmpty()){
            myRuneBoosts = new ArrayList();
        } else {
            pieces = myRuneBoostsStr.split("\\s*/\\s*");
            for(String s:pieces){
                myRuneBoosts.add(Integer.valueOf(s));
            }
        }
        if(myRuneUpgradeCostStr.isEmpty()){
            myRuneUpgradeCost = new ArrayList();
        } else {
            pieces = myRuneUpgradeCostStr.split("\\s*/\\s*");
            for(String s:pieces){
                myRuneUpgradeCost.add(Integer.valueOf(s));
            }
        }
        if(skillUnlockedStr.isEmpty()){
            skillUnlocked = new ArrayList();
        } else {
            pieces = skillUnlockedStr.split("\\s*/\\s*");
            for(String s:pieces){
                skillUnlocked.add(Boolean.valueOf(s));
            }
        }
        if(skillAvailableStr.isEmpty()){
            skillAvailable = new ArrayList();
        } else {
            pieces = skillAvailableStr.split("\\s*/\\s*");
            for(String s:pieces){
                skillAvailable.add(Boolean.valueOf(s));
            }
        }
        // The saved cooldowns let buildLayout restart each unlocked skill's timer from the time
        // that was left.
        if(skillCooldownTimeRemainingStr.isEmpty()){
            skillCooldownRemaining = new ArrayList();
        } else {
            pieces = skillCooldownTimeRemainingStr.split("\\s*/\\s*");
            for(String s:pieces){
                skillCooldownRemaining.add(Long.valueOf(s));
            }
        }

        // Must follow the parsing above, because it fills only lists still empty, and precede
        // buildLayout, which reads every list it fills.
        populateLists();

        // These runnables are queued on the main thread and run after onCreate returns; each
        // receives this activity.
        enemyEntrance.post(new UpdatePositionRunnable(this));
        gameScreen.post(new MainHeightInitializer(this));
        // Every listener below is built with this activity and reads or changes its public fields.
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
        totalGoldBarsText.post(new CaptureLocationRunnable(this));
        totalDiamondsText.post(new CoinViewPositionRunnable(this));
        pathway.post(new ViewPositionRunnable(this));
        tbPopupClose.setOnClickListener(new ResetClickListener(this));
        tbPopupNeg.setOnClickListener(new ShowViewClickListener(this));

        // Runs after populateLists and the listeners above, since it reads every list and the
        // popup views.
        buildLayout();

        // Eight ids in a fixed order: the six gem packs, then the starter and premium packs.
        // handlePurchase compares the same resource strings to decide what to grant.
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
        // The client is built with this activity for both of its last two arguments;
        // launchBillingFlow later reaches this activity as a MainActivity through client.d.b.a.
        billingClient = client;
        // Receives the setup result, either from the direct call at the end or by way of client.h
        // when binding succeeds.
        final BillingSetupListener listener = new BillingSetupListener(this);
        BillingResult result;
        // Three outcomes are settled without binding: client.a() true gives p.i, state 1 gives p.c
        // and state 3 gives p.j. Each is passed to listener.onBillingSetupFinished at the end.
        if (client.a()) {
            b.b.a.a.e.d.a_2.a("BillingClient", "Service connection is valid. No need to re-initialize.");
            result = p.i;
        } else {
            // client.a is read as a plain int state: 1 and 3 are settled here, and this code
            // itself sets 1 before binding and 0 after a failure.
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
                // State 1 is set before binding, so a second call made meanwhile takes the state-1
                // branch; it goes back to 0 below if binding cannot start.
                client.a = 1;
                t broadcastManager = client.d;
                b.a.a.a.s receiverHolder = broadcastManager.b;
                Context context = broadcastManager.a;
                IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                // b_4 records whether the receiver is registered, so it is registered at most
                // once; onDestroy unregisters it and clears the flag.
                if (!receiverHolder.b_4) {
                    context.registerReceiver(receiverHolder.c.b, filter);
                    receiverHolder.b_4 = true;
                }
                b.b.a.a.e.d.a_2.a("BillingClient", "Starting in-app billing setup.");
                // client.h is the connection object given to bindService here and to unbindService
                // in onDestroy.
                client.h = new o(client, listener);
                Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                intent.setPackage("com.android.vending");
                // Looks for services that answer the bind intent inside the store package; only
                // the first match is used.
                List<ResolveInfo> services = client.f.getPackageManager().queryIntentServices(intent, 0);
                if (services != null && !services.isEmpty()) {
                    ServiceInfo serviceInfo = services.get(0).serviceInfo;
                    if (serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String className = serviceInfo.name;
                        String message;
                        // The service is accepted only from package "com.android.vending" and only
                        // with a class name; anything else logs the invalid store message.
                        if ("com.android.vending".equals(packageName) && className != null) {
                            ComponentName component = new ComponentName(packageName, className);
                            Intent bindIntent = new Intent(intent);
                            bindIntent.setComponent(component);
                            bindIntent.putExtra("playBillingLibraryVersion", client.b_4);
                            // The service is created if it is not already running. The bind intent
                            // also carries client.b_4 under "playBillingLibraryVersion".
                            if (client.f.bindService(bindIntent, client.h, Context.BIND_AUTO_CREATE)) {
                                b.b.a.a.e.d.a_2.a("BillingClient", "Service was bonded successfully.");
                                // On a successful bind onCreate returns here and the listener is not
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
                // Reached when no service was found, its info was null, the package did not match
                // or bindService returned false; the state goes back to 0 and the result is p.b.
                client.a = 0;
                b.b.a.a.e.d.a_2.a("BillingClient", "Billing service unavailable on device.");
                result = p.b;
            }
        }
        // Called here on every path except the successful bind, which returned above.
        listener.onBillingSetupFinished(result);
    }

    /**
     * Builds buy parameters for one SkuDetails and asks the billing client for a buy intent. Each
     * failure is reported to this activity's onPurchasesUpdated with a null purchase list; on
     * success ProxyBillingActivity is started with the returned PendingIntent.
     */
    public static void launchBillingFlow(MainActivity mainActivity, SkuDetails skuDetails) {
        // The list holds only the given SkuDetails, so a null argument makes the check below throw
        // "SKU cannot be null."
        ArrayList<SkuDetails> skuList = new ArrayList<>();
        skuList.add(skuDetails);
        if (skuList.isEmpty()) {
            throw new IllegalArgumentException("SkuDetails must be provided.");
        }
        int size = skuList.size();
        int index = 0;
        while (index < size) {
            int next = index + 1;
            if (skuList.get(index) != null) {
                index = next;
            } else {
                throw new IllegalArgumentException("SKU cannot be null.");
            }
        }
        // Only with more than one SkuDetails: every entry must share the first entry's c() and d()
        // values.
        if (skuList.size() > 1) {
            String firstType = skuList.get(0).c();
            int typeCount = skuList.size();
            int typeIndex = 0;
            while (typeIndex < typeCount) {
                int nextType = typeIndex + 1;
                if (firstType.equals(skuList.get(typeIndex).c())) {
                    typeIndex = nextType;
                } else {
                    throw new IllegalArgumentException("SKUs should have the same type.");
                }
            }
            String firstPackage = skuList.get(0).d();
            int packageCount = skuList.size();
            int packageIndex = 0;
            while (packageIndex < packageCount) {
                int nextPackage = packageIndex + 1;
                if (firstPackage.equals(skuList.get(packageIndex).d())) {
                    packageIndex = nextPackage;
                } else {
                    throw new IllegalArgumentException("All SKUs must have the same package name.");
                }
            }
        }
        BillingFlowParams flowParams = new BillingFlowParams();
        // flowParams.a is true exactly when the first SkuDetails' d() text is not empty.
        flowParams.a = true ^ skuList.get(0).d().isEmpty();
        // Every other field starts cleared: null strings, 0 for f and false for h.
        flowParams.b = null;
        flowParams.e = null;
        flowParams.c = null;
        flowParams.d = null;
        flowParams.f = 0;
        flowParams.g = skuList;
        flowParams.h = false;
        b.a.a.a.b_2 billingImpl = (b.a.a.a.b_2) mainActivity.billingClient;
        BillingResult notReadyResult = p.j;
        // When billingImpl.a() is false, nothing is built and p.j is passed to onPurchasesUpdated with no purchase
        // list.
        if (!billingImpl.a()) {
            ((MainActivity) billingImpl.d.b.a).onPurchasesUpdated(notReadyResult, null);
            return;
        }
        ArrayList purchaseSkus = new ArrayList();
        // A copy of the list; firstSku and itemType come from its first entry.
        purchaseSkus.addAll(flowParams.g);
        SkuDetails firstSku = (SkuDetails) purchaseSkus.get(0);
        String itemType = firstSku.c();
        // An item type of "subs" needs billingImpl.i; without it p.l goes to onPurchasesUpdated
        // and no flow starts.
        if (itemType.equals("subs") && !billingImpl.i) {
            b.b.a.a.e.d.a_2.b("BillingClient", "Current client doesn't support subscriptions.");
            ((MainActivity) billingImpl.d.b.a).onPurchasesUpdated(p.l, null);
            return;
        }
        String oldSku = flowParams.c;
        // A non-null flowParams.c also needs billingImpl.j; without it p.m is reported.
        if (oldSku != null && !billingImpl.j) {
            b.b.a.a.e.d.a_2.b("BillingClient", "Current client doesn't support subscriptions update.");
            ((MainActivity) billingImpl.d.b.a).onPurchasesUpdated(p.m, null);
            return;
        }
        boolean vrPurchase = flowParams.h;
        int extraParams;
        // extraParams is 0 only when none of h, b, e, f and a is set. Since a mirrors a non-empty
        // d(), a SkuDetails with a d() value counts as having extras.
        if (!vrPurchase && flowParams.b == null && flowParams.e == null && flowParams.f == 0 && !flowParams.a) {
            extraParams = 0;
        } else {
            extraParams = 1;
        }
        // Proceeds when there are no extras or billingImpl.l is set; otherwise the else branch at
        // the end reports p.f.
        if (extraParams == 0 || billingImpl.l) {
            // More than one SkuDetails also needs billingImpl.o, else p.n is reported.
            if (purchaseSkus.size() > 1 && !billingImpl.o) {
                b.b.a.a.e.d.a_2.b("BillingClient", "Current client doesn't support multi-item purchases.");
                ((MainActivity) billingImpl.d.b.a).onPurchasesUpdated(p.n, null);
                return;
            }
            String skuSummary = "";
            // Builds "A, B" for the log messages: each entry's string form, with ", " between
            // entries and none after the last.
            for (int i = 0; i < purchaseSkus.size(); i++) {
                String prefix = String.valueOf(skuSummary);
                String skuText = String.valueOf((SkuDetails) purchaseSkus.get(i));
                skuSummary = new StringBuilder(prefix.length() + skuText.length()).append(prefix).append(skuText).toString();
                if (i < purchaseSkus.size() - 1) {
                    skuSummary = String.valueOf(skuSummary).concat(", ");
                }
            }
            b.b.a.a.e.d.a_2.a("BillingClient", new StringBuilder(String.valueOf(skuSummary).length() + 41 + itemType.length()).append("Constructing buy intent for ").append(skuSummary).append(", item type: ").append(itemType).toString());
            Callable buyCallable;
            // billingImpl.l selects the path that sends the extras bundle through c0; without it,
            // h is used, or d0 when flowParams.c is set.
            if (billingImpl.l) {
                boolean pendingPurchasesSupported = billingImpl.m;
                boolean pendingPurchasesEnabled = billingImpl.q;
                // Extras for the buy request; each optional key is added only when its value is
                // present.
                Bundle extras = new Bundle();
                extras.putString("playBillingLibraryVersion", billingImpl.b_4);
                int prorationMode = flowParams.f;
                if (prorationMode != 0) {
                    extras.putInt("prorationMode", prorationMode);
                }
                if (!TextUtils.isEmpty(flowParams.b)) {
                    extras.putString("accountId", flowParams.b);
                }
                if (!TextUtils.isEmpty(flowParams.e)) {
                    extras.putString("obfuscatedProfileId", flowParams.e);
                }
                if (flowParams.h) {
                    extras.putBoolean("vr", true);
                }
                if (!TextUtils.isEmpty(flowParams.c)) {
                    extras.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{flowParams.c})));
                }
                if (!TextUtils.isEmpty(flowParams.d)) {
                    extras.putString("oldSkuPurchaseToken", flowParams.d);
                }
                // TextUtils.isEmpty(null) is true, so these three conditions are false and their
                // keys are not added.
                if (!TextUtils.isEmpty(null)) {
                    extras.putString("oldSkuPurchaseId", null);
                }
                if (!TextUtils.isEmpty(null)) {
                    extras.putString("paymentsSessionData", null);
                }
                if (pendingPurchasesSupported && pendingPurchasesEnabled) {
                    extras.putBoolean("enablePendingPurchases", true);
                }
                // detailsTokens collects only non-empty tokens, while the other three lists gain
                // one entry per SkuDetails, so their positions match purchaseSkus.
                ArrayList<String> detailsTokens = new ArrayList<>();
                ArrayList<String> offerIdTokens = new ArrayList<>();
                ArrayList<String> offerIds = new ArrayList<>();
                ArrayList<Integer> offerTypes = new ArrayList<>();
                int skuCount = purchaseSkus.size();
                boolean hasOfferIdTokens = false;
                boolean hasOfferIds = false;
                boolean hasOfferTypes = false;
                for (int i = 0; i < skuCount; i++) {
                    SkuDetails sku = (SkuDetails) purchaseSkus.get(i);
                    if (!sku.b.optString("skuDetailsToken").isEmpty()) {
                        detailsTokens.add(sku.b.optString("skuDetailsToken"));
                    }
                    String originalJson = sku.a;
                    String offerIdToken = "";
                    // The offer token is read from the SkuDetails' JSON string a; a parse failure
                    // leaves it as an empty string.
                    try {
                        offerIdToken = new JSONObject(originalJson).optString("offer_id_token");
                    } catch (JSONException ignored) {}
                    String offerId = sku.b.optString("offer_id");
                    int offerType = sku.b.optInt("offer_type");
                    offerIdTokens.add(offerIdToken);
                    hasOfferIdTokens |= !TextUtils.isEmpty(offerIdToken);
                    offerIds.add(offerId);
                    hasOfferIds |= !TextUtils.isEmpty(offerId);
                    offerTypes.add(Integer.valueOf(offerType));
                    hasOfferTypes |= offerType != 0;
                }
                if (!detailsTokens.isEmpty()) {
                    extras.putStringArrayList("skuDetailsTokens", detailsTokens);
                }
                // Offer tokens need billingImpl.o; without it p.g is reported and nothing is
                // launched.
                if (hasOfferIdTokens) {
                    if (!billingImpl.o) {
                        ((MainActivity) billingImpl.d.b.a).onPurchasesUpdated(p.g, null);
                        return;
                    }
                    extras.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                }
                if (hasOfferIds) {
                    extras.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                }
                if (hasOfferTypes) {
                    extras.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                }
                boolean hasPackageName;
                if (!TextUtils.isEmpty(firstSku.d())) {
                    extras.putString("skuPackageName", firstSku.d());
                    hasPackageName = true;
                } else {
                    hasPackageName = false;
                }
                if (!TextUtils.isEmpty(null)) {
                    extras.putString("accountName", null);
                }
                // Every SkuDetails after the first is listed by its b() value under
                // "additionalSkus".
                if (purchaseSkus.size() > 1) {
                    ArrayList<String> additionalSkus = new ArrayList<>(purchaseSkus.size() - 1);
                    for (int i = 1; i < purchaseSkus.size(); i++) {
                        additionalSkus.add(((SkuDetails) purchaseSkus.get(i)).b());
                    }
                    extras.putStringArrayList("additionalSkus", additionalSkus);
                }
                // Reads "PROXY_PACKAGE" from the intent that started this activity; when present,
                // its version name is added, or "package not found" if the package manager has no
                // such package.
                if (!TextUtils.isEmpty(mainActivity.getIntent().getStringExtra("PROXY_PACKAGE"))) {
                    String proxyPackage = mainActivity.getIntent().getStringExtra("PROXY_PACKAGE");
                    extras.putString("proxyPackage", proxyPackage);
                    try {
                        extras.putString("proxyPackageVersion", billingImpl.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                    } catch (PackageManager.NameNotFoundException notFound) {
                        extras.putString("proxyPackageVersion", "package not found");
                    }
                }
                // Billing API version the buy intent is requested with
                int apiVersion = billingImpl.p_2 && hasPackageName ? 15 : billingImpl.m ? 9 : flowParams.h ? 7 : 6;
                // The version above is chosen in order: p_2 with a package name gives 15, else m
                // gives 9, else a vr request gives 7, else 6. c0 gets it with the first
                // SkuDetails, the item type, the params and the extras.
                buyCallable = new c0(billingImpl, apiVersion, firstSku, itemType, flowParams, extras);
            } else {
                buyCallable = oldSku != null ? new d0(billingImpl, flowParams, firstSku) : new h(billingImpl, firstSku, itemType);
            }
            // billingImpl.e runs the callable with a 5,000 ms limit and returns a Future; get then
            // blocks this thread for up to 5,000 ms.
            Future buyFuture = billingImpl.e(buyCallable, 5000L, null);
            try {
                Bundle bundle = (Bundle) buyFuture.get(5000L, TimeUnit.MILLISECONDS);
                // A non-zero response code is logged, wrapped in a new BillingResult and handed to
                // billingImpl.d, and no activity starts.
                int responseCode = b.b.a.a.e.d.a_2.d(bundle, "BillingClient");
                b.b.a.a.e.d.a_2.e(bundle, "BillingClient");
                if (responseCode != 0) {
                    b.b.a.a.e.d.a_2.b("BillingClient", new StringBuilder(52).append("Unable to buy item, Error response code: ").append(responseCode).toString());
                    BillingResult errorResult = new BillingResult();
                    errorResult.a = responseCode;
                    billingImpl.d(errorResult);
                    return;
                }
                // ProxyBillingActivity receives the PendingIntent from the response bundle under
                // "BUY_INTENT".
                Intent intent = new Intent(mainActivity, ProxyBillingActivity.class);
                intent.putExtra("BUY_INTENT", (PendingIntent) bundle.getParcelable("BUY_INTENT"));
                mainActivity.startActivity(intent);
            } catch (TimeoutException | CancellationException timeout) {
                // A timeout or cancellation reports p.k; any other exception, in the next catch,
                // reports p.j.
                b.b.a.a.e.d.a_2.b("BillingClient", new StringBuilder(String.valueOf(skuSummary).length() + 68).append("Time out while launching billing flow: ; for sku: ").append(skuSummary).append("; try to reconnect").toString());
                ((MainActivity) billingImpl.d.b.a).onPurchasesUpdated(p.k, null);
            } catch (Exception failure) {
                b.b.a.a.e.d.a_2.b("BillingClient", new StringBuilder(String.valueOf(skuSummary).length() + 69).append("Exception while launching billing flow: ; for sku: ").append(skuSummary).append("; try to reconnect").toString());
                ((MainActivity) billingImpl.d.b.a).onPurchasesUpdated(p.j, null);
            }
        } else {
            b.b.a.a.e.d.a_2.b("BillingClient", "Current client doesn't support extra params for buy intent.");
            ((MainActivity) billingImpl.d.b.a).onPurchasesUpdated(p.f, null);
        }
    }

    /**
     * Handles a bottom bar tap. The tapped view's tag must be one of tabNames, since indexOf gives
     * -1 for any other text and tabButtons.get then throws.
     */
    public void BottomNav(View view) {
        String tag = view.getTag().toString();
        int indexOf = tabNames.indexOf(tag);
        View tabPopup = tabButtons.get(indexOf);
        // The runes list is filled on demand: a Runes tap while the list has no rows posts
        // TowerRefreshRunnable to it.
        if (tag.equals("Runes") && runesListWrap.getChildCount() == 0) {
            runesListWrap.post(new TowerRefreshRunnable(this));
        }
        ViewGroup openTab = currentTab;
        // A different tab closes the open one, checks the locks and opens the new one; tapping the
        // open tab skips to the end and closes it.
        if (openTab != tabPopup) {
            // The previous tab is hidden and forgotten before the lock checks, so a refused tap
            // leaves no tab open.
            if (openTab != null) {
                openTab.setVisibility(View.GONE);
                currentTab = null;
            }
            // Spells stays locked while maxWave is below spellsUnlockWave (26): with maxWave 25
            // the tap shows the banner and plays the invalid sound.
            if (tag.equals("Spells") && maxWave < spellsUnlockWave) {
                showBanner("Spells unlock after Wave 25");
                playSound(invalidClickSoundId);
                return;
            }
            // Any tab but Runes passes at once. Runes opens with at least one gold bar, a prestige
            // level above 0, or any owned rune; with none of these the banner below is shown.
            if (!tag.equals("Runes") || totalGoldBars >= 1 || prestigeLevel > 0 || !myRunes.isEmpty()) {
                tabPopup.setVisibility(View.VISIBLE);
                currentTab = (ViewGroup) tabPopup;
                // Slides the tab in over 400 ms.
                YoYo.with(Techniques.SlideInUp).duration(400L).playOn(currentTab);
                playSound(buttonClickSoundId);
                return;
            }
            showBanner("Artefacts unlock after first prestige, or when you get your first gold bars.");
            playSound(invalidClickSoundId);
            return;
        }
        // HidePopup animates currentTab, which is the same view as openTab here.
        HidePopup(openTab);
    }

    /**
     * Builds the castle upgrade card, then one row per slot image, into towersListWrap and appends
     * each row to towerRows. Each call adds a new set of views and rows.
     */
    public final void buildCastleCard() {
        // The card's outer row; the castle icon, text column and upgrade button are added to it in
        // that order.
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        // Orientation 0 is horizontal, so the three parts sit side by side.
        linearLayout.setOrientation(0);
        linearLayout.setBackground(resolveDrawable(R.drawable.challengesbg));
        linearLayout.setPadding(dimenPixels(R.dimen._10sdp), dimenPixels(R.dimen._10sdp), dimenPixels(R.dimen._10sdp), dimenPixels(R.dimen._13sdp));
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(dimenPixels(R.dimen._50sdp), -1));
        // Gravity 17 is CENTER, and addRule(15) below is CENTER_VERTICAL.
        relativeLayout.setGravity(17);
        ImageView imageView = new ImageView(this);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(dimenPixels(R.dimen._50sdp), dimenPixels(R.dimen._50sdp));
        layoutParams2.addRule(15);
        imageView.setLayoutParams(layoutParams2);
        imageView.setPadding(dimenPixels(R.dimen._6sdp), dimenPixels(R.dimen._6sdp), dimenPixels(R.dimen._6sdp), dimenPixels(R.dimen._6sdp));
        imageView.setBackground(resolveDrawable(R.drawable.toweravatar));
        imageView.setImageDrawable(resolveDrawable(R.drawable.mycastle));
        imageView.setAdjustViewBounds(true);
        relativeLayout.addView(imageView);
        linearLayout.addView(relativeLayout);
        LinearLayout linearLayout2 = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, -1);
        layoutParams3.setMargins(dimenPixels(R.dimen._5sdp), 0, 0, 0);
        linearLayout2.setLayoutParams(layoutParams3);
        linearLayout2.setOrientation(0);
        // Weight sum 10, split 7 to the text column and 3 to the upgrade button.
        linearLayout2.setWeightSum(10.0f);
        LinearLayout linearLayout3 = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(0, -1, 7.0f);
        layoutParams4.setMargins(dimenPixels(R.dimen._10sdp), 0, dimenPixels(R.dimen._10sdp), 0);
        linearLayout3.setLayoutParams(layoutParams4);
        linearLayout3.setOrientation(1);
        linearLayout3.setGravity(16);
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(-2, -2);
        textView.setLayoutParams(layoutParams5);
        // Title formatted with castleLevel.
        textView.setText(getString(R.string.tinyHeroCastle, new Object[]{Integer.valueOf(castleLevel)}));
        setTextSizePx(textView, dimenPixels(R.dimen._11ssp));
        textView.setAllCaps(true);
        TextStyles.applyFontAndColor(textView, gameTypeface, this, R.color.whiteColor);
        linearLayout3.addView(textView);
        ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(-1, dimenPixels(R.dimen._15sdp));
        layoutParams6.setMargins(0, dimenPixels(R.dimen._3sdp), 0, dimenPixels(R.dimen._3sdp));
        progressBar.setLayoutParams(layoutParams6);
        progressBar.setProgressDrawable(resolveDrawable(R.drawable.upgradeprogress));
        // The bar counts castleProgress out of 5.
        progressBar.setMax(5);
        progressBar.setProgress(castleProgress);
        linearLayout3.addView(progressBar);
        TextView textView2 = new TextView(this);
        LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(-1, -2);
        textView2.setLayoutParams(layoutParams7);
        // Shows tapDamage as the castle's damage.
        textView2.setText(getString(R.string.towerDamageStr, formatNumber(tapDamage)));
        setTextSizePx(textView2, dimenPixels(R.dimen._9ssp));
        textView2.setAlpha(0.5f);
        textView2.setAllCaps(false);
        TextStyles.applyFontAndColor(textView2, gameTypeface, this, R.color.whiteColor);
        linearLayout3.addView(textView2);
        linearLayout2.addView(linearLayout3);
        LinearLayout linearLayout4 = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams8 = new LinearLayout.LayoutParams(0, dimenPixels(R.dimen._40sdp), 3.0f);
        layoutParams8.gravity = 16;
        linearLayout4.setLayoutParams(layoutParams8);
        linearLayout4.setOrientation(1);
        linearLayout4.setBackground(resolveDrawable(R.drawable.button_white));
        linearLayout4.setPadding(0, dimenPixels(R.dimen._4sdp), 0, dimenPixels(R.dimen._4sdp));
        linearLayout4.setGravity(17);
        TextView textView3 = new TextView(this);
        LinearLayout.LayoutParams layoutParams9 = new LinearLayout.LayoutParams(-2, -2);
        textView3.setLayoutParams(layoutParams9);
        textView3.setText(R.string.upgradeStr);
        setTextSizePx(textView3, dimenPixels(R.dimen._9ssp));
        textView3.setGravity(17);
        textView3.setAllCaps(true);
        TextStyles.applyFontAndColor(textView3, gameTypeface, this, R.color.fadedBlueText);
        linearLayout4.addView(textView3);
        TextView textView4 = new TextView(this);
        LinearLayout.LayoutParams layoutParams10 = new LinearLayout.LayoutParams(-2, -2);
        textView4.setLayoutParams(layoutParams10);
        textView4.setText(formatNumber(castleUpgradeCost));
        setTextSizePx(textView4, dimenPixels(R.dimen._12ssp));
        textView4.setGravity(17);
        textView4.setAllCaps(true);
        TextStyles.applyFontAndColor(textView4, gameTypeface, this, R.color.darkBlue);
        linearLayout4.addView(textView4);
        linearLayout2.addView(linearLayout4);
        linearLayout.addView(linearLayout2);
        towersListWrap.addView(linearLayout);
        // The listener gets the bar and the three texts so it can update this card in place.
        linearLayout4.setOnClickListener(new CastleLevelClickListener(this, progressBar, textView4, textView2, textView));
        // Row i becomes a tower row while i is below myTowers.size(), the add-tower button when i
        // equals it, and hidden above it. With 5 slot images and 3 names, rows 0 to 2 are towers,
        // row 3 is the button and row 4 is gone. Every row is still added, so towerRows lines up
        // with slotImages by index.
        for (int i = 0; i < slotImages.size(); i++) {
            RelativeLayout relativeLayout2 = new RelativeLayout(this);
            relativeLayout2.setLayoutParams(new LinearLayout.LayoutParams(-1, dimenPixels(R.dimen._90sdp)));
            // Even rows get the striped background: rows 0, 2 and 4.
            if (i % 2 == 0) {
                relativeLayout2.setBackground(resolveDrawable(R.drawable.popupitembg));
            }
            if (i > myTowers.size()) {
                relativeLayout2.setVisibility(View.GONE);
            } else if (i == myTowers.size()) {
                addNewTowerButton(relativeLayout2);
            } else if (i < myTowers.size()) {
                addTowerRow(relativeLayout2, i);
            }
            towersListWrap.addView(relativeLayout2);
            towerRows.add(relativeLayout2);
        }
    }

    public final int resolveColor(int i) {
        // Thin wrapper; getColor and getDrawable below throw Resources.NotFoundException for an id
        // with no resource.
        return getColor(i);
    }

    public final Drawable resolveDrawable(int i) {
        return getDrawable(i);
    }

    /**
     * Grants the goods for one purchase, saves, then consumes its token.
     */
    public final void handlePurchase(Purchase purchase) {
        // A purchase JSON without "purchaseState" reads as 1.
        int purchaseState = purchase.c.optInt("purchaseState", 1);

        // The ternary maps state 4 to 2 and every other state to 1, so only state 4 skips granting
        // and consuming.
        if ((purchaseState != 4 ? 1 : 2) == 1) {

            // Each product id is tested on its own, so the goods for any id whose resource string
            // matches are added.
            if (purchase.a().equals(getString(R.string.pid_starterpack))){
                purchasedStarterPack = true;
                starterPackWrap.setVisibility(View.GONE);
                totalDiamonds = totalDiamonds + 500;
                totalGoldBars = totalGoldBars + 50;
                // Index 0 is the Archer Tower in populateLists' order.
                towerPieces.set(0, towerPieces.get(0) + 25);
            }

            if (purchase.a().equals(getString(R.string.pid_premiumpack))){
                purchasedPremiumPack = true;
                premiumPackWrap.setVisibility(View.GONE);
                totalDiamonds = totalDiamonds + 2000;
                totalGoldBars = totalGoldBars + 200;
                // Adds 20 pieces to every tower, locked or not.
                for (int n = 0; n < towerPieces.size(); n = n + 1) {
                    towerPieces.set(n, towerPieces.get(n) + 20);
                }
            }

            // The gem pack amounts match gemAmounts: 150, 400, 1,000, 2,000, 5,000 and 10,000.
            if (purchase.a().equals(getString(R.string.pid_pile))){
                totalDiamonds = totalDiamonds + 150;
            }
            if (purchase.a().equals(getString(R.string.pid_cluster))){
                totalDiamonds = totalDiamonds + 400;
            }
            if (purchase.a().equals(getString(R.string.pid_heap))){
                totalDiamonds = totalDiamonds + 1000;
            }
            if (purchase.a().equals(getString(R.string.pid_purse))){
                totalDiamonds = totalDiamonds + 2000;
            }
            if (purchase.a().equals(getString(R.string.pid_chest))){
                totalDiamonds = totalDiamonds + 5000;
            }
            if (purchase.a().equals(getString(R.string.pid_wagon))){
                totalDiamonds = totalDiamonds + 10000;
            }

            // Balances are shown and saved before the consume step starts.
            updateHud();
            savePreferences();

            showBanner(getString(R.string.purchaseThankyouStr));

            // Consume the purchase using its token
            JSONObject jo = purchase.c;
            // Uses "token" when present, else "purchaseToken"; optString gives an empty string
            // rather than null for a missing key.
            String token = jo.optString("token", jo.optString("purchaseToken"));
            {
                if (token == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                } else {
                    ConsumeParams consumeParams = new ConsumeParams();
                    consumeParams.a = token;
                    BillingClient client = billingClient;
                    PurchaseConsumeListener consumeListener = new PurchaseConsumeListener(this);
                    b.a.a.a.b_2 clientImpl = (b.a.a.a.b_2) client;
                    BillingResult result;
                    // A client that is not ready gets p.j, and the listener is called at once with
                    // it.
                    if (!clientImpl.a()) {
                        result = p.j;
                    } else {
                        // A non-null Future means the consume was started and the listener is not
                        // called here; a null one falls through to the result from clientImpl.c().
                        if (clientImpl.e(new v(clientImpl, consumeParams, consumeListener), 30000L, new w(consumeListener, consumeParams)) != null) {
                            return;
                        }
                        result = clientImpl.c();
                    }
                    // Called with the result and the token in every case that did not return
                    // above.
                    consumeListener.onPurchaseConsumed(result, consumeParams.a);
                }
            }
        }
    }

    /**
     * Removes enemy n after a kill: stops its animation, pays rewards at location, drops a
     * gravestone and removes the enemy and its health bar from the parallel lists.
     */
    public final void removeEnemyAt(int n, int[] location) {
        try {
            // Cancels the movement animation before the view leaves the battlefield.
            enemyLayouts.get(n).animate().cancel();
            battlefield.removeView(enemyLayouts.get(n));
            // randomInt(1, 101) gives 1 to 100, so each chance acts as a percent: goldBarChance 1
            // pays on one roll in 100.
            boolean wasGoldBar = randomInt(1, 101) <= goldBarChance;
            boolean wasDiamond = randomInt(1, 101) <= diamondChance;
            spawnRewards(location, wasDiamond, wasGoldBar);
            updateHud();
            // The gravestone lands 15sdp right of and 10sdp below the kill point.
            int[] gravestoneXY = {location[0] + dimenPixels(R.dimen._15sdp), location[1] + dimenPixels(R.dimen._10sdp)};
            spawnGravestone(gravestoneXY[0], gravestoneXY[1]);
            // Removing the same index from both lists keeps them aligned; every later enemy's
            // index drops by one.
            enemyLayouts.remove(n);
            healthBars.remove(n);
        } catch (IndexOutOfBoundsException e) {
            // An index outside the lists is logged and the method stops where it failed; steps
            // already taken are not undone.
            Log.e("Devlog", "Something went wrong here, error code is " + e);
        }
    }

    /**
     * Builds every list-driven view: the castle card and tower rows, tower picker, skill slots and
     * shop rows, chests, gem packs and boosters. It then restores owned towers and skill
     * cooldowns, creates the booster timers and shows the tutorial or the offline popup. Each call
     * appends views and list entries again.
     */
    public final void buildLayout() {
        // Hides all thirteen popups before anything is shown.
        for (int i = 0; i < menuPanels.size(); i++) {
            menuPanels.get(i).setVisibility(View.GONE);
        }
        updateHud();
        // The wave bar counts waveKills out of enemiesPerWave.
        waveProgressBar.setMax(enemiesPerWave);
        currentWaveText.setText(String.valueOf(currentWave));
        buildCastleCard();
        // One picker icon per tower in selectNewTowerWrap; only the first has no left margin.
        for (int i = 0; i < towerNames.size(); i++) {
            ImageView iv = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dimenPixels(R.dimen._60sdp), dimenPixels(R.dimen._60sdp));
            if (i > 0) {
                lp.setMargins(dimenPixels(R.dimen._5sdp), 0, 0, 0);
            }
            iv.setLayoutParams(lp);
            // Tower levels are 1-based. Level n uses towerIconSets entry n - 1, so a level of 0, or
            // one above the icon count, throws.
            iv.setImageDrawable(towerIconSets.get(i).get(towerLevels.get(i) - 1));
            iv.setBackground(resolveDrawable(R.drawable.toweravatar));
            iv.setPadding(dimenPixels(R.dimen._8sdp), dimenPixels(R.dimen._8sdp), dimenPixels(R.dimen._8sdp), dimenPixels(R.dimen._8sdp));
            selectNewTowerWrap.addView(iv);
            // The listener receives the tower index, not a slot index.
            iv.setOnClickListener(new TowerInfoClickListener(this, i));
        }
        // Each skill gets a slot in mySkillsWrap and a shop row in spellsListWrap, both at index
        // i.
        for (int i = 0; i < skillNames.size(); i++) {
            RelativeLayout slotLayout = new RelativeLayout(this);
            LinearLayout.LayoutParams slotLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            // The check uses the group's child count rather than i. Any child already in
            // mySkillsWrap also gives the first new slot a left margin.
            if (mySkillsWrap.getChildCount() > 0) {
                slotLp.setMargins(dimenPixels(R.dimen._3sdp), 0, 0, 0);
            }
            slotLayout.setLayoutParams(slotLp);
            slotLayout.setGravity(Gravity.CENTER);
            slotLayout.setTag(skillNames.get(i));
            ImageView iconImg = new ImageView(this);
            RelativeLayout.LayoutParams iconLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            iconLp.addRule(RelativeLayout.CENTER_IN_PARENT);
            iconLp.setMargins(0, 0, 0, dimenPixels(R.dimen._10sdp));
            iconImg.setLayoutParams(iconLp);
            iconImg.setImageDrawable(skillsIcons.get(i));
            iconImg.setAdjustViewBounds(true);
            TextView cdText = new TextView(this);
            RelativeLayout.LayoutParams cdLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cdLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            cdText.setLayoutParams(cdLp);
            // Shows the skill's duration as mm:ss: 20,000 ms is 20 s, giving "00" and "20"; 90,000
            // ms would give "01" and "30".
            int remainingSeconds = (int) (skillDurations.get(i) / 1000L);
            int mins = remainingSeconds / 60;
            int secs = remainingSeconds % 60;
            cdText.setText(getString(R.string.countdownTimer, String.format(Locale.getDefault(), "%02d", mins), String.format(Locale.getDefault(), "%02d", secs)));
            setTextSizePx(cdText, dimenPixels(R.dimen._11ssp));
            cdText.setBackground(resolveDrawable(R.drawable.skilltimerbg));
            cdText.setTextColor(resolveColor(R.color.whiteColor));
            cdText.setTypeface(gameTypeface);
            cdText.setGravity(Gravity.CENTER);
            // skillLabels, skillLayouts, skillDurationTimers and skillCooldownTimers gain one
            // entry per skill in skill order.
            skillLabels.add(cdText);
            slotLayout.addView(iconImg);
            slotLayout.addView(cdText);
            mySkillsWrap.addView(slotLayout);
            skillLayouts.add(slotLayout);
            if (skillUnlocked.get(i)) {
                slotLayout.setVisibility(View.VISIBLE);
            } else {
                slotLayout.setVisibility(View.GONE);
            }
            slotLayout.setOnClickListener(new SkillClickListener(this, i));
            // Both timers are created but not started here; the cooldown timer starts in the loop
            // further down when time remains.
            SlotCountdownTimer slotBoostTimer = new SlotCountdownTimer(this, skillDurations.get(i), 1000L, i);
            skillDurationTimers.add(slotBoostTimer);
            UnlockCountdownTimer slotCooldownTimer = new UnlockCountdownTimer(this, skillCooldownRemaining.get(i), 1000L, i);
            skillCooldownTimers.add(slotCooldownTimer);
            LinearLayout rowLayout = new LinearLayout(this);
            rowLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setPadding(dimenPixels(R.dimen._10sdp), dimenPixels(R.dimen._10sdp), dimenPixels(R.dimen._10sdp), dimenPixels(R.dimen._10sdp));
            rowLayout.setWeightSum(10.0f);
            if (i % 2 == 0) {
                rowLayout.setBackground(resolveDrawable(R.drawable.popupitembg));
            }
            RelativeLayout artLayout = new RelativeLayout(this);
            artLayout.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 2.0f));
            artLayout.setGravity(Gravity.CENTER);
            ImageView artIcon = new ImageView(this);
            RelativeLayout.LayoutParams artIconLp = new RelativeLayout.LayoutParams(-2, -2);
            artIconLp.addRule(RelativeLayout.CENTER_IN_PARENT);
            artIcon.setLayoutParams(artIconLp);
            artIcon.setImageDrawable(skillsIcons.get(i));
            artIcon.setAdjustViewBounds(true);
            artLayout.addView(artIcon);
            rowLayout.addView(artLayout);
            LinearLayout textLayout = new LinearLayout(this);
            LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(0, -2, 5.5f);
            textLp.setMargins(dimenPixels(R.dimen._10sdp), 0, dimenPixels(R.dimen._10sdp), 0);
            textLayout.setLayoutParams(textLp);
            textLayout.setOrientation(LinearLayout.VERTICAL);
            textLayout.setGravity(Gravity.CENTER_VERTICAL);
            textLayout.setForegroundGravity(Gravity.CENTER_VERTICAL);
            TextView skillNameText = new TextView(this);
            skillNameText.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            skillNameText.setText(skillNames.get(i));
            setTextSizePx(skillNameText, dimenPixels(R.dimen._11ssp));
            skillNameText.setAllCaps(true);
            TextStyles.applyFontAndColor(skillNameText, gameTypeface, this, R.color.whiteColor);
            textLayout.addView(skillNameText);
            TextView skillDescText = new TextView(this);
            skillDescText.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            skillDescText.setText(skillDescriptions.get(i));
            setTextSizePx(skillDescText, dimenPixels(R.dimen._9ssp));
            skillDescText.setAlpha(0.5f);
            skillDescText.setLineSpacing(1.0f, 1.2f);
            skillDescText.setAllCaps(false);
            TextStyles.applyFontAndColor(skillDescText, gameTypeface, this, R.color.whiteColor);
            textLayout.addView(skillDescText);
            rowLayout.addView(textLayout);
            LinearLayout equipLayout = new LinearLayout(this);
            LinearLayout.LayoutParams equipLp = new LinearLayout.LayoutParams(0, dimenPixels(R.dimen._40sdp), 2.5f);
            equipLp.gravity = Gravity.CENTER_VERTICAL;
            equipLayout.setLayoutParams(equipLp);
            equipLayout.setOrientation(LinearLayout.VERTICAL);
            equipLayout.setBackground(resolveDrawable(R.drawable.button_white));
            equipLayout.setPadding(0, dimenPixels(R.dimen._4sdp), 0, dimenPixels(R.dimen._4sdp));
            equipLayout.setGravity(Gravity.CENTER);
            TextView equipLabel = new TextView(this);
            equipLabel.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            equipLabel.setText(getString(R.string.unlockStr));
            setTextSizePx(equipLabel, dimenPixels(R.dimen._9ssp));
            equipLabel.setGravity(Gravity.CENTER);
            equipLabel.setAllCaps(true);
            TextStyles.applyFontAndColor(equipLabel, gameTypeface, this, R.color.fadedBlueText);
            equipLayout.addView(equipLabel);
            TextView equipCostText = new TextView(this);
            equipCostText.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            equipCostText.setText(formatNumber(skillCosts.get(i)));
            setTextSizePx(equipCostText, dimenPixels(R.dimen._12ssp));
            equipCostText.setGravity(Gravity.CENTER);
            equipCostText.setAllCaps(true);
            TextStyles.applyFontAndColor(equipCostText, gameTypeface, this, R.color.darkBlue);
            equipLayout.addView(equipCostText);
            rowLayout.addView(equipLayout);
            spellsListWrap.addView(rowLayout);
            // An unlocked skill's button shows the unlocked text, hides the price and is disabled.
            if (skillUnlocked.get(i)) {
                equipCostText.setVisibility(View.GONE);
                equipLabel.setText(R.string.unlockedStr);
                equipLayout.setEnabled(false);
                skillLayouts.get(i).setVisibility(View.VISIBLE);
            }
            // The listener is given the price text, label and button so it can update this row
            // when the skill is bought.
            equipLayout.setOnClickListener(new TowerUnlockListener(this, i, equipCostText, equipLabel, equipLayout));
        }
        for (int i = 0; i < chestNames.size(); i++) {
            RelativeLayout chestLayout = new RelativeLayout(this);
            LinearLayout.LayoutParams chestLp = new LinearLayout.LayoutParams(0, -2, 1.0f);
            if (i > 0) {
                chestLp.setMargins(dimenPixels(R.dimen._10sdp), 0, 0, 0);
            }
            chestLayout.setLayoutParams(chestLp);
            chestLayout.setBackground(resolveDrawable(R.drawable.button_blue));
            chestLayout.setClipChildren(false);
            LinearLayout chestContent = new LinearLayout(this);
            chestContent.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            chestContent.setPadding(dimenPixels(R.dimen._10sdp), dimenPixels(R.dimen._10sdp), dimenPixels(R.dimen._10sdp), dimenPixels(R.dimen._10sdp));
            chestContent.setOrientation(LinearLayout.VERTICAL);
            chestContent.setGravity(Gravity.CENTER_HORIZONTAL);
            TextView chestNameText = new TextView(this);
            LinearLayout.LayoutParams chestNameLp = new LinearLayout.LayoutParams(-1, -2);
            chestNameLp.setMargins(0, 0, 0, dimenPixels(R.dimen._10sdp));
            chestNameText.setLayoutParams(chestNameLp);
            chestNameText.setGravity(Gravity.CENTER);
            chestNameText.setText(chestNames.get(i));
            chestNameText.setTextColor(resolveColor(R.color.whiteColor));
            TextStyles.applyFontAndSize(chestNameText, gameTypeface, this, R.dimen._11ssp, chestNameText);
            chestContent.addView(chestNameText);
            ImageView chestIconView = new ImageView(this);
            LinearLayout.LayoutParams chestIconLp = new LinearLayout.LayoutParams(-2, dimenPixels(R.dimen._50sdp));
            chestIconLp.setMargins(0, 0, 0, dimenPixels(R.dimen._10sdp));
            chestIconView.setLayoutParams(chestIconLp);
            chestIconView.setImageDrawable(chestIcons.get(i));
            chestIconView.setAdjustViewBounds(true);
            chestContent.addView(chestIconView);
            // A chest with a price gets a gem button; the zero-cost chest gets the free label
            // instead.
            if (chestCosts.get(i) > 0L) {
                LinearLayout costLayout = new LinearLayout(this);
                costLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, dimenPixels(R.dimen._35sdp)));
                costLayout.setBackground(resolveDrawable(R.drawable.button_white));
                costLayout.setGravity(Gravity.CENTER);
                costLayout.setOrientation(LinearLayout.HORIZONTAL);
                costLayout.setPadding(0, 0, 0, dimenPixels(R.dimen._2sdp));
                ImageView gemIcon = new ImageView(this);
                LinearLayout.LayoutParams gemLp = new LinearLayout.LayoutParams(dimenPixels(R.dimen._18sdp), dimenPixels(R.dimen._18sdp));
                gemLp.setMargins(0, 0, dimenPixels(R.dimen._2sdp), 0);
                gemIcon.setLayoutParams(gemLp);
                gemIcon.setAdjustViewBounds(true);
                gemIcon.setImageDrawable(resolveDrawable(R.drawable.icon_gem));
                costLayout.addView(gemIcon);
                TextView costText = new TextView(this);
                costText.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                costText.setGravity(Gravity.CENTER);
                costText.setText(String.valueOf(chestCosts.get(i)));
                costText.setAllCaps(true);
                costText.setTextColor(resolveColor(R.color.darkBlue));
                TextStyles.applyFontAndSize(costText, gameTypeface, this, R.dimen._10ssp, costText);
                costLayout.addView(costText);
                chestContent.addView(costLayout);
                costLayout.setOnClickListener(new ChestSelectListener(this, i));
            } else {
                TextView freeText = new TextView(this);
                freeText.setLayoutParams(new LinearLayout.LayoutParams(-1, dimenPixels(R.dimen._35sdp)));
                freeText.setGravity(Gravity.CENTER);
                // When the free chest is not available, the label is left without text here.
                if (freeChestAvailable) {
                    freeText.setText(R.string.freeStr);
                }
                freeText.setAllCaps(true);
                freeText.setTextColor(resolveColor(R.color.darkBlue));
                freeText.setTypeface(gameTypeface);
                freeText.setBackground(resolveDrawable(R.drawable.button_white));
                freeText.setPadding(0, 0, 0, dimenPixels(R.dimen._2sdp));
                setTextSizePx(freeText, dimenPixels(R.dimen._10ssp));
                chestContent.addView(freeText);
                // freeLabel keeps the last zero-cost chest's label.
                freeLabel = freeText;
                freeText.setOnClickListener(new SelectItemClickListener(this, i));
            }
            chestLayout.addView(chestContent);
            storeChestsWrap.addView(chestLayout);
        }
        for (int i = 0; i < gemPackNames.size(); i++) {
            RelativeLayout packLayout = new RelativeLayout(this);
            LinearLayout.LayoutParams packLp = new LinearLayout.LayoutParams(0, -2, 1.0f);
            // Packs 0 and 3 each start a row, so they get no left margin.
            if (!(i == 0 || i == 3)) {
                packLp.setMargins(dimenPixels(R.dimen._10sdp), 0, 0, 0);
            }
            packLayout.setLayoutParams(packLp);
            packLayout.setBackground(resolveDrawable(R.drawable.button_blue));
            packLayout.setClipChildren(false);
            LinearLayout packContent = new LinearLayout(this);
            packContent.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            packContent.setPadding(dimenPixels(R.dimen._10sdp), dimenPixels(R.dimen._10sdp), dimenPixels(R.dimen._10sdp), dimenPixels(R.dimen._10sdp));
            packContent.setOrientation(LinearLayout.VERTICAL);
            packContent.setGravity(Gravity.CENTER_HORIZONTAL);
            TextView packNameText = new TextView(this);
            packNameText.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            packNameText.setGravity(Gravity.CENTER);
            packNameText.setText(gemPackNames.get(i));
            packNameText.setTextColor(resolveColor(R.color.whiteColor));
            TextStyles.applyFontAndSize(packNameText, gameTypeface, this, R.dimen._11ssp, packNameText);
            packContent.addView(packNameText);
            TextView packAmountText = new TextView(this);
            LinearLayout.LayoutParams packAmountLp = new LinearLayout.LayoutParams(-1, -2);
            packAmountLp.setMargins(0, dimenPixels(R.dimen._2sdp), 0, dimenPixels(R.dimen._10sdp));
            packAmountText.setLayoutParams(packAmountLp);
            packAmountText.setGravity(Gravity.CENTER);
            packAmountText.setText(getString(R.string.purchaseGemsStr, formatNumber(gemAmounts.get(i))));
            packAmountText.setTextColor(resolveColor(R.color.fadedWhite));
            TextStyles.applyFontAndSize(packAmountText, gameTypeface, this, R.dimen._10ssp, packAmountText);
            packContent.addView(packAmountText);
            ImageView packIconView = new ImageView(this);
            LinearLayout.LayoutParams packIconLp = new LinearLayout.LayoutParams(-2, dimenPixels(R.dimen._50sdp));
            packIconLp.setMargins(0, 0, 0, dimenPixels(R.dimen._10sdp));
            packIconView.setLayoutParams(packIconLp);
            packIconView.setImageDrawable(gemIcons.get(i));
            packIconView.setAdjustViewBounds(true);
            packContent.addView(packIconView);
            LinearLayout packPriceLayout = new LinearLayout(this);
            packPriceLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, dimenPixels(R.dimen._35sdp)));
            packPriceLayout.setBackground(resolveDrawable(R.drawable.button_white));
            packPriceLayout.setGravity(Gravity.CENTER);
            packPriceLayout.setOrientation(LinearLayout.HORIZONTAL);
            packPriceLayout.setPadding(0, 0, 0, dimenPixels(R.dimen._2sdp));
            TextView packPriceText = new TextView(this);
            packPriceText.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            packPriceText.setGravity(Gravity.CENTER);
            packPriceText.setText(gemPackPrices.get(i));
            packPriceText.setAllCaps(true);
            packPriceText.setTextColor(resolveColor(R.color.darkBlue));
            TextStyles.applyFontAndSize(packPriceText, gameTypeface, this, R.dimen._10ssp, packPriceText);
            packPriceLayout.addView(packPriceText);
            gemCountLabels.add(packPriceText);
            packContent.addView(packPriceLayout);
            packLayout.addView(packContent);
            // The first three packs go in the first row, the rest in the second
            int targetWrapperIndex = i < 3 ? 0 : 1;
            // storeDiamondsWrap must hold at least two LinearLayout children from the layout;
            // otherwise the cast or the addView call throws.
            LinearLayout wrapper = (LinearLayout) storeDiamondsWrap.getChildAt(targetWrapperIndex);
            wrapper.addView(packLayout);
        }
        // The free chest timer runs for chestCooldownMs ms, ticking each second. It is held in
        // freeChestTimer and started only when the free chest is not available.
        CountDownTimer freeCooldownTimer = new FreeChestTimer(this, chestCooldownMs, 1000L);
        freeChestTimer = freeCooldownTimer;
        if (!freeChestAvailable) {
            freeCooldownTimer.start();
        }
        // challengeIndex must be a valid index into both challengeTargets and challengeRewards,
        // which are read in parallel.
        challengeProgress.setMax(challengeTargets.get(challengeIndex));
        challengeProgress.setProgress(currentWave);
        challengeRewardText.setText(getString(R.string.challengeRewardStr, formatNumber(challengeRewards.get(challengeIndex))));
        currentChallengeText.setText(getString(R.string.challengeCurrentStr, formatNumber(challengeTargets.get(challengeIndex))));
        // Booster cards follow the chest pattern, with a gem price and a BuyItemClickListener per
        // booster.
        for (int i = 0; i < boosterNames.size(); i++) {
            RelativeLayout boostItemLayout = new RelativeLayout(this);
            LinearLayout.LayoutParams boostItemLp = new LinearLayout.LayoutParams(0, -2, 1.0f);
            if (i > 0) {
                boostItemLp.setMargins(dimenPixels(R.dimen._10sdp), 0, 0, 0);
            }
            boostItemLayout.setLayoutParams(boostItemLp);
            boostItemLayout.setBackground(resolveDrawable(R.drawable.button_blue));
            boostItemLayout.setClipChildren(false);
            LinearLayout boostItemContent = new LinearLayout(this);
            boostItemContent.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            boostItemContent.setPadding(dimenPixels(R.dimen._10sdp), dimenPixels(R.dimen._10sdp), dimenPixels(R.dimen._10sdp), dimenPixels(R.dimen._10sdp));
            boostItemContent.setOrientation(LinearLayout.VERTICAL);
            boostItemContent.setGravity(Gravity.CENTER_HORIZONTAL);
            TextView boostItemNameText = new TextView(this);
            LinearLayout.LayoutParams boostItemNameLp = new LinearLayout.LayoutParams(-1, -2);
            boostItemNameLp.setMargins(0, 0, 0, dimenPixels(R.dimen._10sdp));
            boostItemNameText.setLayoutParams(boostItemNameLp);
            boostItemNameText.setGravity(Gravity.CENTER);
            boostItemNameText.setText(boosterNames.get(i));
            boostItemNameText.setTextColor(resolveColor(R.color.whiteColor));
            TextStyles.applyFontAndSize(boostItemNameText, gameTypeface, this, R.dimen._11ssp, boostItemNameText);
            boostItemContent.addView(boostItemNameText);
            ImageView boostItemIcon = new ImageView(this);
            LinearLayout.LayoutParams boostItemIconLp = new LinearLayout.LayoutParams(-2, dimenPixels(R.dimen._50sdp));
            boostItemIconLp.setMargins(0, 0, 0, dimenPixels(R.dimen._10sdp));
            boostItemIcon.setLayoutParams(boostItemIconLp);
            boostItemIcon.setImageDrawable(boosterIcons.get(i));
            boostItemIcon.setAdjustViewBounds(true);
            boostItemContent.addView(boostItemIcon);
            LinearLayout boostItemBuyLayout = new LinearLayout(this);
            boostItemBuyLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, dimenPixels(R.dimen._35sdp)));
            boostItemBuyLayout.setBackground(resolveDrawable(R.drawable.button_white));
            boostItemBuyLayout.setGravity(Gravity.CENTER);
            boostItemBuyLayout.setOrientation(LinearLayout.HORIZONTAL);
            boostItemBuyLayout.setPadding(0, 0, 0, dimenPixels(R.dimen._2sdp));
            ImageView boostItemGemIcon = new ImageView(this);
            LinearLayout.LayoutParams boostItemGemLp = new LinearLayout.LayoutParams(dimenPixels(R.dimen._18sdp), dimenPixels(R.dimen._18sdp));
            boostItemGemLp.setMargins(0, 0, dimenPixels(R.dimen._2sdp), 0);
            boostItemGemIcon.setLayoutParams(boostItemGemLp);
            boostItemGemIcon.setAdjustViewBounds(true);
            boostItemGemIcon.setImageDrawable(resolveDrawable(R.drawable.icon_gem));
            boostItemBuyLayout.addView(boostItemGemIcon);
            TextView boostItemPriceText = new TextView(this);
            boostItemPriceText.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            boostItemPriceText.setGravity(Gravity.CENTER);
            boostItemPriceText.setText(String.valueOf(boosterPrices.get(i)));
            boostItemPriceText.setAllCaps(true);
            boostItemPriceText.setTextColor(resolveColor(R.color.darkBlue));
            TextStyles.applyFontAndSize(boostItemPriceText, gameTypeface, this, R.dimen._10ssp, boostItemPriceText);
            boostItemBuyLayout.addView(boostItemPriceText);
            boostItemContent.addView(boostItemBuyLayout);
            boostItemBuyLayout.setOnClickListener(new BuyItemClickListener(this, i));
            boostItemLayout.addView(boostItemContent);
            boostersWrap.addView(boostItemLayout);
        }
        if (!myTowers.isEmpty()) {
            for (int slot = 0; slot < myTowers.size(); slot++) {
                // Every entry in myTowers must be a name in towerNames. indexOf returns -1
                // for an unknown tag, and the get calls below would then throw.
                int towerIndex = towerNames.indexOf(myTowers.get(slot));
                // The slot image's tag becomes the tower name.
                slotImages.get(slot).setTag(towerNames.get(towerIndex));
                slotImages.get(slot).setImageDrawable(towerIconSets.get(towerIndex).get(towerLevels.get(towerIndex) - 1));
                int nextSlot = slot + 1;
                if (nextSlot < slotImages.size()) {
                    // The next slot shows the empty-slot image; the next pass replaces it if that
                    // slot is owned too.
                    slotImages.get(nextSlot).setImageDrawable(resolveDrawable(R.drawable.notower));
                }
                // The row buildCastleCard made for this slot is cleared and rebuilt, now that the
                // slot's copied values exist.
                towerRows.get(slot).removeAllViews();
                // These three lists are appended in slot order, not tower order. Entry slot
                // copies the values of tower towerIndex, and they must be filled before
                // addTowerRow reads that slot.
                myTowerCritChances.add(towerCritChances.get(towerIndex));
                myTowerRanges.add(towerRanges.get(towerIndex));
                myTowerMissChances.add(towerMissChances.get(towerIndex));
                addTowerRow(towerRows.get(slot), slot);
                if (nextSlot < slotImages.size() && towerRows.get(nextSlot).getVisibility() == View.GONE) {
                    towerRows.get(nextSlot).setVisibility(View.VISIBLE);
                    if (myTowers.size() < slotImages.size()) {
                        addNewTowerButton(towerRows.get(nextSlot));
                    }
                }
                Log.e("Devlog", "Starting tower: " + slotImages.get(slot).getTag().toString());
                // Every slot is started with myTowers.size() - 1 as its range argument, which
                // isInRange uses as an index into myTowerRanges.
                scheduleAttack(slotImages.get(slot), myTowers.size() - 1);
            }
        }
        // For each unlocked skill: no cooldown left makes it available; otherwise it is marked
        // unavailable and its cooldown timer starts.
        for (int i = 0; i < skillUnlocked.size(); i++) {
            if (skillUnlocked.get(i)) {
                skillLayouts.get(i).setVisibility(View.VISIBLE);
                if (skillCooldownRemaining.get(i) <= 0L) {
                    skillAvailable.set(i, true);
                } else {
                    skillAvailable.set(i, false);
                    skillCooldownTimers.get(i).start();
                }
            }
        }
        // Counts down invincibilityDurationMs in one-second ticks and is not started here; 95,000
        // ms left shows "01:35".
        invincibilityTimer = new CountDownTimer(invincibilityDurationMs, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                int seconds = (int) ((millisUntilFinished / 1000L) % 60L);
                int minutes = (int) ((millisUntilFinished / 60000L) % 60L);
                invincibilityTimeRemaining.setText(String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds));
            }

            @Override
            public void onFinish() {
                invincibilityActive = false;
                invincibilityTimerWrap.setVisibility(View.GONE);
            }
        };
        // The same display for the double coins boost; adBoostLength 300,000 starts at "05:00".
        doubleCoinsTimer = new CountDownTimer(adBoostLength, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                int seconds = (int) ((millisUntilFinished / 1000L) % 60L);
                int minutes = (int) ((millisUntilFinished / 60000L) % 60L);
                doubleCoinsTimeRemaining.setText(String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds));
            }

            @Override
            public void onFinish() {
                // When the boost ends, its flag, panel and gold multiplier are all reset.
                // coinMultiplier returns to 1.
                doubleCoinsActive = false;
                doubleCoinsTimerWrap.setVisibility(View.GONE);
                coinMultiplier = 1;
            }
        };
        // A save that has not seen the tutorial runs it; otherwise offline earnings are offered.
        if (!gameRunning) {
            ImageView pointer = new ImageView(this);
            pointer.setLayoutParams(new LinearLayout.LayoutParams(dimenPixels(R.dimen._40sdp), dimenPixels(R.dimen._40sdp)));
            pointer.setImageDrawable(resolveDrawable(R.drawable.fingerpointer));
            pointer.setAdjustViewBounds(true);
            pointer.setVisibility(View.INVISIBLE);
            // scaleY -1 flips the pointer upside down.
            pointer.setScaleY(-1.0f);
            pointerSpawn.addView(pointer);
            fingerPointer = pointer;
            // Menus are disabled for the tutorial, and so is everything inside tutorialView.
            disableMenus();
            disableViews(tutorialView);
            tutorialView.setVisibility(View.VISIBLE);
            tutorialBuilder = new StringBuilder();
            // split("") breaks the current step into single characters, which typeText reveals one
            // by one from index 0. tutorialIndex must be a valid index into tutorialMessages.
            typeText(0, new ArrayList<>(Arrays.asList(tutorialMessages.get(tutorialIndex).split(""))));
            tutorialView.setOnClickListener(new TutorialStepClickListener(this));
        } else {
            // Offline earnings, counted for at most 240 minutes
            long offlineMinutes = (System.currentTimeMillis() - idleStartTime) / 1000L / 60L;
            // Per minute: wave 10 with no bonus earns 50. A bonus of 250 multiplies by 250 / 100 =
            // 2 in integer division, so 100. At 50 per minute, 90 minutes pays 4,500 and 300
            // minutes is capped at 240, paying 12,000.
            long offlineGold = (currentWave * 5) * (globalGoldBonus > 0L ? globalGoldBonus / 100L : 1L);
            if (offlineMinutes > 240L) {
                offlineGold *= 240L;
            } else {
                offlineGold *= offlineMinutes;
            }
            // Under one minute away there is no popup and nothing is credited.
            if (offlineMinutes >= 1L) {
                disableMenus();
                idlePopup.setVisibility(View.VISIBLE);
                animateScale(idlePopupContent, 1.0f, 1.0f, null);
                // 135 minutes shows as 2 hours and 15 minutes.
                int hours = (int) (offlineMinutes / 60L);
                int remainMins = (int) (offlineMinutes % 60L);
                idleTimeText.setText(getString(R.string.idleTimeStr, hours, remainMins));
                idleCoinsText.setText(getString(R.string.idleCoinsEarnedStr, formatNumber(offlineGold)));
                // The listener receives the computed amount.
                idleButton.setOnClickListener(new RewardClickListener(this, offlineGold));
            }
        }
        if (purchasedStarterPack) {
            starterPackWrap.setVisibility(View.GONE);
        }
        // A bought premium pack is hidden as well.
        if (purchasedPremiumPack) {
            premiumPackWrap.setVisibility(View.GONE);
        }
    }

    //.......................................................................

    public final void highlightView(View targetView) {
        // fingerPointer is created only in buildLayout's tutorial branch; this method moves that
        // view and does not create it.
        targetView.getLocationOnScreen(viewLocation);  // Get x, y of button
        fingerPointer.setX(viewLocation[0] + dimenPixels(R.dimen._10sdp)); // Adjust x position
        fingerPointer.setY(viewLocation[1] - dimenPixels(R.dimen._30sdp)); // Adjust y position
        fingerPointer.setVisibility(View.VISIBLE); // Show the finger
    }

    public final void showStageCleared(int stage, String unlockTitle, android.graphics.drawable.Drawable previewDrawable) {
        // Disables the menus, shows the unlock popup and fills it: the stage in the title,
        // unlockTitle in the message and previewDrawable as the image.
        disableMenus();
        newUnlockPopup.setVisibility(View.VISIBLE);
        animateScale(newUnlockContent, 1f, 1f, null);
        newUnlockImg.setImageDrawable(previewDrawable);
        newUnlockTitle.setText(getString(R.string.stageClearedStr, stage));
        newUnlockMsg.setText(getString(R.string.newUnlockMsgStr, unlockTitle));
    }

    /**
     * rarity is a chest index from 0 to 2. All four amounts are drawn before the case is chosen,
     * and only the types picked are credited. The upper ends are exclusive: the Fancy Chest on
     * wave 10 draws coins from 10,000 to 19,999.
     */
    public final void grantRewards(int rarity) {
        // Allows multiple items per chest, each stored separately
        long rewardCoins = randomLong(chestMinCoins.get(rarity) * currentWave, chestMaxCoins.get(rarity) * currentWave);
        long rewardGoldBars = randomLong(chestMinGoldBars.get(rarity), chestMaxGoldBars.get(rarity));
        long rewardDiamonds = randomLong(chestMinDiamonds.get(rarity), chestMaxDiamonds.get(rarity));
        int rewardPieces = randomInt(chestMinPieces.get(rarity), chestMaxPieces.get(rarity));

        List<String> rewardTypes = new ArrayList<>();
        List<String> rewardAmounts = new ArrayList<>();

        // Find a tower below level 5 to receive pieces
        List<String> shuffledTowers = new ArrayList<>(towerNames);
        // A random tower order makes the piece target random.
        Collections.shuffle(shuffledTowers);
        // Stays the first shuffled tower when every tower is at level 5 or above.
        String pieceTarget = shuffledTowers.get(0);
        for (int i = 0; i < shuffledTowers.size(); i++) {
            int idx = towerNames.indexOf(shuffledTowers.get(i));
            if (towerLevels.get(idx) < 5) {
                pieceTarget = shuffledTowers.get(i);
                break;
            }
        }

        switch (rarity) {
            case 0: // 10% tower pieces plus coins or gold, else coins and gold
                // randomInt(1, 100) gives 1 to 99, so < 10 holds for 9 rolls in 99.
                if (randomInt(1, 100) < 10) {
                    rewardTypes.add("Tower Pieces");
                    rewardAmounts.add(String.valueOf(rewardPieces));
                    if (randomInt(1, 100) < 50) {
                        rewardTypes.add("Coins");
                        rewardAmounts.add(String.valueOf(rewardCoins));
                    } else {
                        rewardTypes.add("Gold Bars");
                        rewardAmounts.add(String.valueOf(rewardGoldBars));
                    }
                } else {
                    rewardTypes.add("Coins");
                    rewardAmounts.add(String.valueOf(rewardCoins));
                    rewardTypes.add("Gold Bars");
                    rewardAmounts.add(String.valueOf(rewardGoldBars));
                }
                break;

            case 1: // 50% tower pieces plus extras, else coins/gold/diamonds
                // 49 rolls in 99 give pieces; within that branch, >= 30 holds for 70 rolls in 99.
                if (randomInt(1, 100) < 50) {
                    rewardTypes.add("Tower Pieces");
                    rewardAmounts.add(String.valueOf(rewardPieces));
                    if (randomInt(1, 100) >= 30) {
                        rewardTypes.add("Coins");
                        rewardAmounts.add(String.valueOf(rewardCoins));
                        rewardTypes.add("Gold Bars");
                        rewardAmounts.add(String.valueOf(rewardGoldBars));
                    } else {
                        if (randomInt(1, 100) < 50) {
                            rewardTypes.add("Coins");
                            rewardAmounts.add(String.valueOf(rewardCoins));
                        } else {
                            rewardTypes.add("Gold Bars");
                            rewardAmounts.add(String.valueOf(rewardGoldBars));
                        }
                        rewardTypes.add("Diamonds");
                        rewardAmounts.add(String.valueOf(rewardDiamonds));
                    }
                } else {
                    rewardTypes.add("Coins");
                    rewardAmounts.add(String.valueOf(rewardCoins));
                    rewardTypes.add("Gold Bars");
                    rewardAmounts.add(String.valueOf(rewardGoldBars));
                    rewardTypes.add("Diamonds");
                    rewardAmounts.add(String.valueOf(rewardDiamonds));
                }
                break;

            // The Fancy Chest gives all four types.
            case 2: // coins + gold + diamonds + pieces
                rewardTypes.add("Coins");
                rewardAmounts.add(String.valueOf(rewardCoins));
                rewardTypes.add("Gold Bars");
                rewardAmounts.add(String.valueOf(rewardGoldBars));
                rewardTypes.add("Diamonds");
                rewardAmounts.add(String.valueOf(rewardDiamonds));
                rewardTypes.add("Tower Pieces");
                rewardAmounts.add(String.valueOf(rewardPieces));
                break;
        }

        // Apply rewards
        if (rewardTypes.contains("Coins")) totalCoins += rewardCoins;
        // Each type is credited once, from the amount drawn above.
        if (rewardTypes.contains("Gold Bars")) totalGoldBars += rewardGoldBars;
        if (rewardTypes.contains("Diamonds")) totalDiamonds += rewardDiamonds;
        if (rewardTypes.contains("Tower Pieces")) {
            int idx = towerNames.indexOf(pieceTarget);
            towerPieces.set(idx, towerPieces.get(idx) + rewardPieces);
        }
        updateHud();

        // Show popup
        chestItemCount = 1;
        // The popup starts at item 1 of chestItemTotal.
        chestItemTotal = rewardTypes.size();
        disableMenus();
        chestPopup.setVisibility(View.VISIBLE);
        disableViews(chestPopup);
        // Continue stays hidden until RevealButtonTask runs.
        coContinue.setVisibility(View.INVISIBLE);
        showChestReward(rewardTypes, rewardAmounts, pieceTarget);
    }

    public final void showBanner(String message) {
        // Nothing in this method clears bannerShown; until it is cleared, later messages are
        // dropped, not queued.
        if (!bannerShown) {
            bannerShown = true;
            bannerText.setText(message);
            bannerText.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.SlideInUp)
                    .duration(400)
                    .playOn(bannerText);
            // SlideOutUpRunnable is posted 2,000 ms after the 400 ms slide-in starts.
            uiHandler.postDelayed(new SlideOutUpRunnable(this), 2000);
        }
    }

    //Spawn Enemy and Layout
    public final void spawnEnemy(int enemyIndex) {

        // Sizes in pixels from sdp dimensions; a boosted enemy scales the first three. randomInt
        // below throws when the entrance is not wider than the enemy, since that range is empty or
        // negative.
        int enemyWidth = dimenPixels(R.dimen._50sdp);
        int enemyHeight = dimenPixels(R.dimen._55sdp);
        int spriteSize = dimenPixels(R.dimen._45sdp);
        int healthBarWidth = dimenPixels(R.dimen._30sdp);

        // enemyBoosted, enemyBaseHealth and enemyTypes are parallel lists indexed by enemyIndex.
        if (enemyBoosted.get(enemyIndex)) {
            int scale = 10, divisor = 7;
            // Multiplying before dividing keeps precision. 50 px gives 500 / 7 = 71, where 50 / 7
            // * 10 would give 70. healthBarWidth is not scaled, so the bar width stays the same on
            // boosted enemies.
            enemyWidth = (enemyWidth * scale) / divisor;
            enemyHeight = (enemyHeight * scale) / divisor;
            spriteSize = (spriteSize * scale) / divisor;
        }

        // Health Calculations
        int health = enemyBaseHealth.get(enemyIndex) + (enemyBaseHealth.get(enemyIndex) * currentWave) / 2;
        // Base 90 on wave 4 gives 90 + 360 / 2 = 270. With enemyHpDecrease 5 and health 135, 135 /
        // 100 = 1, times 5 removes 5, leaving 130.
        health = health - ((health / 100) * enemyHpDecrease);
        Log.e("Devlog", "Health is: " + health);

        // Keeps the whole enemy width inside the lane horizontally. It starts one enemy height
        // above enemyEntranceLocation's y.
        int randomX = randomInt(enemyEntranceLocation[0], enemyEntranceLocation[0] + enemyEntrance.getWidth() - enemyWidth);
        int randomY = enemyEntranceLocation[1] - enemyHeight;

        // Icon + Frame Animation
        Drawable icon = resolveDrawable(enemyTypes.get(enemyIndex));
        // The enemy drawable must be an AnimationDrawable; the cast throws for any other resource.
        AnimationDrawable frameIcon = (AnimationDrawable) icon;

        // Vertical Holder
        LinearLayout enemyContainer = new LinearLayout(this);
        LinearLayout.LayoutParams containerParam = new LinearLayout.LayoutParams(enemyWidth, enemyHeight);
        enemyContainer.setLayoutParams(containerParam);
        enemyContainer.setGravity(Gravity.CENTER);
        enemyContainer.setOrientation(LinearLayout.VERTICAL);
        enemyContainer.setX(randomX);
        enemyContainer.setY(randomY);

        // Health Progress Bar
        ProgressBar healthProgress = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout.LayoutParams paramsH = new LinearLayout.LayoutParams(healthBarWidth, dimenPixels(R.dimen._5sdp));
        healthProgress.setLayoutParams(paramsH);
        healthProgress.setMax(100);
        healthProgress.setProgress(100);
        healthProgress.setProgressDrawable(resolveDrawable(R.drawable.healthbar));
        // The bar starts full at 100 of 100; its tag keeps the real health as text.
        healthProgress.setTag(String.valueOf(health));
        // healthBars and enemyLayouts are appended in the same call, so index i in both is the
        // same enemy.
        healthBars.add(healthProgress);

        // Center the healthbar inside linear
        enemyContainer.addView(healthProgress);

        ImageView enemySprite = new ImageView(this);
        LinearLayout.LayoutParams paramsE = new LinearLayout.LayoutParams(spriteSize, spriteSize);
        enemySprite.setLayoutParams(paramsE);
        enemySprite.setBackground(frameIcon);
        enemySprite.setAdjustViewBounds(true);

        // Center the image inside linear
        enemyContainer.addView(enemySprite);

        //Add enemy container to the battlefield
        battlefield.addView(enemyContainer, 0);
        // The battlefield gets the enemy at child index 0, beneath views already there;
        // enemyLayouts then gains it at the same position as its bar.
        enemyLayouts.add(enemyContainer);

        //Do animations
        enemyContainer.setAlpha(0F);
        // Invisible until ShowLoadingRunnable runs with the animation, container and bar.
        enemyContainer.post(new ShowLoadingRunnable(this, frameIcon, enemyContainer, healthProgress));

        // The next spawn step waits spawnDelay / multiplier ms: 2,200 at 1x, 1,100 at 2x.
        spawnHandler.postDelayed(new AutoSelectRunnable(this), spawnDelay / multiplier);

    }

    /**
     * Fires one attack from towerView if an enemy is in range, then posts UpdateImageRunnable with
     * the tower's delay whether or not it fired. Delay example: 1,200 ms with attackSpeedBonus 10
     * gives 1,200 - 12 * 10 = 1,080, and 540 at 2x.
     */
    public final void scheduleAttack(ImageView towerView, int range) {
            // towerView must be one of slotImages; otherwise slot is -1 and the speed lookup at
            // the end throws.
            int slot = slotImages.indexOf(towerView);

            // With no enemies nothing fires, but the next attack is still scheduled.
            if (!enemyLayouts.isEmpty()) {
                int[] towerXY = new int[2];
                towerView.getLocationOnScreen(towerXY);

                int[] firstEnemyXY = new int[2];
                enemyLayouts.get(0).getLocationOnScreen(firstEnemyXY);

                // 60 is subtracted from the aim point's y, on top of the speed-based lead.
                int animDuration = 60;
                // Aims ahead of the enemy's current y. With enemyPixelsPerMs 0.5 and stepDurationMs 150
                // that is 75 - 60 = 15 px below it.
                int adjustedY = firstEnemyXY[1] + (int) (enemyPixelsPerMs * stepDurationMs) - animDuration;

                // Enemy 0 is tried first; only if it is out of range are all enemies scanned from
                // index 0 for the first one in range.
                boolean inRangeCheck = isInRange(towerXY, firstEnemyXY, range);
                int targetIndex = -1;

                // First enemy out of range: look for any enemy within range
                if (!inRangeCheck) {
                    for (int e = 0; e < enemyLayouts.size(); e++) {
                        int[] enemyLocation = new int[2];
                        enemyLayouts.get(e).getLocationOnScreen(enemyLocation);
                        inRangeCheck = isInRange(towerXY, enemyLocation, range);
                        if (inRangeCheck) {
                            targetIndex = e;
                            break;
                        }
                    }

                    // No enemy in range means no shot this time.
                    if (targetIndex >= 0) {
                        // There is a valid enemy target !!!

                        int[] targetXY = new int[2];
                        enemyLayouts.get(targetIndex).getLocationOnScreen(targetXY);
                        adjustedY = targetXY[1] + (int) (enemyPixelsPerMs * stepDurationMs) - animDuration;

                        //Send attack animation - passing the targeted tower/animation/enemy
                        spawnProjectile(adjustedY, towerXY, targetXY, towerView, range, targetIndex, slot);
                    }

                } else {
                    //Normal attack - passing the targeted tower/animation/enemy
                    spawnProjectile(adjustedY, towerXY, firstEnemyXY, towerView, range, 0, slot);
                }
            }

        //Reuse delays at the end of Attack loop
        attackHandler.postDelayed(
                new UpdateImageRunnable(this, towerView, range),
                (myTowerAttackSpeed.get(slot) - ((myTowerAttackSpeed.get(slot) / 100) * attackSpeedBonus)) / multiplier);
    }


    /* ================ InAppBilling - Normal Consume Purchase ===================== */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult,
                                   List<Purchase> purchases) {
        // User is Purchasing item/product
        // RESPONSE CODE: 0
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {

            // Only an OK result with a list is handled, each purchase going to handlePurchase;
            // other codes, such as the failures launchBillingFlow reports with a null list, are
            // ignored.
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }

        }
    }

    /**
     * Counts a kill, closes the wave when waveKills reaches enemiesPerWave, then places a fading
     * gravestone at xPos, yPos.
     */
    public final void spawnGravestone(int xPos, int yPos) {
        waveKills++;
        if (waveKills >= enemiesPerWave) {

            // waveSkipChance acts as a percent chance: with waveSkipChance 10, rolls of 1 to 10 jump
            // the stage by 2 to 5 instead of 1.
            if (randomInt(1, 101) <= waveSkipChance) {
                    // randomInt(2, 6) adds 2 to 5.
                    currentWave += randomInt(2, 6);
            }else{
                currentWave++;
            }
            // Each tower whose unlock stage has been reached and that is still locked is unlocked
            // now.
            for(int i=0;i<towerUnlockWaves.size();i++){
                // Compared with >= because a bonus jump can skip past an unlock stage; clearing
                // towerLocked makes each unlock fire only once.
                if(currentWave>=towerUnlockWaves.get(i) && towerLocked.get(i)){
                    // indexOf returns the first entry with the same stage value, so towerUnlockWaves
                    // values must be unique for this to match i.
                    this.towerLocked.set(this.towerUnlockWaves.indexOf(this.towerUnlockWaves.get(i)), false);
                    unlockPending=true;
                    // Show the unlock now, or keep it until the open tab is closed
                    if(currentTab==null) {
                        unlockPending=false;
                        showStageCleared(towerUnlockWaves.get(i),towerNames.get(towerUnlockWaves.indexOf(towerUnlockWaves.get(i))),towerIconSets.get(towerUnlockWaves.indexOf(towerUnlockWaves.get(i))).get(0));
                    }else{
                        pendingUnlockStage=towerUnlockWaves.get(i);
                        pendingUnlockTitle = towerNames.get(towerUnlockWaves.indexOf(towerUnlockWaves.get(i)));
                        pendingUnlockIcon = towerIconSets.get(towerUnlockWaves.indexOf(towerUnlockWaves.get(i))).get(0);
                    }

                }
            }if(currentWave>=challengeTargets.get(challengeIndex)){
                // The challenge is paid when the stage reaches its target: diamonds added, index
                // moved on by one and the texts and bar switched to the next. challengeIndex + 1
                // must still be inside the 42-entry lists. One challenge is paid per wave end even
                // if a jump passed several targets.
                showBanner(getString(R.string.challengeCompleteStr,formatNumber(challengeRewards.get(challengeIndex))));
                totalDiamonds=totalDiamonds+challengeRewards.get(challengeIndex);
                playSound(challengeCompleteSoundId);
                challengeIndex++;
                challengeRewardText.setText(getString(R.string.challengeRewardStr,formatNumber(challengeRewards.get(challengeIndex))));
                currentChallengeText.setText(getString(R.string.challengeCurrentStr,formatNumber(challengeTargets.get(challengeIndex))));
                challengeProgress.setMax(challengeTargets.get(challengeIndex));challengeProgress.setProgress(currentWave);
            }else{
                challengeProgress.setProgress(currentWave);
            }
            // maxWave holds the highest wave reached so far.
            if (currentWave >= maxWave) {
                // The Spells unlock fires when the stage first reaches or jumps past spellsUnlockWave.
                if(currentWave>=spellsUnlockWave && maxWave<spellsUnlockWave) {
                    unlockPending=true;
                    if(currentTab==null) {
                        unlockPending=false;
                        showStageCleared(currentWave,"Spells",resolveDrawable(R.drawable.icon_spells));
                    }else{
                        pendingUnlockStage=currentWave;
                        pendingUnlockTitle = "Spells";
                        pendingUnlockIcon = resolveDrawable(R.drawable.icon_spells);
                    }
                }
                // maxWave follows currentWave upward.
                maxWave = currentWave;
            }
            currentWaveText.setText(String.valueOf(currentWave));

            // Kill counters restart for the next wave.
            waveKills = 0;
            stageCounter = 0;
        }
        // Runs on every kill, so the wave bar shows the new waveKills.
        updateHud();
        ImageView gravestone = new ImageView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                dimenPixels(R.dimen._15sdp),
                dimenPixels(R.dimen._15sdp)
        );
        gravestone.setLayoutParams(lp);
        gravestone.setImageDrawable(resolveDrawable(R.drawable.gravestone));
        gravestone.setX(xPos);
        gravestone.setY(yPos);
        battlefield.addView(gravestone);
        // FadeOutRunnable receives the gravestone view.
        gravestone.post(new FadeOutRunnable(this, gravestone));
    }

    /**
     * Builds one rune row into runesListWrap: icon, description and gold bar upgrade button, with
     * weights 1.5, 6 and 2.5 out of 10.
     */
    public final void addRuneRow(int x) {
        // myRunes[x] must also appear in artefactNames; indexOfRune picks the icon and type value,
        // while x picks the text, bonus and price.
        int indexOfRune=artefactNames.indexOf(myRunes.get(x));
        Log.e("Devlog", "Adding rune: "+myRunes.get(x));
        LinearLayout row = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dimenPixels(R.dimen._60sdp));
        row.setLayoutParams(lp);
        row.setPadding(dimenPixels(R.dimen._10sdp), dimenPixels(R.dimen._10sdp),dimenPixels(R.dimen._10sdp), dimenPixels(R.dimen._10sdp));
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setWeightSum(10);
        // Even rows get the striped background.
        if (x % 2 == 0) {
            row.setBackground(resolveDrawable(R.drawable.popupitembg));

        }
        RelativeLayout innerLayer = new RelativeLayout(this);
        LinearLayout.LayoutParams rlParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.5f);
        innerLayer.setLayoutParams(rlParam);
        innerLayer.setGravity(Gravity.CENTER);
        ImageView img = new ImageView(this);
        RelativeLayout.LayoutParams imgRlParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imgRlParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        img.setLayoutParams(imgRlParam);
        img.setPadding(dimenPixels(R.dimen._5sdp), dimenPixels(R.dimen._5sdp), dimenPixels(R.dimen._5sdp), dimenPixels(R.dimen._5sdp));
        img.setBackground(resolveDrawable(R.drawable.runebg));
        img.setImageDrawable(artefactIcons.get(indexOfRune));
        img.setAdjustViewBounds(true);
        innerLayer.addView(img);
        row.addView(innerLayer);
        TextView desc = new TextView(this);

        LinearLayout.LayoutParams textBoxLP = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 6f);
        textBoxLP.setMargins(dimenPixels(R.dimen._10sdp),0, dimenPixels(R.dimen._10sdp),0);
        desc.setLayoutParams(textBoxLP);
        // myRunes entries are format strings that take the formatted bonus.
        desc.setText(getString(R.string.runeDescStr, String.format(myRunes.get(x),formatNumber(myRuneBoosts.get(x))),formatNumber(runeEffectSteps.get(indexOfRune))));
        setTextSizePx(desc,dimenPixels(R.dimen._11ssp));
        desc.setLineSpacing(1, 1.2f);
        desc.setGravity(Gravity.CENTER_VERTICAL);
        TextStyles.applyFontAndColor(desc,gameTypeface,this,R.color.whiteColor);
        row.addView(desc);
        LinearLayout buttonG = new LinearLayout(this);
        LinearLayout.LayoutParams gLP = new LinearLayout.LayoutParams(0, dimenPixels(R.dimen._40sdp), 2.5f);
        buttonG.setLayoutParams(gLP);
        buttonG.setBackground(resolveDrawable(R.drawable.button_yellow));
        buttonG.setOrientation(LinearLayout.HORIZONTAL);
        buttonG.setGravity(Gravity.CENTER);
        img = new ImageView(this);
        LinearLayout.LayoutParams imgP = new LinearLayout.LayoutParams(dimenPixels(R.dimen._15sdp), dimenPixels(R.dimen._15sdp));
        imgP.setMargins(0, 0, dimenPixels(R.dimen._5sdp), 0);
        img.setLayoutParams(imgP);
        img.setImageDrawable(resolveDrawable(R.drawable.icon_goldbar));
        img.setAdjustViewBounds(true);
        buttonG.addView(img);
        TextView p = new TextView(this);
        textBoxLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        p.setLayoutParams(textBoxLP);
        // The button shows the rune's next upgrade cost in gold bars.
        p.setText(formatNumber(myRuneUpgradeCost.get(x)));
        setTextSizePx(p,dimenPixels(R.dimen._12ssp));
        p.setTypeface(gameTypeface);
        p.setTextColor(resolveColor(R.color.darkBlue));
        p.setGravity(Gravity.CENTER);
        buttonG.addView(p);
        row.addView(buttonG);
        runesListWrap.addView(row);
        // The listener gets both indexes and the description and price texts to refresh this row.
        buttonG.setOnClickListener(new RuneUpgradeListener(this, x, indexOfRune, desc, p));
    }

    /**
     * Disables group and, by recursion, every descendant down to the leaves.
     */
    public final void disableViews(ViewGroup group) {
        group.setEnabled(false);
        for (int i = 0; i < group.getChildCount(); i++) {
            View childAt = group.getChildAt(i);
            if (childAt instanceof ViewGroup) {
                disableViews((ViewGroup) childAt);
            } else {
                childAt.setEnabled(false);
            }
        }
    }

    /**
     * Covers only the open tab and the bottom bar; other popups keep their state.
     */
    public final void disableMenus() {
        ViewGroup group = currentTab;
        if (group != null) {
            disableViews(group);
        }
        disableViews(bottomNav);
    }

    /**
     * Enables group and every descendant, with no record of which views were disabled before the
     * call.
     */
    public final void enableViews(ViewGroup group) {
        group.setEnabled(true);
        for (int i = 0; i < group.getChildCount(); i++) {
            View childAt = group.getChildAt(i);
            if (childAt instanceof ViewGroup) {
                enableViews((ViewGroup) childAt);
            } else {
                childAt.setEnabled(true);
            }
        }
    }

    /**
     * Mirror of disableMenus: the open tab and the bottom bar.
     */
    public final void enableMenus() {
        ViewGroup group = currentTab;
        if (group != null) {
            enableViews(group);
        }
        enableViews(bottomNav);
    }

    /**
     * Numbers below 100,000, negatives included, get locale grouping: 99,999 in a UK locale.
     * Larger ones are divided by the highest power of 1,000 not above them: 123,456 gives "123.46
     * k" and 2,500,000 gives "2.50 M".
     */
    public final String formatNumber(long num) {
        if (num < 100000L) {
            return NumberFormat.getNumberInstance(Locale.getDefault()).format(num);
        }
        // Larger values are shortened to two decimals with one suffix per power of 1000
        double value = num;
        // A value just below a power, such as 999,999,999, keeps exponent 2, and %.2f rounds it up
        // to "1000.00 M".
        int exponent = (int) (Math.log(value) / Math.log(1000.0));
        // Locale.UK fixes "." as the decimal point whatever the device locale.
        return String.format(Locale.UK, "%.2f %c", value / Math.pow(1000.0, exponent),
                "kMBTabcd".charAt(exponent - 1));
    }

    // Fills the static game data lists; lists that may already hold saved state are only filled when empty.
    public final void populateLists() {
        // Thirteen popups, in the order buildLayout hides them.
        Collections.addAll(menuPanels, towersPopup, runesPopup, selectTowerOverlay, newUnlockPopup, chestPopup, towerUpgradesPopup,
                spellsPopup, shopPopup, chestInfoPopup, prestigePopup, kingdomPopup, tbPopup, idlePopup);

        // These five views pair with tabNames by index: kingdomPopup goes with "Kingdom" and
        // shopPopup with "Store". Reordering either list swaps the labels.
        Collections.addAll(tabButtons, kingdomPopup, towersPopup, runesPopup, spellsPopup, shopPopup);

        // Display names for the tabs.
        Collections.addAll(tabNames, "Kingdom", "Towers", "Runes", "Spells", "Store");

        // Thirteen tutorial steps.
        final String[] tutorialStrings = {
                getString(uk.lansadex.idletowers.R.string.tutorialMessage1),
                getString(uk.lansadex.idletowers.R.string.tutorialMessage2),
                getString(uk.lansadex.idletowers.R.string.tutorialMessage3),
                getString(uk.lansadex.idletowers.R.string.tutorialMessage4),
                getString(uk.lansadex.idletowers.R.string.tutorialMessage5),
                getString(uk.lansadex.idletowers.R.string.tutorialMessage6),
                getString(uk.lansadex.idletowers.R.string.tutorialMessage7),
                getString(uk.lansadex.idletowers.R.string.tutorialMessage8),
                getString(uk.lansadex.idletowers.R.string.tutorialMessage9),
                getString(uk.lansadex.idletowers.R.string.tutorialMessage10),
                getString(uk.lansadex.idletowers.R.string.tutorialMessage11),
                getString(uk.lansadex.idletowers.R.string.tutorialMessage12),
                getString(uk.lansadex.idletowers.R.string.tutorialMessage13)
        };
        Collections.addAll(tutorialMessages, tutorialStrings);

        // Enemy data.
        final String[] heroArray = {"Tiny Hero", "Executioner"};
        Collections.addAll(heroNames, heroArray);

        // Animation drawables, parallel to heroNames.
        final Integer[] enemyTypeArray = {
                uk.lansadex.idletowers.R.drawable.tinyheroanim,
                uk.lansadex.idletowers.R.drawable.executioneranim
        };
        Collections.addAll(enemyTypes, enemyTypeArray);

        // Kind 0 has 90 base health and is not boosted; kind 1 has 150 and is boosted.
        final Integer[] enemyBaseHealthArray = {90, 150};
        Collections.addAll(enemyBaseHealth, enemyBaseHealthArray);

        final Boolean[] enemyBoostedArray = {false, true};
        Collections.addAll(enemyBoosted, enemyBoostedArray);

        // Tower data.
        final String[] towerNameArray = {"Archer Tower", "Magic Tower", "Tribal Tower", "Dark Wizard Tower", "Bomb Tower", "Assassin Tower"};
        Collections.addAll(towerNames, towerNameArray);

        // The tower tables from here on are all in towerNames order, six entries each.
        final Long[] towerBaseDamageArray = {100L, 150L, 200L, 400L, 400L, 1200L};
        Collections.addAll(towerBaseDamages, towerBaseDamageArray);

        final Integer[] towerRangeArray = {20, 20, 20, 20, 20, 20};
        Collections.addAll(towerRanges, towerRangeArray);

        // The Assassin Tower has a miss value of 0.
        final Integer[] towerMissChanceArray = {200, 300, 300, 400, 300, 0};
        Collections.addAll(towerMissChances, towerMissChanceArray);

        final Integer[] towerCritChanceArray = {100, 200, 200, 100, 100, 200};
        Collections.addAll(towerCritChances, towerCritChanceArray);

        final Long[] towerAttackSpeedArray = {1200L, 1800L, 2000L, 1500L, 3000L, 1200L};
        // Milliseconds between attacks, one per tower index.
        Collections.addAll(towerAttackSpeeds, towerAttackSpeedArray);

        if (towerDamageBoosts.isEmpty()) {
            final Long[] towerDamageBoostArray = {0L, 0L, 0L, 0L, 0L, 0L};
            Collections.addAll(towerDamageBoosts, towerDamageBoostArray);
        }

        final Drawable[] projectileIconArray = {
                resolveDrawable(uk.lansadex.idletowers.R.drawable.weapon_arrow),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.magicball),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.weapon_spear),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.fireball),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.bomb1),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.assassin_axe)
        };
        Collections.addAll(projectileIcons, projectileIconArray);

        // Five-stage icon sets; order matches towerNames.
        final Drawable[] rangedTowerIcons = {
                resolveDrawable(uk.lansadex.idletowers.R.drawable.rangedtower1),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.rangedtower2),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.rangedtower3),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.rangedtower4),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.rangedtower5)
        };
        final Drawable[] magicTowerIcons = {
                resolveDrawable(uk.lansadex.idletowers.R.drawable.magictower1),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.magictower2),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.magictower3),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.magictower4),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.magictower5)
        };
        final Drawable[] bombTowerIcons = {
                resolveDrawable(uk.lansadex.idletowers.R.drawable.bombtower1),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.bombtower2),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.bombtower3),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.bombtower4),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.bombtower5)
        };
        final Drawable[] spearTowerIcons = {
                resolveDrawable(uk.lansadex.idletowers.R.drawable.speartower1),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.speartower2),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.speartower3),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.speartower4),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.speartower5)
        };
        final Drawable[] darkWizardTowerIcons = {
                resolveDrawable(uk.lansadex.idletowers.R.drawable.darkwizardtower1),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.darkwizardtower2),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.darkwizardtower3),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.darkwizardtower4),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.darkwizardtower5)
        };
        final Drawable[] assassinTowerIcons = {
                resolveDrawable(uk.lansadex.idletowers.R.drawable.assassintower1),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.assassintower2),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.assassintower3),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.assassintower4),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.assassintower5)
        };
        // The order in which sets are added decides the index, not the order the arrays are
        // declared. The spear set goes third to match "Tribal Tower" and weapon_spear in
        // projectileIcons, and the bomb set goes fifth even though it is declared earlier.
        towerIconSets.add(Arrays.asList(rangedTowerIcons));
        towerIconSets.add(Arrays.asList(magicTowerIcons));
        towerIconSets.add(Arrays.asList(spearTowerIcons));
        towerIconSets.add(Arrays.asList(darkWizardTowerIcons));
        towerIconSets.add(Arrays.asList(bombTowerIcons));
        towerIconSets.add(Arrays.asList(assassinTowerIcons));

        // Slot order 1 to 4; this is the index used for myTowers.
        final ImageView[] slotImageArray = {slotImage1, slotImage2, slotImage3, slotImage4};
        Collections.addAll(slotImages, slotImageArray);

        // Saved lists arrive already filled, so these defaults are added only when nothing was
        // loaded.
        if (towerLevels.isEmpty()) {
            final Integer[] towerLevelsArray = {1, 1, 1, 1, 1, 1};
            Collections.addAll(towerLevels, towerLevelsArray);
        }

        if (towerPieces.isEmpty()) {
            final Integer[] towerPiecesArray = {0, 0, 0, 0, 0, 0};
            Collections.addAll(towerPieces, towerPiecesArray);
        }
        if (towerPiecesNeeded.isEmpty()) {
            final Integer[] towerPiecesNeededArray = {10, 10, 10, 10, 10, 10};
            Collections.addAll(towerPiecesNeeded, towerPiecesNeededArray);
        }

        final String[] towerDescriptionArray = {getString(uk.lansadex.idletowers.R.string.rangedTower_description), getString(uk.lansadex.idletowers.R.string.magicTower_description), getString(uk.lansadex.idletowers.R.string.tribalTower_description), getString(uk.lansadex.idletowers.R.string.darkWizardTower_description), getString(uk.lansadex.idletowers.R.string.bombTower_description), getString(uk.lansadex.idletowers.R.string.assassinTower_description)};
        Collections.addAll(towerDescriptions, towerDescriptionArray);

        if (towerLocked.isEmpty()) {
            // Only the Archer Tower starts unlocked.
            final Boolean[] towerLockedArray = {false, true, true, true, true, true};
            Collections.addAll(towerLocked, towerLockedArray);
        }

        // Stage 0 for the Archer Tower, stage 10 for the Magic Tower, and so on.
        final Integer[] towerUnlockWaveArray = {0, 10, 100, 500, 1500, 2500};
        Collections.addAll(towerUnlockWaves, towerUnlockWaveArray);

        // Artefact icons in the same order as the names and values below.
        final Drawable[] artefactIconArray = {
                resolveDrawable(uk.lansadex.idletowers.R.drawable.artefact_attackspeed),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.artefact_coinbonus),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.artefact_critchance),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.artefact_damagebonus),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.artefact_diamondfind),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.artefact_enemyhp),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.artefact_goldbarfind),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.artefact_misschance),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.artefact_tapdamage),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.artefact_towerupgrade),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.artefact_prestigeboost),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.artefact_skipwaves),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.artefact_startingcash)
        };
        Collections.addAll(artefactIcons, artefactIconArray);

        // Thirteen artefact entries in each list below, in the order of the icons above.
        final Boolean[] artefactEnabledArray = {true, false, true, false, true, true, true, true, false, true, false, true, false};
        Collections.addAll(artefactEnabled, artefactEnabledArray);

        // Level caps: 10 for most, 25 for prestige boost and 50 for starting cash.
        final Integer[] artefactMaxLevelArray = {10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 25, 10, 50};
        Collections.addAll(artefactMaxLevels, artefactMaxLevelArray);

        final Integer[] artefactCostArray = {10, 15, 15, 10, 30, 10, 20, 25, 10, 20, 20, 15, 10};
        Collections.addAll(artefactCosts, artefactCostArray);

        final Integer[] artefactBaseValueArray = {5, 100, 5, 100, 1, 5, 1, 5, 100, 5, 5, 5, 5000};
        Collections.addAll(runeEffectSteps, artefactBaseValueArray);

        final Integer[] artefactMaxValueArray = {5, 200, 10, 200, 1, 5, 1, 5, 200, 5, 5, 5, 10000};
        Collections.addAll(artefactMaxValues, artefactMaxValueArray);

        final String[] artefactNameArray = {getString(uk.lansadex.idletowers.R.string.artefact_attackSpeedStr), getString(uk.lansadex.idletowers.R.string.artefact_coinsStr), getString(uk.lansadex.idletowers.R.string.artefact_critChanceStr), getString(uk.lansadex.idletowers.R.string.artefact_damageStr), getString(uk.lansadex.idletowers.R.string.artefact_diamondsStr), getString(uk.lansadex.idletowers.R.string.artefact_enemyHpStr), getString(uk.lansadex.idletowers.R.string.artefact_goldBarsStr), getString(uk.lansadex.idletowers.R.string.artefact_missChanceStr), getString(uk.lansadex.idletowers.R.string.artefact_tapDamageStr), getString(uk.lansadex.idletowers.R.string.artefact_towerUpgradeStr), getString(uk.lansadex.idletowers.R.string.artefact_prestigeBoostStr), getString(uk.lansadex.idletowers.R.string.artefact_skipWavesStr), getString(uk.lansadex.idletowers.R.string.artefact_startingCashStr)};
        Collections.addAll(artefactNames, artefactNameArray);

        // Skill names, descriptions and icons, in the same order.
        final String[] skillNameArray = {getString(uk.lansadex.idletowers.R.string.skill_fury), getString(uk.lansadex.idletowers.R.string.skill_arrowrain), getString(uk.lansadex.idletowers.R.string.skill_bolt), getString(uk.lansadex.idletowers.R.string.skill_berserk), getString(uk.lansadex.idletowers.R.string.skill_blessing)};
        Collections.addAll(skillNames, skillNameArray);

        final String[] skillDescriptionArray = {getString(uk.lansadex.idletowers.R.string.skillFuryDesc), getString(uk.lansadex.idletowers.R.string.skillArrowRainDesc), getString(uk.lansadex.idletowers.R.string.skillBoltDesc), getString(uk.lansadex.idletowers.R.string.skillBerserkDesc), getString(uk.lansadex.idletowers.R.string.skillBlessingDesc)};
        Collections.addAll(skillDescriptions, skillDescriptionArray);

        final Drawable[] skillIconArray = {resolveDrawable(uk.lansadex.idletowers.R.drawable.skill_fury), resolveDrawable(uk.lansadex.idletowers.R.drawable.skill_arrowrain), resolveDrawable(uk.lansadex.idletowers.R.drawable.skill_bolt), resolveDrawable(uk.lansadex.idletowers.R.drawable.skill_berserk), resolveDrawable(uk.lansadex.idletowers.R.drawable.skill_blessing)};
        Collections.addAll(skillsIcons, skillIconArray);

        // Durations of 20, 20, 10, 10 and 30 seconds.
        final Long[] skillDurationArray = {20000L, 20000L, 10000L, 10000L, 30000L};
        Collections.addAll(skillDurations, skillDurationArray);

        // Cooldowns: 2 minutes for the first skill, 5 for the next three, 10 for the last.
        final Long[] skillBaseCooldownArray = {120000L, 300000L, 300000L, 300000L, 600000L};
        Collections.addAll(skillBaseCooldowns, skillBaseCooldownArray);

        // Coin unlock prices; the first skill is free.
        final Long[] skillCostArray = {0L, 100000L, 1000000L, 25000000L, 100000000L};
        Collections.addAll(skillCosts, skillCostArray);

        if (skillUnlocked.isEmpty()) {
            final Boolean[] skillUnlockedArray = {false, false, false, false, false};
            Collections.addAll(skillUnlocked, skillUnlockedArray);
        }
        if (skillAvailable.isEmpty()) {
            final Boolean[] skillAvailableArray = {true, true, true, true, true};
            Collections.addAll(skillAvailable, skillAvailableArray);
        }
        // A fresh save starts each cooldown at its full base length.
        if (skillCooldownRemaining.isEmpty()) {
            final Long[] skillCooldownRemainingArray = {120000L, 300000L, 300000L, 300000L, 600000L};
            Collections.addAll(skillCooldownRemaining, skillCooldownRemainingArray);
        }

        // Chest data.
        final String[] chestNameArray = {"Goods Crate", "Basic Chest", "Fancy Chest"};
        Collections.addAll(chestNames, chestNameArray);

        final Drawable[] chestIconArray = {resolveDrawable(uk.lansadex.idletowers.R.drawable.chest_crate), resolveDrawable(uk.lansadex.idletowers.R.drawable.chest_basicchest), resolveDrawable(uk.lansadex.idletowers.R.drawable.chest_fancychest)};
        Collections.addAll(chestIcons, chestIconArray);

        // Three chests in chestNames order; all chest lists must keep three entries. The "Goods
        // Crate" at index 0 costs nothing.
        final Long[] chestCostArray = {0L, 100L, 150L};
        Collections.addAll(chestCosts, chestCostArray);

        // Coin ranges are per stage; grantRewards multiplies them by currentWave.
        final Long[] chestMinCoinArray = {100L, 500L, 1000L};
        Collections.addAll(chestMinCoins, chestMinCoinArray);

        final Long[] chestMaxCoinArray = {200L, 1000L, 2000L};
        Collections.addAll(chestMaxCoins, chestMaxCoinArray);

        final Long[] chestMinGoldBarArray = {5L, 20L, 50L};
        Collections.addAll(chestMinGoldBars, chestMinGoldBarArray);

        final Long[] chestMaxGoldBarArray = {10L, 40L, 70L};
        Collections.addAll(chestMaxGoldBars, chestMaxGoldBarArray);

        final Long[] chestMinDiamondArray = {1L, 5L, 10L};
        Collections.addAll(chestMinDiamonds, chestMinDiamondArray);

        final Long[] chestMaxDiamondArray = {5L, 10L, 20L};
        Collections.addAll(chestMaxDiamonds, chestMaxDiamondArray);

        final Integer[] chestMinPieceArray = {1, 5, 10};
        Collections.addAll(chestMinPieces, chestMinPieceArray);

        final Integer[] chestMaxPieceArray = {3, 10, 25};
        Collections.addAll(chestMaxPieces, chestMaxPieceArray);

        // Three reward counts, one per chest.
        final Integer[] chestRewardCountArray = {2, 3, 4};
        Collections.addAll(chestRewardCounts, chestRewardCountArray);

        // Gem store labels, prices, icons and amounts.
        final String[] gemPackNameArray = {"Pile", "Cluster", "Heap", "Purse", "Chest", "Wagon"};
        Collections.addAll(gemPackNames, gemPackNameArray);

        // Fixed price texts, paired with gemPackNames; they are display text only.
        final String[] gemPackPriceArray = {"£3.99", "£9.99", "£14.99", "£19.99", "£29.99", "£49.99"};
        Collections.addAll(gemPackPrices, gemPackPriceArray);

        final Drawable[] gemIconArray = {
                resolveDrawable(uk.lansadex.idletowers.R.drawable.purchase_pilegems),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.purchase_clustergems),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.purchase_heapgems),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.purchase_pursegems),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.purchase_chestgems),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.purchase_wagongems)
        };
        Collections.addAll(gemIcons, gemIconArray);

        // Diamond amounts equal those handlePurchase adds for each pack's product id.
        final Long[] gemAmountArray = {150L, 400L, 1000L, 2000L, 5000L, 10000L};
        Collections.addAll(gemAmounts, gemAmountArray);

        // Challenge targets and their rewards, index by index.
        final Integer[] challengeTargetArray = {5, 15, 20, 30, 40, 50, 75, 90, 120, 150, 200, 220, 240, 260, 280, 300, 320, 350, 400, 450, 490, 520, 550, 600, 700, 750, 800, 850, 900, 950, 1050, 1200, 1250, 1300, 1400, 1600, 1800, 2000, 2200, 2600, 3000, 3500};
        Collections.addAll(challengeTargets, challengeTargetArray);

        final Long[] challengeRewardArray = {5L, 10L, 10L, 10L, 10L, 10L, 10L, 20L, 20L, 20L, 20L, 20L, 20L, 20L, 20L, 20L, 20L, 20L, 20L, 25L, 25L, 25L, 25L, 25L, 25L, 25L, 25L, 30L, 30L, 30L, 30L, 30L, 50L, 50L, 50L, 50L, 50L, 50L, 100L, 100L, 100L, 100L};
        Collections.addAll(challengeRewards, challengeRewardArray);

        // Booster names, descriptions, prices and icons.
        final String[] boosterNameArray = {"Gold Bag", "Invincibility", "Double Coins"};
        Collections.addAll(boosterNames, boosterNameArray);

        final String[] boosterDescriptionArray = {getString(uk.lansadex.idletowers.R.string.goldBagBooster_desc), getString(uk.lansadex.idletowers.R.string.invincibilityBooster_desc), getString(uk.lansadex.idletowers.R.string.doubleBooster_desc)};
        Collections.addAll(boosterDescriptions, boosterDescriptionArray);

        // One diamond price per booster, in boosterNames order: "Gold Bag" 25, "Invincibility" 50
        // and "Double Coins" 100.
        final Long[] boosterPriceArray = {25L, 50L, 100L};
        Collections.addAll(boosterPrices, boosterPriceArray);

        // Booster icons in boosterNames order.
        final Drawable[] boosterIconArray = {resolveDrawable(uk.lansadex.idletowers.R.drawable.booster_goldbag), resolveDrawable(uk.lansadex.idletowers.R.drawable.booster_invincibility), resolveDrawable(uk.lansadex.idletowers.R.drawable.booster_doublecoins)};
        Collections.addAll(boosterIcons, boosterIconArray);
    }


    //Game loops & handlers
    public Handler uiHandler = new Handler(); //UI callbacks posted on main thread

    // random value between min (inclusive) and max (exclusive)
    public final int  randomInt(int min, int max) {
        // Returns min to max - 1, so randomInt(1, 101) gives 1 to 100. max equal to min throws
        // IllegalArgumentException, since nextInt needs a positive bound. A new Random is built on
        // every call.
        return new Random().nextInt(max - min) + min;
    }
    public final long randomLong(long min, long max){
        // Returns min to max - 1; nextLong throws IllegalArgumentException unless min < max.
        return ThreadLocalRandom.current().nextLong(min, max);
    }
    public final int dimenPixels(int id){
        // Converts a dimension resource to whole pixels; a non-zero size rounds to at least 1
        // pixel.
        return getResources().getDimensionPixelSize(id);
    }

    // Close popup /////////////////////////////////////////////////////////////////////
    public void HidePopup(View layoutId){
        // The argument is not read: the slide-out plays on currentTab. The bottom bar is disabled
        // first, and ClearOverlayTask runs after the 400 ms animation.
        disableViews(bottomNav);
        Techniques animTechnique = Techniques.SlideOutDown; //Popup animation
        YoYo.with(animTechnique).duration(400).playOn(currentTab);
        uiHandler.postDelayed(new ClearOverlayTask(this), 400);
    }
    ///////////////////////////////////////////////

    // TOWER TAB -> Open Reward chest /////////////////////////////////////////////////////////////////////
    public final void showChestReward(List<String> rewardTypes, List<String> rewardValues, String towerName){
        // Element 0 of rewardTypes is the reward type and element 0 of rewardValues is its amount. The
        // amount must parse as a long, or Long.parseLong throws NumberFormatException.
        coItemCount.setText(getString(R.string.openChest_itemCount, chestItemCount, chestItemTotal));
        //Set reward string
        coItem.setText(rewardTypes.get(0).equals("Tower Pieces") ? getString(R.string.openChest_item, towerName, formatNumber(Long.parseLong(rewardValues.get(0)))) :
                                                                      getString(R.string.openChest_item, rewardTypes.get(0), formatNumber(Long.parseLong(rewardValues.get(0)))));
        //Set the reward image
        switch (rewardTypes.get(0)) {
            // The image follows the type in element 0; the case labels match the strings
            // grantRewards adds, and any other type leaves the image unchanged.
            case "Diamonds":   coImage.setImageDrawable(resolveDrawable(R.drawable.icon_gem));     break;
            case "Gold Bars":  coImage.setImageDrawable(resolveDrawable(R.drawable.icon_goldbar)); break;
            case "Coins":      coImage.setImageDrawable(resolveDrawable(R.drawable.icon_coin));    break;
            // For tower pieces, towerName must be in towerNames. towerIconSets is indexed the
            // same way as towerNames.
            case "Tower Pieces": coImage.setImageDrawable((Drawable) TextStyles.pickByLevel(towerLevels.get(towerNames.indexOf(towerName)), 1, towerIconSets.get(towerNames.indexOf(towerName)))); break;
        }
        // RevealButtonTask gets both lists and the tower name after 1,000 ms.
        uiHandler.postDelayed(new RevealButtonTask(this, rewardTypes, rewardValues, towerName), 1000);
    }
    /////////////////////////////////////////////////

    // true when the vertical distance between both positions is inside the scaled range for the slot
    public final boolean isInRange(int[] towerXY, int[] enemyXY, int slot) {
        // Only the vertical gap counts; the x positions are not compared.
        int towerY     = towerXY[1],    enemyY  = enemyXY[1];
        // The limit is myTowerRanges percent of gameScreenHeight. With gameScreenHeight 250 and myTowerRanges 40
        // the limit is 100, so a gap of 99 is in range and 100 is not. The default gameScreenHeight 0
        // gives a limit of 0, and then nothing is in range.
        return (enemyY - towerY < gameScreenHeight * (myTowerRanges.get(slot)) / 100 && towerY - enemyY < gameScreenHeight * (myTowerRanges.get(slot)) / 100);
    }
    ///////////////////////////////////////////////

    // mytowerrow  /////////////////////////////////////////////////////////////////////
    @SuppressLint("StringFormatInvalid")
    public final void addTowerRow(RelativeLayout rl, final int slotIndex) {
        // slotIndex indexes myTowers and the parallel myTower* lists. towerIndex indexes the tower-wide
        // lists (towerLevels, towerIconSets, towerNames). If the name is not in towerNames,
        // towerIndex is -1 and the get calls below throw.
        int towerIndex = towerNames.indexOf(myTowers.get(slotIndex));
        LinearLayout rowLayout = new LinearLayout(this);
        rowLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        // The -1 in the layout params is MATCH_PARENT and -2 is WRAP_CONTENT.
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The row holds an icon block 50sdp wide, then a text column with weight 7 and an upgrade
        // button with weight 3 out of 10.
        rowLayout.setPadding(dimenPixels(R.dimen._10sdp), dimenPixels(R.dimen._10sdp), dimenPixels(R.dimen._10sdp),  dimenPixels(R.dimen._10sdp));

        //-----------------------------------------------------------------------------------
        RelativeLayout iconLayout = new RelativeLayout(this);
        iconLayout.setLayoutParams(new RelativeLayout.LayoutParams(dimenPixels(R.dimen._50sdp), -1));
        iconLayout.setGravity(Gravity.CENTER);
        ImageView towerIcon = new ImageView(this);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(dimenPixels(R.dimen._50sdp), dimenPixels(R.dimen._50sdp));
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        towerIcon.setLayoutParams(iconParams);
        towerIcon.setPadding(dimenPixels(R.dimen._6sdp), dimenPixels(R.dimen._6sdp), dimenPixels(R.dimen._6sdp), dimenPixels(R.dimen._6sdp));
        towerIcon.setBackground(resolveDrawable(R.drawable.toweravatar));

        // The icon is chosen by TextStyles.pickByLevel from the tower's level, 1 and its icon set.
        towerIcon.setImageDrawable((Drawable) TextStyles.pickByLevel(towerLevels.get(towerIndex), 1, towerIconSets.get(towerIndex)));

        // The tag is the tower name, as on the slot images.
        towerIcon.setTag(towerNames.get(towerIndex));
        towerIcon.setAdjustViewBounds(true);     //shrink bitmap to fit view

        // myTowerIcons and myTowerDamageLabels gain one entry for every row built. Nothing here removes
        // them, so a rebuild keeps adding to both lists.
        iconLayout.addView(towerIcon);           myTowerIcons.add(towerIcon);
        rowLayout.addView(iconLayout);

        //-----------------------------------------------------------------------------------
        LinearLayout innerLayout2 = new LinearLayout(this);
        LinearLayout.LayoutParams LL2 = new LinearLayout.LayoutParams(-1, -1);
        LL2.setMargins(dimenPixels(R.dimen._5sdp), 0, 0, 0);
        innerLayout2.setLayoutParams(LL2);
        innerLayout2.setOrientation(0);
        innerLayout2.setWeightSum(10);

        LinearLayout textLayout = new LinearLayout(this);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, -1, 7);
        textParams.setMargins(dimenPixels(R.dimen._10sdp), 0, dimenPixels(R.dimen._10sdp),0);
        textLayout.setLayoutParams(textParams);
        textLayout.setOrientation(1);
        textLayout.setGravity(Gravity.CENTER_VERTICAL);

        TextView levelText  = new TextView(this); //Tower Level display
        levelText.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        // Shows the owned tower's name and its myTowerLevels entry.
        levelText.setText(getString(R.string.myTowerLevelStr, myTowers.get(slotIndex),  myTowerLevels.get(slotIndex)));
        setTextSizePx(levelText,dimenPixels(R.dimen._10ssp));
        levelText.setAllCaps(true);
        TextStyles.applyFontAndColor(levelText, gameTypeface, MainActivity.this, R.color.whiteColor);
        textLayout.addView(levelText);

        ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(-1, dimenPixels(R.dimen._15sdp));
        progressParams.setMargins(0, dimenPixels(R.dimen._3sdp), 0, dimenPixels(R.dimen._3sdp));
        progressBar.setLayoutParams(progressParams);
        progressBar.setProgressDrawable(resolveDrawable(R.drawable.upgradeprogress));
        progressBar.setMax(5);
        // Upgrade progress out of 5.
        progressBar.setProgress(myTowerProgress.get(slotIndex));
        textLayout.addView(progressBar);

        TextView damageText = new TextView(this); //Tower damage display
        damageText.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        damageText.setText(getString(R.string.towerDamageStr, formatNumber(myTowerDamage.get(slotIndex))));
        setTextSizePx(damageText,dimenPixels(R.dimen._9ssp));
        damageText.setAlpha(0.5f);
        damageText.setAllCaps(false);
        TextStyles.applyFontAndColor(damageText, gameTypeface, MainActivity.this, R.color.whiteColor);
        textLayout.addView(damageText);
        myTowerDamageLabels.add(damageText);

        innerLayout2.addView(textLayout);

        //-----------------------------------------------------------------------------------

        LinearLayout upgradeButton = new LinearLayout(this);
        LinearLayout.LayoutParams upgradeButtonParams = new LinearLayout.LayoutParams(0, dimenPixels(R.dimen._40sdp), 3);
        upgradeButtonParams.gravity = Gravity.CENTER_VERTICAL;
        upgradeButton.setLayoutParams(upgradeButtonParams);
        upgradeButton.setOrientation(1);
        upgradeButton.setBackground(resolveDrawable(R.drawable.button_white));
        upgradeButton.setPadding(0,dimenPixels(R.dimen._4sdp),0,dimenPixels(R.dimen._4sdp));
        upgradeButton.setGravity(17);

        TextView textView1 = new TextView(this); //Upgrade text display
        textView1.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        textView1.setText(R.string.upgradeStr); //Upgrade
        setTextSizePx(textView1,dimenPixels(R.dimen._9ssp));
        textView1.setGravity(17);
        textView1.setAllCaps(true);
        TextStyles.applyFontAndColor(textView1, gameTypeface, MainActivity.this, R.color.fadedBlueText);
        upgradeButton.addView(textView1);

        TextView textView2 = new TextView(this); //upgrade cost
        textView2.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        // Coin cost of the next upgrade for this slot.
        textView2.setText(formatNumber(myTowerUpgradeCost.get(slotIndex)));
        setTextSizePx(textView2,dimenPixels(R.dimen._12ssp));
        textView2.setGravity(17);
        textView2.setAllCaps(true);
        TextStyles.applyFontAndColor(textView2, gameTypeface, MainActivity.this, R.color.darkBlue);
        upgradeButton.addView(textView2);
        innerLayout2.addView(upgradeButton);
        // After the row is added, the upgrade listener gets the slot index with this row's bar and
        // texts to update them in place, and the icon opens the panel for the tower index, not the
        // slot.
        rowLayout.addView(innerLayout2);

        //=======================================================
        rl.addView(rowLayout);
        //=======================
        //on upgrade click
        upgradeButton.setOnClickListener(new TowerUpgradeClickListener(this, slotIndex, progressBar, levelText, textView2, damageText));
        //open tower description
        towerIcon.setOnClickListener(new TowerUpgradePanelListener(this, towerIndex));
    }
    ///////////////////////////////////////////////////////////////////////////////////////////

    // Setting Menu Button functions /////////////////////////////////////////////////////////////////////
    public void SettingsButton(View view){
        // The view's tag picks the action; a tag with no case does nothing.
        Uri uriUrl = null;
        //-------------------------------------------------------
        switch (view.getTag().toString()){
            //Rate the App
            case "Rate":
                // Progress is saved before handing over to another app.
                savePreferences();
                try {
                    // Tries the store app's market link first and falls back to the web page when
                    // no app handles it.
                    uriUrl = Uri.parse("market://details?id=uk.lansadex.idletowers");
                    startActivity(new Intent(Intent.ACTION_VIEW, uriUrl));
                }catch (ActivityNotFoundException ex) {
                    Uri appPackageName = Uri.parse("https://play.google.com/store/apps/details?id=uk.lansadex.idletowers");
                    startActivity(new Intent(Intent.ACTION_VIEW, appPackageName));
                }
                break;
            //Toggle sound
            case "Sound":   //----------------------------------------
                // Flips the flag that playSound checks, and the button label follows.
                soundOn = !soundOn;
                volumeButton.setText(soundOn ? R.string.soundOnStr : R.string.soundOffStr);
                break;
            //Open the Facebook link
            case "Facebook":
                savePreferences();
                try {
                    // The two social link cases save, then open link text from resources; with no
                    // app to open it, the error is logged and nothing else happens.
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
        // Fills rl with a centred red button showing the new tower text, a coin icon and
        // towerUnlockCost, wired to MenuOpenClickListener.
        LinearLayout root = new LinearLayout(this);
        root.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        root.setOrientation(1);
        root.setGravity(Gravity.CENTER);
        //----------------------------------------------------------------
        LinearLayout buttonLayout = new LinearLayout(this);
        buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(-2, dimenPixels(R.dimen._40sdp)));
        buttonLayout.setBackground(resolveDrawable(R.drawable.button_red));
        buttonLayout.setOrientation(0);
        buttonLayout.setGravity(Gravity.CENTER);
        buttonLayout.setPadding(dimenPixels(R.dimen._15sdp),0,dimenPixels(R.dimen._15sdp),dimenPixels(R.dimen._3sdp));

        TextView textView1 = new TextView(this); //New Tower text display
        LinearLayout.LayoutParams LL2 = new LinearLayout.LayoutParams(-2, -2);
        LL2.setMargins(0,0,dimenPixels(R.dimen._8sdp),0);
        textView1.setLayoutParams(LL2);
        textView1.setText(R.string.newTowerStr);
        setTextSizePx(textView1,dimenPixels(R.dimen._12ssp));
        textView1.setTypeface(gameTypeface);
        textView1.setTextColor(resolveColor(R.color.whiteColor));
        textView1.setGravity(Gravity.CENTER);

        buttonLayout.addView(textView1);
        //--------------------------------
        ImageView img = new ImageView(this);
        LinearLayout.LayoutParams  layoutParams = new LinearLayout.LayoutParams(dimenPixels(R.dimen._15sdp), dimenPixels(R.dimen._15sdp));
        layoutParams.setMargins(0,0,dimenPixels(R.dimen._2sdp),0);
        img.setLayoutParams(layoutParams);
        img.setImageDrawable(resolveDrawable(R.drawable.icon_coin));
        img.setAdjustViewBounds(true);      //shrink bitmap to fit view
        buttonLayout.addView(img);

        TextView textView22 = new TextView(this); //New Tower cost display
        textView22.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        textView22.setText(formatNumber(towerUnlockCost));
        setTextSizePx(textView22,dimenPixels(R.dimen._12ssp)); //Resize text
        textView22.setTypeface(gameTypeface);
        textView22.setTextColor(resolveColor(R.color.whiteColor));
        textView22.setGravity(Gravity.CENTER);

        buttonLayout.addView(textView22);
        //--------------------------------
        root.addView(buttonLayout);
        rl.addView(root); //Add button layout to tower menu
        //Add click listener ////////////////////////////////////////////////

        buttonLayout.setOnClickListener(new MenuOpenClickListener(this));
      }
    ///////////////////////////////////////////////

    // AUDIO /////////////////////////////////////////////////////////////////////

    public final void playSound(int i) {
        // Plays only when sound is on and loaded. The volume is the soundVolumes entry at the id's
        // position in soundIds; an id missing from soundIds gives -1 and get throws. Both channels
        // share the volume, with priority 1, no loop and normal rate.
        if ((soundOn) && (soundLoaded)) {
            soundPool.play(i, soundVolumes.get(soundIds.indexOf(i)), soundVolumes.get(soundIds.indexOf(i)), 1, 0, 1.0f);
        }
    }

    ///////////////////////////////////////////////

    //PRESTIGE /////////////////////////////////////////////////////////////////////
    public final void prestige(boolean free) {
        // Shrinks the prestige content to 0 over 300 ms and hides prestigePopup when it ends.
        animateScale(prestigePopupContent,0f, 0f, prestigePopup);

        // Menus are enabled, then HidePopup slides currentTab out; its argument is not used.
        enableMenus();
        HidePopup(kingdomPopup);

        // The level rises before the reset runs.
        ++prestigeLevel;
        //================================================================
        spawningEnabled = false;
        // Spawning is switched off and every enemy removed before the reset.
        resetLanes();
        // Posted after HidePopup's 400 ms task on the same handler, so it runs after that task.
        uiHandler.postDelayed(this::disableMenus, 400);
        //================================================================
        nextPrestigeLoading.setAlpha(0f);
        // The loading text fades in from 2,000 ms to 3,000 ms, and GameResetRunnable then runs
        // with the free flag.
        nextPrestigeLoading.animate().alpha(1f).setStartDelay(2000).setDuration(1000).withEndAction(new GameResetRunnable(this, free)).start();
    }
    /////////////////////////////////////////////////////////////////////////////////////

    // SAVE PREFS /////////////////////////////////////////////////////////////////////
    public final void savePreferences() {
        // The save time also marks the start of offline time for the next launch.
        idleStartTime = System.currentTimeMillis(); //time of this save

        //Save Array lists  -----------------------------------------------------------------------------------
        towerLevelsStr             = TextUtils.join("/",         towerLevels);
        // Each list is joined with "/" from each entry's string form, the reverse of the split in
        // onCreate: [1, 3, 2] becomes "1/3/2" and true becomes "true". An empty list gives "",
        // which onCreate reads as nothing saved.
        towerLockedStr             = TextUtils.join("/",         towerLocked);
        towerPiecesStr             = TextUtils.join("/",         towerPieces);
        towerPiecesNeededStr       = TextUtils.join("/",         towerPiecesNeeded);
        myTowersStr                = TextUtils.join("/",         myTowers);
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
        skillAvailableStr          = TextUtils.join("/",         skillAvailable);
        towerDamageBoostsStr       = TextUtils.join("/",         towerDamageBoosts);
        skillCooldownTimeRemainingStr = TextUtils.join("/", skillCooldownRemaining);

        //------------------------------------------------
        prefs = getSharedPreferences("stats", Context.MODE_PRIVATE);
        // A new editor is taken each time; apply writes in the background and reports no failure.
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
        prefsEditor.putString("skillCooldownTimeRemainingStr",skillCooldownTimeRemainingStr);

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
        prefsEditor.putInt("currentChallenge",          challengeIndex);

        //------------------------------------------------
        prefsEditor.putBoolean("freeChestAvailable",freeChestAvailable);
        // gameRunning is written under "seenTutorial", the key onCreate reads it from.
        prefsEditor.putBoolean("seenTutorial",      gameRunning);
        prefsEditor.putBoolean("purchasesStarterPack", purchasedStarterPack);
        prefsEditor.putBoolean("purchasesPremiumPack", purchasedPremiumPack);

        prefsEditor.apply();
    }
    /////////////////////////////////////////////////////////////////////////////////////



    // === Skills + bolt effect ===
    public final void playBoltAnimation() {
        // With no enemy, TriggerBoltTask is posted to try again after 1,000 ms; otherwise a bolt
        // view 80sdp wide and 240sdp tall is centred horizontally on the battlefield and handed to
        // AttackTickRunnable.
        if (enemyLayouts.isEmpty()) {
            uiHandler.postDelayed(new TriggerBoltTask(this), 1000);
        } else {
            AnimationDrawable boltAnim = (AnimationDrawable) resolveDrawable(R.drawable.bolt_anim);

            ImageView boltView = new ImageView(MainActivity.this);
            RelativeLayout.LayoutParams boltLp = new RelativeLayout.LayoutParams(dimenPixels(R.dimen._80sdp), dimenPixels(R.dimen._240sdp));
            boltLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            boltView.setLayoutParams(boltLp);
            boltView.setAdjustViewBounds(true);
            boltView.setBackground(boltAnim);
            battlefield.addView(boltView);

            boltView.post(new AttackTickRunnable(this, boltAnim, boltView));
        }
    }

    // shows a tutorial step with typing effect
    public final void typeText(int index, List<String> steps) {
        // Appends one piece per call and posts the next after 20 ms, so a 50-character step takes
        // about a second. tutorialBuilder is not cleared here; earlier text stays in it.
        tutorialBuilder.append(steps.get(index));
        tutorialMessageText.setText(tutorialBuilder.toString());

        if (index + 1 < steps.size()) {
            uiHandler.postDelayed(() -> typeText(index + 1, steps), 20);
        } else {
            // PanelUpdateTask runs 500 ms after the last piece.
            uiHandler.postDelayed(new PanelUpdateTask(this), 500);
        }
    }

    // updates the top resource display
    public final void updateHud() {
        // Refreshes the three balances through formatNumber and the wave bar from waveKills.
        totalCoinsText.setText(formatNumber(totalCoins));
        totalDiamondsText.setText(formatNumber(totalDiamonds));
        totalGoldBarsText.setText(formatNumber(totalGoldBars));
        waveProgressBar.setProgress(waveKills);
    }

    /**
     * Sizes come from getDimensionPixelSize, already in pixels, so the pixel unit stops the font
     * scale being applied a second time.
     */
    public final void setTextSizePx(TextView textView, int px) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public final void animateScale(View view, float toX, float toY, View hideAfter) {
        // The animator starts by itself on the next frame; only the 300 ms duration and, when
        // hideAfter is given, HideViewTask as end action are added.
        ViewPropertyAnimator anim = view.animate().scaleX(toX).scaleY(toY);

        if (hideAfter != null) anim.setDuration(300).withEndAction(new HideViewTask(this, hideAfter));
        else anim.setDuration(300);
    }

    /**
     * Scatters five coin icons, plus a gem and a gold bar when flagged, around the kill point's y.
     * Each coin carries the full coinReward, its index and the count 5 to FadeInRunnable.
     */
    public final void spawnRewards(int[] killPoint, boolean showGem, boolean showBar) {
        long coinReward = 0L;
        if (globalGoldBonus > 0) {
            long rewardBase = baseRate * currentWave + baseRate;
            // The bonus is a percent of the reward. With baseRate 5, wave 3 and globalGoldBonus
            // 250: rewardBase = 5*3+5 = 20, and 20 * 250 / 100 = 50 * blessingMultiplier 1 *
            // coinMultiplier 1 = 50.
            coinReward = rewardBase * globalGoldBonus / 100 * blessingMultiplier * coinMultiplier + 0;
        } else {
            long rewardBase = baseRate * currentWave + baseRate;
            // Without a bonus, the same example gives 20 * 1 * 1 = 20 per coin reward.
            // blessingMultiplier is the factor the blessing skill raises and endSkill resets to 1.
            coinReward = rewardBase * blessingMultiplier * coinMultiplier + 0;
        }

        // The pathway must be wider than 14sdp, or randomInt throws on an empty range.
        int minX = pathwayLocation[0];
        // Coins scatter horizontally across the pathway's width, kept 14sdp short of its
        // right edge.
        int maxX = pathwayLocation[0] + pathway.getWidth() - dimenPixels(R.dimen._14sdp);

        for (int i = 0; i < 5; i++) {
            // y lies within 20sdp above or below the kill point.
            int y = randomInt(killPoint[1] - dimenPixels(R.dimen._20sdp), killPoint[1] + dimenPixels(R.dimen._20sdp));
            int x = randomInt(minX, maxX);

            ImageView icon = new ImageView(MainActivity.this);
            icon.setLayoutParams(new LinearLayout.LayoutParams(dimenPixels(R.dimen._12sdp), dimenPixels(R.dimen._12sdp)));
            icon.setX(x);
            icon.setY(y);
            icon.setAlpha(0f);
            icon.setImageDrawable(resolveDrawable(R.drawable.icon_coin));
            icon.setAdjustViewBounds(true);
            coinSpawnView.addView(icon);

            icon.post(new FadeInRunnable(this, icon, i, coinReward, 5));
        }

        if (showGem) {

            int y = randomInt(killPoint[1] - dimenPixels(R.dimen._20sdp), killPoint[1] + dimenPixels(R.dimen._20sdp));
            int x = randomInt(minX, maxX);
            ImageView icon = new ImageView(MainActivity.this);
            icon.setLayoutParams(new LinearLayout.LayoutParams(dimenPixels(R.dimen._18sdp), dimenPixels(R.dimen._18sdp)));
            icon.setX(x);
            icon.setY(y);
            icon.setAlpha(0f);
            icon.setImageDrawable(resolveDrawable(R.drawable.icon_gem));
            icon.setAdjustViewBounds(true);
            coinSpawnView.addView(icon);

            icon.post(new ImageFadeInTask(this, icon));
        }

        if (showBar) {

            int y = randomInt(killPoint[1] - dimenPixels(R.dimen._20sdp), killPoint[1] + dimenPixels(R.dimen._20sdp));
            int x = randomInt(minX, maxX);
            ImageView icon = new ImageView(MainActivity.this);
            icon.setLayoutParams(new LinearLayout.LayoutParams(dimenPixels(R.dimen._18sdp), dimenPixels(R.dimen._18sdp)));
            icon.setX(x);
            icon.setY(y);
            icon.setAlpha(0f);
            icon.setImageDrawable(resolveDrawable(R.drawable.icon_goldbar));
            icon.setAdjustViewBounds(true);
            coinSpawnView.addView(icon);

            icon.post(new ImageRevealTask(this, icon));
        }
    }

    /**
     * textX is the start x moved 15sdp left; the text box is twice the enemy's width and is
     * shifted a further half enemy width left.
     */
    public final void showDamageText(int startX, int startY, long value, boolean isCrit, LinearLayout enemy) {
        int textX = startX - dimenPixels(R.dimen._15sdp);

        TextView dmgText = new TextView(MainActivity.this);
        dmgText.setLayoutParams(new LinearLayout.LayoutParams(enemy.getWidth() * 2, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Zero shows the miss text; a negative value is treated as an overflow and shown as
        // Long.MAX_VALUE.
        if (value <= 0) {
            if (value >= 0) dmgText.setText(R.string.missStr);
            else {
                // negative damage means the value overflowed
                value = Long.MAX_VALUE;
                dmgText.setText(formatNumber(value));
            }
        } else {
            dmgText.setText(formatNumber(value));
        }

        dmgText.setTypeface(gameTypeface);
        dmgText.setGravity(Gravity.CENTER);
        dmgText.setX(textX - enemy.getWidth() / 2.0F);
        dmgText.setY(startY);
        // A crit is yellow, 32ssp instead of 12ssp, with a black shadow.
        if (!isCrit) {
            dmgText.setTextColor(resolveColor(R.color.whiteColor));
            setTextSizePx(dmgText, dimenPixels(R.dimen._12ssp));
        } else {
            dmgText.setTextColor(resolveColor(R.color.yellowColor));
            setTextSizePx(dmgText, dimenPixels(R.dimen._32ssp));
            dmgText.setShadowLayer(5f, 1f, 1f, resolveColor(R.color.blackColor));
        }
        battlefield.addView(dmgText);
        dmgText.post(new FadeOutTextRunnable(this, dmgText));
    }

    public final void endSkill() {
        // activeSkill must name a skill: an empty or unknown name gives -1 and the set calls below
        // throw.
        int skillIndex = skillNames.indexOf(activeSkill);
        if (activeSkill.equals(getString(R.string.skill_fury))) {
            furyMultiplier = 1;
        } else if (activeSkill.equals(getString(R.string.skill_berserk))) {
            berserkMultiplier = 1;
        } else if (activeSkill.equals(getString(R.string.skill_blessing))) {
            blessingMultiplier = 1;
        }
        // The full base cooldown starts again: a fresh timer replaces the list entry and starts.
        skillCooldownRemaining.set(skillIndex, skillBaseCooldowns.get(skillIndex));
        skillCooldownTimers.set(skillIndex, new UnlockCountdownTimer(this, skillCooldownRemaining.get(skillIndex), 1000L, skillIndex));
        skillCooldownTimers.get(skillIndex).start();
        // The slot label goes back to white.
        skillLabels.get(skillIndex).setTextColor(resolveColor(R.color.whiteColor));

        skillRunning = false;
        // Clearing activeSkill also stops triggerArrowRain from posting again.
        activeSkill = "";
    }

    public final void triggerArrowRain() {
        // Shoots one crit arrow at enemy 0 from just left of the castle image's centre: half the
        // castle width minus 10sdp from castleLocation's x.
        if (!enemyLayouts.isEmpty()) {
            LinearLayout target = enemyLayouts.get(0);
            if (enemyLayouts.contains(target)) {
                int startX = castleLocation[0] + (castleImage.getWidth() / 2 - dimenPixels(R.dimen._10sdp));
                shootArrow(startX, castleLocation[1], target, true);
            }
        }
        // keeps firing while the arrow rain skill is active
        if (activeSkill.equals(getString(R.string.skill_arrowrain))) {
            // Posted every 200 ms while arrow rain stays active; held for its 20 s duration, that
            // is about 100 arrows.
            uiHandler.postDelayed(new RefreshRunnable(this), 200);
        }
    }

    public final void spawnProjectile(int targetY, int[] towerXY, int[] enemyXY, ImageView towerView, int range, int laneIndex, int myTowerIndex) {
        String itemName = myTowers.get(myTowerIndex);
        int iconSize = 0;
        int soundId = 0;

        // Icon size and sound by tower name; a name with no case keeps size 0 and no sound. The
        // Dark Wizard Tower reuses the magic sound.
        switch (itemName) {
            case "Archer Tower":
                soundId = arrowTowerSoundId;
                iconSize = dimenPixels(R.dimen._20sdp);
                break;
            case "Magic Tower":
                soundId = magicTowerSoundId;
                iconSize = dimenPixels(R.dimen._15sdp);
                break;
            case "Bomb Tower":
                // no launch sound for bombs
                iconSize = dimenPixels(R.dimen._15sdp);
                break;
            case "Assassin Tower":
                soundId = assassinTowerSoundId;
                iconSize = dimenPixels(R.dimen._20sdp);
                break;
            case "Tribal Tower":
                soundId = tribalTowerSoundId;
                iconSize = dimenPixels(R.dimen._30sdp);
                break;
            case "Dark Wizard Tower":
                soundId = magicTowerSoundId;
                iconSize = dimenPixels(R.dimen._15sdp);
                break;
        }

        ImageView proj = new ImageView(MainActivity.this);
        proj.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
        // towerNames must contain every shop item name that reaches this method. A missing name
        // gives -1 and projectileIcons.get throws.
        int idx = towerNames.indexOf(myTowers.get(myTowerIndex));
        proj.setImageDrawable(projectileIcons.get(idx));
        // Starts at the tower's horizontal centre, a third of the tower's height above its top.
        int finalX = towerXY[0] + towerView.getWidth() / 2 - iconSize / 2;
        int finalY = towerXY[1] - towerView.getHeight() / 3;
        proj.setX(finalX);
        proj.setY(finalY);

        // Angle toward 20 px below targetY: with dx 100 and dy 100 it is 45 degrees, so the image
        // points down and right.
        double angleRad = Math.atan2(targetY + 20 - finalY, enemyXY[0] - finalX);
        proj.setRotation((int) Math.toDegrees(angleRad));
        battlefield.addView(proj);

        // Sound id 0 means no sound, which is the Bomb Tower case.
        if (soundId != 0) playSound(soundId);

        // laneIndex must be valid in both enemyLayouts and healthBars.
        LinearLayout targetEnemy = enemyLayouts.get(laneIndex);
        ProgressBar targetHB = healthBars.get(laneIndex);
        proj.post(new TowerMoveAnimTask(this, proj, enemyXY, targetEnemy, iconSize, targetHB, myTowerIndex, range, laneIndex));
    }

    public final void resetLanes() {

        // Each enemy's animation is cancelled and its view removed, then both parallel lists are
        // cleared together.
        for (int i = 0; i < enemyLayouts.size(); i++) {
            enemyLayouts.get(i).animate().cancel();
            battlefield.removeView(enemyLayouts.get(i));
        }
        enemyLayouts.clear();
        healthBars.clear();

        // reset fast forward back to 1×
        if (multiplier > 1) {
            multiplier = 1;
            fastForwardSpeedTv.setText(R.string.x1Str);
        }
    }

    public final void shootArrow(int startX, int startY, LinearLayout enemyLayout, boolean isCrit) {
        // enemyLayout must still be in enemyLayouts; otherwise laneIdx is -1 and healthBars.get
        // throws.
        int laneIdx = enemyLayouts.indexOf(enemyLayout);
        ProgressBar laneHealth = healthBars.get(laneIdx);
        int[] enemyXY = new int[2];
        enemyLayout.getLocationOnScreen(enemyXY);
        ImageView arrow = new ImageView(this);
        arrow.setLayoutParams(new LinearLayout.LayoutParams(dimenPixels(R.dimen._20sdp), dimenPixels(R.dimen._20sdp)));
        arrow.setImageDrawable(resolveDrawable(R.drawable.weapon_arrow));
        arrow.setX(startX);
        arrow.setY(startY);
        arrow.setAdjustViewBounds(true);
        // Same aim as spawnProjectile: 20 px below the enemy's top, converted to degrees.
        double angleRad = Math.atan2(enemyXY[1] + 20 - startY, enemyXY[0] - startX);
        arrow.setRotation((int) Math.toDegrees(angleRad));
        battlefield.addView(arrow);
        // animate flight
        arrow.post(new ImageFlyRunnable(this, arrow, enemyXY, enemyLayout, laneHealth, isCrit, laneIdx));
    }

    // == Lifecycle: pause + save ==
    @Override
    public void onPause() {
        super.onPause();
        // Saves only once the tutorial has been seen, then frees the pool; onResume builds a new
        // one.
        if (gameRunning) savePreferences();
        soundPool.release();
    }

    @Override
    public void onStart() {
        super.onStart();
        loadSounds();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadSounds();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves and releases the pool again, as onPause does.
        if (gameRunning) savePreferences();
        soundPool.release();
    }

    @Override
    public void onBackPressed() {
        // Only saves when gameRunning; super is not called, so the default back handling does not
        // run and the activity stays open.
        if (gameRunning) savePreferences();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves, then releases the pool before the billing cleanup below.
        if (gameRunning) savePreferences();
        soundPool.release();
        // The billing setup in onCreate registered the purchases receiver and, when the bind
        // succeeded (state 1 or 2), bound the store, both on the application context, which would
        // keep this activity alive.
        b.a.a.a.b_2 client = (b.a.a.a.b_2) billingClient;
        if (client.d.b.b_4) {
            client.d.a.unregisterReceiver(client.d.b);
            client.d.b.b_4 = false;
        }
        // Unbinds client.h unless the state is 0.
        if (client.a != 0) client.f.unbindService(client.h);
    }

    // === Sound pool ===
    public final void loadSounds() {
        // Volume keys then adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // onStart and onResume both load, so a pool still held is released first. This allows up
        // to 25 overlapping effects.
        if (soundPool != null) soundPool.release();
        soundPool = new SoundPool.Builder().setMaxStreams(25).build();
        // Each load returns an id that refers to a sound in this pool only.
        arrowTowerSoundId = soundPool.load(this, R.raw.arrowtower, 1);
        assassinTowerSoundId = soundPool.load(this, R.raw.assassintower, 1);
        bombTowerSoundId = soundPool.load(this, R.raw.bombtower, 1);
        magicTowerSoundId = soundPool.load(this, R.raw.magictower, 1);
        popupSoundId = soundPool.load(this, R.raw.popupsound, 1);
        tribalTowerSoundId = soundPool.load(this, R.raw.tribaltower, 1);
        waveFailedSoundId = soundPool.load(this, R.raw.wavefailed, 1);
        invalidClickSoundId = soundPool.load(this, R.raw.invalidclick, 1);
        buttonClickSoundId = soundPool.load(this, R.raw.buttonclick, 1);
        boltSoundId = soundPool.load(this, R.raw.boltsound, 1);
        tapSoundId = soundPool.load(this, R.raw.tapsound, 1);
        challengeCompleteSoundId = soundPool.load(this, R.raw.challengecomplete, 1);
        coinDropSoundId = soundPool.load(this, R.raw.coindrop, 1);

        // soundIds and soundVolumes are appended, not cleared, so each call adds thirteen more
        // entries in the same order; indexOf in playSound then finds a position whose volume
        // belongs to that sound, such as 0.2 for the arrow tower, 1.0 for the popup and 0.05 for
        // the coin drop.
        Collections.addAll(soundIds, arrowTowerSoundId
                , assassinTowerSoundId
                , bombTowerSoundId, magicTowerSoundId
                , popupSoundId, tribalTowerSoundId
                , waveFailedSoundId, invalidClickSoundId
                , buttonClickSoundId, boltSoundId
                , tapSoundId, challengeCompleteSoundId
                , coinDropSoundId);

        // playback volume per sound, in the same order as soundIds
        Collections.addAll(soundVolumes, 0.2f
                , 0.2f, 0.2f
                , 0.3f, 1f
                , 0.3f, 0.7f, 0.5f
                , 0.5f, 0.5f
                , 0.2f, 0.8f
                , 0.05f);

        // SoundLoadListener receives this activity.
        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
    }
}
