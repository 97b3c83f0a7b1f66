package uk.lansadex.idletowers;

import a.b.c.e;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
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

import app.game.callbacks.RewardClickListener;
import app.game.callbacks.SelectItemClickListener;
import app.game.callbacks.BuyItemClickListener;
import app.game.callbacks.TowerUnlockListener;
import app.game.callbacks.SlotCountdownTimer;
import app.game.callbacks.UnlockCountdownTimer;
import app.game.callbacks.FreeChestTimer;
import app.game.callbacks.SkillClickListener;
import app.game.callbacks.TutorialStepClickListener;
import app.game.callbacks.ChestSelectListener;
import app.game.callbacks.TowerInfoClickListener;
import app.shared.ui.style.TextStyles;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * This is the game screen. Its state lives in public fields that the listener and timer classes
 * receive through "this". Parallel lists share one index: tower lists by tower, skill lists by
 * skill, chest and gem-pack lists by entry.
 */
public class MainActivity extends e implements g {
    public TextView idle_textCoins;
    public TextView idle_textTime;
    public TextView idle_textButton;
    public ProgressBar waveProgress;
    public ProgressBar event_progressBar;
    public TextView waveLabel;
    public RelativeLayout rootLayout;
    public RelativeLayout gameAreaLayout;
    public LinearLayout avatarLayout;
    public RelativeLayout topBarLayout;
    public RelativeLayout bottomBarLayout;
    public CountDownTimer event_endTimer;
    public CountDownTimer boost_endTimer;
    public LinearLayout skill_view_group;
    public LinearLayout skill_list_group;
    public LinearLayout free_item_list;
    public RelativeLayout settingsPanel;
    public LinearLayout bottom_hall_wrapper;
    public RelativeLayout shopPanel;
    public TextView freeLabel;
    public TextView coinsText;
    public LinearLayout upgradeListLayout;
    public CountDownTimer idleTimer;
    public StringBuilder tutorialTextBuilder;
    public RelativeLayout skillsPanel;
    public RelativeLayout chestPanel;
    public ImageView fingerPointer;
    public LinearLayout shop_items;
    public LinearLayout challengeListLayout;
    public long idleStartTime;
    public RelativeLayout event_overlay;
    public LinearLayout idle_popup_content;
    public RelativeLayout notification_panel_right;
    public TextView gemsText;
    public RelativeLayout tutorial_overlay_panel;
    public RelativeLayout pause_overlay;
    public RelativeLayout achievement_notification;
    public RelativeLayout offlineGold_notification;
    public RelativeLayout idle_overlay;
    public Typeface gameTypeface;
    public TextView event_rewardText;
    public TextView event_targetText;
    public ImageView castleImage;
    public TextView event_timerText;
    public TextView boostTimerLabel;
    public long total_gold = 0L;
    /**
     * The spawn interval is in ms, so 18000 is 18 seconds.
     */
    public long spawnInterval = 18000L;
    public long baseSpawnInterval = 18000L;
    public int enemiesKilled = 0;
    public int maxWave = 10;
    public int currentWave = 1;
    public int castleLevel = 1;
    /**
     * The castle starts at full health, equal to maxCastleHealth.
     */
    public int castleHealth = 15;
    public int damageMultiplier = 1;
    public long enemyReward = 20L;
    public int maxCastleHealth = 15;
    public int[] viewLocation = new int[2];
    public List<String> enemyNames = new ArrayList<>();
    public List<Integer> enemyHp = new ArrayList<>();
    public List<String> towerNames = new ArrayList<>();
    /**
     * Each tower has one icon per level, indexed by level - 1.
     */
    public List<List<Drawable>> runeIcons = new ArrayList<>();
    public List<Integer> towerCooldowns = new ArrayList<>();
    public List<Integer> towerIdleUpgradeCounts = new ArrayList<>();
    public List<Integer> towerLevels2 = new ArrayList<>();
    public List<Integer> towerLevels = new ArrayList<>();
    public List<ImageView> tower_slots_imageView = new ArrayList<>();
    public List<View> menuPanels = new ArrayList<>();
    /**
     * These are tower names in slot order, and each must also appear in towerNames.
     */
    public List<String> activeTowerTags = new ArrayList<>();
    public List<Integer> itemCounts = new ArrayList<>();
    public List<Integer> itemLevels = new ArrayList<>();
    public List<Integer> itemCosts = new ArrayList<>();
    public List<ImageView> enemyImages = new ArrayList<>();
    public List<TextView> enemyHpLabels = new ArrayList<>();
    /**
     * 100 means 100%, an unmodified speed or damage.
     */
    public long towerSpeedPercent = 100L;
    public long towerDamagePercent = 100L;
    public List<RelativeLayout> side_menu_bottom = new ArrayList<>();
    public long globalGoldBonus = 0L;
    /**
     * The boost lasts 300000 ms, which is 5 minutes.
     */
    public long boostDuration = 300000L;
    public List<String> skillsNames = new ArrayList<>();
    public List<String> skillsDescriptions = new ArrayList<>();
    public List<Drawable> skillsIcons = new ArrayList<>();
    public List<Long> skillBoostDurations = new ArrayList<>();
    public List<CountDownTimer> skillBoostTimers = new ArrayList<>();
    public List<CountDownTimer> skillCooldownTimers = new ArrayList<>();
    public List<Boolean> skillEquippedFlags = new ArrayList<>();
    public List<Long> skillEquipCosts = new ArrayList<>();
    public List<TextView> skillCooldownLabels = new ArrayList<>();
    public List<RelativeLayout> skillSlotViews = new ArrayList<>();
    public List<Boolean> skillActiveFlags = new ArrayList<>();
    public List<Long> skillCooldownRemaining = new ArrayList<>();
    public List<String> chestNames = new ArrayList<>();
    public List<Drawable> chestIcons = new ArrayList<>();
    public List<Long> chestCosts = new ArrayList<>();
    /**
     * The free chest cooldown is in ms, so 3600000 is one hour.
     */
    public long freeCooldownTicks = 3600000L;
    public boolean freeAvailable = true;
    public List<String> gemPackNames = new ArrayList<>();
    public List<String> gemPackPriceTexts = new ArrayList<>();
    public List<Drawable> gemPackIcons = new ArrayList<>();
    public List<Long> gemPackAmounts = new ArrayList<>();
    public List<TextView> gemCountLabels = new ArrayList<>();
    public int eventAdd = 0;
    public List<Integer> eventTargetWaves = new ArrayList<>();
    public List<Long> eventRewards = new ArrayList<>();
    public List<String> itemNames = new ArrayList<>();
    public List<Long> boostItemPrices = new ArrayList<>();
    public List<Drawable> itemIcons = new ArrayList<>();
    public boolean boostActive = false;
    public boolean eventActive = false;
    /**
     * The event lasts 120000 ms, which is 2 minutes. Its timer first shows "02:00".
     */
    public long eventDuration = 120000L;
    public int goldMultiplier = 1;
    public List<String> tutorialSteps = new ArrayList<>();
    public int tutorialStep = 0;
    public boolean gameStarted = false;
    public boolean hideAchievementNotice = false;
    public boolean hideTutorialNotice = false;

    /**
     * buildLayout builds every list-driven view from the parallel lists, then restores towers,
     * skills, the free chest timer and event data. It ends with either the tutorial or the offline
     * earnings popup. All parallel lists must be filled and of equal length before it runs. It
     * only adds views and list entries, so a second call would add them again.
     */
    public final void buildLayout() {
        // All menu panels start hidden, so no panel is open while the dynamic views are built.
        for (int i = 0; i < menuPanels.size(); i++) {
            menuPanels.get(i).setVisibility(View.GONE);
        }
        updateCurrencyLabels();
        waveProgress.setMax(maxWave);
        waveLabel.setText(String.valueOf(currentWave));
        buildCastleCard();
        for (int i = 0; i < towerNames.size(); i++) {
            ImageView iv = new ImageView(this);
            // Avatars are fixed at 60sdp square, and only those after the first get a left margin.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dimenPixels(R.dimen._60sdp), dimenPixels(R.dimen._60sdp));
            if (i > 0) {
                lp.setMargins(dimenPixels(R.dimen._5sdp), 0, 0, 0);
            }
            iv.setLayoutParams(lp);
            // Tower levels are 1-based. Level n uses runeIcons entry n - 1, so a level of 0, or
            // one above the icon count, throws.
            iv.setImageDrawable(runeIcons.get(i).get(towerLevels.get(i) - 1));
            iv.setBackground(resolveDrawable(R.drawable.toweravatar));
            iv.setPadding(dimenPixels(R.dimen._8sdp), dimenPixels(R.dimen._8sdp), dimenPixels(R.dimen._8sdp), dimenPixels(R.dimen._8sdp));
            avatarLayout.addView(iv);
            iv.setOnClickListener(new TowerInfoClickListener(this, i));
        }
        for (int i = 0; i < skillsNames.size(); i++) {
            RelativeLayout slotLayout = new RelativeLayout(this);
            LinearLayout.LayoutParams slotLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            // The check uses the group's child count rather than i. Any child already in
            // skill_view_group also gives the first new slot a left margin.
            if (skill_view_group.getChildCount() > 0) {
                slotLp.setMargins(dimenPixels(R.dimen._3sdp), 0, 0, 0);
            }
            slotLayout.setLayoutParams(slotLp);
            slotLayout.setGravity(Gravity.CENTER);
            slotLayout.setTag(skillsNames.get(i));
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
            // Whole seconds are split into zero-padded minutes and seconds. For example, 90000 ms
            // becomes 90 s, shown as "01" and "30". Minutes are not wrapped at 60.
            int remainingSeconds = (int) (skillBoostDurations.get(i) / 1000L);
            int mins = remainingSeconds / 60;
            int secs = remainingSeconds % 60;
            cdText.setText(getString(R.string.countdownTimer, String.format(Locale.getDefault(), "%02d", mins), String.format(Locale.getDefault(), "%02d", secs)));
            setTextSizePx(cdText, dimenPixels(R.dimen._11ssp));
            cdText.setBackground(resolveDrawable(R.drawable.skilltimerbg));
            cdText.setTextColor(resolveColor(R.color.whiteColor));
            cdText.setTypeface(gameTypeface);
            cdText.setGravity(Gravity.CENTER);
            skillCooldownLabels.add(cdText);
            slotLayout.addView(iconImg);
            slotLayout.addView(cdText);
            skill_view_group.addView(slotLayout);
            skillSlotViews.add(slotLayout);
            // An equipped skill shows its slot in the top bar, and an unequipped one is removed
            // from the layout.
            if (skillEquippedFlags.get(i)) {
                slotLayout.setVisibility(View.VISIBLE);
            } else {
                slotLayout.setVisibility(View.GONE);
            }
            slotLayout.setOnClickListener(new SkillClickListener(this, i));
            // Both timers are created for every skill but not started here. Their list index
            // equals the skill index i, so lookups by skill index stay aligned.
            SlotCountdownTimer slotBoostTimer = new SlotCountdownTimer(this, skillBoostDurations.get(i), 1000L, i);
            skillBoostTimers.add(slotBoostTimer);
            UnlockCountdownTimer slotCooldownTimer = new UnlockCountdownTimer(this, skillCooldownRemaining.get(i), 1000L, i);
            skillCooldownTimers.add(slotCooldownTimer);
            LinearLayout rowLayout = new LinearLayout(this);
            rowLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setPadding(dimenPixels(R.dimen._10sdp), dimenPixels(R.dimen._10sdp), dimenPixels(R.dimen._10sdp), dimenPixels(R.dimen._10sdp));
            rowLayout.setWeightSum(10.0f);
            // Even rows get a background, giving the skill list alternating stripes.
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
            skillNameText.setText(skillsNames.get(i));
            setTextSizePx(skillNameText, dimenPixels(R.dimen._11ssp));
            skillNameText.setAllCaps(true);
            TextStyles.applyFontAndColor(skillNameText, gameTypeface, this, R.color.whiteColor);
            textLayout.addView(skillNameText);
            TextView skillDescText = new TextView(this);
            skillDescText.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            skillDescText.setText(skillsDescriptions.get(i));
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
            equipCostText.setText(formatNumber(skillEquipCosts.get(i)));
            setTextSizePx(equipCostText, dimenPixels(R.dimen._12ssp));
            equipCostText.setGravity(Gravity.CENTER);
            equipCostText.setAllCaps(true);
            TextStyles.applyFontAndColor(equipCostText, gameTypeface, this, R.color.darkBlue);
            equipLayout.addView(equipCostText);
            rowLayout.addView(equipLayout);
            skill_list_group.addView(rowLayout);
            // An equipped skill's row shows the unlocked label without a price. Its button is
            // disabled, but the listener is still attached below.
            if (skillEquippedFlags.get(i)) {
                equipCostText.setVisibility(View.GONE);
                equipLabel.setText(R.string.unlockedStr);
                equipLayout.setEnabled(false);
                skillSlotViews.get(i).setVisibility(View.VISIBLE);
            }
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
            // A chest costing more than 0 gets a gem price button. A cost of 0 or less makes it
            // the free chest, and freeLabel keeps the last such view.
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
                // When the free chest is on cooldown, the label is left empty here.
                if (freeAvailable) {
                    freeText.setText(R.string.freeStr);
                }
                freeText.setAllCaps(true);
                freeText.setTextColor(resolveColor(R.color.darkBlue));
                freeText.setTypeface(gameTypeface);
                freeText.setBackground(resolveDrawable(R.drawable.button_white));
                freeText.setPadding(0, 0, 0, dimenPixels(R.dimen._2sdp));
                setTextSizePx(freeText, dimenPixels(R.dimen._10ssp));
                chestContent.addView(freeText);
                freeLabel = freeText;
                freeText.setOnClickListener(new SelectItemClickListener(this, i));
            }
            chestLayout.addView(chestContent);
            free_item_list.addView(chestLayout);
        }
        for (int i = 0; i < gemPackNames.size(); i++) {
            RelativeLayout packLayout = new RelativeLayout(this);
            LinearLayout.LayoutParams packLp = new LinearLayout.LayoutParams(0, -2, 1.0f);
            // Packs 0 and 3 start a row, so they get no left margin. This must agree with
            // targetWrapperIndex below.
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
            packAmountText.setText(getString(R.string.purchaseGemsStr, formatNumber(gemPackAmounts.get(i))));
            packAmountText.setTextColor(resolveColor(R.color.fadedWhite));
            TextStyles.applyFontAndSize(packAmountText, gameTypeface, this, R.dimen._10ssp, packAmountText);
            packContent.addView(packAmountText);
            ImageView packIconView = new ImageView(this);
            LinearLayout.LayoutParams packIconLp = new LinearLayout.LayoutParams(-2, dimenPixels(R.dimen._50sdp));
            packIconLp.setMargins(0, 0, 0, dimenPixels(R.dimen._10sdp));
            packIconView.setLayoutParams(packIconLp);
            packIconView.setImageDrawable(gemPackIcons.get(i));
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
            packPriceText.setText(gemPackPriceTexts.get(i));
            packPriceText.setAllCaps(true);
            packPriceText.setTextColor(resolveColor(R.color.darkBlue));
            TextStyles.applyFontAndSize(packPriceText, gameTypeface, this, R.dimen._10ssp, packPriceText);
            packPriceLayout.addView(packPriceText);
            gemCountLabels.add(packPriceText);
            packContent.addView(packPriceLayout);
            packLayout.addView(packContent);
            // The first three packs go in the first row, the rest in the second
            int targetWrapperIndex = i < 3 ? 0 : 1;
            LinearLayout wrapper = (LinearLayout) bottom_hall_wrapper.getChildAt(targetWrapperIndex);
            wrapper.addView(packLayout);
        }
        // The free chest timer runs for freeCooldownTicks ms, ticking each second. It is held in
        // idleTimer and started only when the free chest is not available.
        CountDownTimer freeCooldownTimer = new FreeChestTimer(this, freeCooldownTicks, 1000L);
        idleTimer = freeCooldownTimer;
        if (!freeAvailable) {
            freeCooldownTimer.start();
        }
        // eventAdd must be a valid index into both eventTargetWaves and eventRewards, which are
        // read in parallel.
        event_progressBar.setMax(eventTargetWaves.get(eventAdd));
        // Event progress is measured in waves: the bar's max is the target wave, and its progress
        // is currentWave.
        event_progressBar.setProgress(currentWave);
        event_rewardText.setText(getString(R.string.challengeRewardStr, formatNumber(eventRewards.get(eventAdd))));
        event_targetText.setText(getString(R.string.challengeCurrentStr, formatNumber(eventTargetWaves.get(eventAdd))));
        for (int i = 0; i < itemNames.size(); i++) {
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
            boostItemNameText.setText(itemNames.get(i));
            boostItemNameText.setTextColor(resolveColor(R.color.whiteColor));
            TextStyles.applyFontAndSize(boostItemNameText, gameTypeface, this, R.dimen._11ssp, boostItemNameText);
            boostItemContent.addView(boostItemNameText);
            ImageView boostItemIcon = new ImageView(this);
            LinearLayout.LayoutParams boostItemIconLp = new LinearLayout.LayoutParams(-2, dimenPixels(R.dimen._50sdp));
            boostItemIconLp.setMargins(0, 0, 0, dimenPixels(R.dimen._10sdp));
            boostItemIcon.setLayoutParams(boostItemIconLp);
            boostItemIcon.setImageDrawable(itemIcons.get(i));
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
            TextView boostItemDurationText = new TextView(this);
            boostItemDurationText.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            boostItemDurationText.setGravity(Gravity.CENTER);
            // This text shows the gem price from boostItemPrices.
            boostItemDurationText.setText(String.valueOf(boostItemPrices.get(i)));
            boostItemDurationText.setAllCaps(true);
            boostItemDurationText.setTextColor(resolveColor(R.color.darkBlue));
            TextStyles.applyFontAndSize(boostItemDurationText, gameTypeface, this, R.dimen._10ssp, boostItemDurationText);
            boostItemBuyLayout.addView(boostItemDurationText);
            boostItemContent.addView(boostItemBuyLayout);
            boostItemBuyLayout.setOnClickListener(new BuyItemClickListener(this, i));
            boostItemLayout.addView(boostItemContent);
            shop_items.addView(boostItemLayout);
        }
        if (!activeTowerTags.isEmpty()) {
            for (int tutIdx = 0; tutIdx < activeTowerTags.size(); tutIdx++) {
                // Every entry in activeTowerTags must be a name in towerNames. indexOf returns -1
                // for an unknown tag, and the get calls below would then throw.
                int tutTowerIdx = towerNames.indexOf(activeTowerTags.get(tutIdx));
                tower_slots_imageView.get(tutIdx).setTag(towerNames.get(tutTowerIdx));
                tower_slots_imageView.get(tutIdx).setImageDrawable(runeIcons.get(tutTowerIdx).get(towerLevels.get(tutTowerIdx) - 1));
                // The slot after each active tower is shown as empty. The next iteration
                // overwrites it when that slot also holds an active tower, so only the first free
                // slot keeps the empty image.
                int nextSlot = tutIdx + 1;
                if (nextSlot < tower_slots_imageView.size()) {
                    tower_slots_imageView.get(nextSlot).setImageDrawable(resolveDrawable(R.drawable.notower));
                }
                side_menu_bottom.get(tutIdx).removeAllViews();
                // These three lists are appended in slot order, not tower order. Entry tutIdx
                // copies the values of tower tutTowerIdx, and they must be filled before
                // addTowerRow reads slot tutIdx.
                itemLevels.add(towerIdleUpgradeCounts.get(tutTowerIdx));
                itemCosts.add(towerLevels2.get(tutTowerIdx));
                itemCounts.add(towerCooldowns.get(tutTowerIdx));
                addTowerRow(side_menu_bottom.get(tutIdx), tutIdx);
                // The next slot is revealed only if it is still GONE. The add-tower button goes in
                // only while there are fewer active towers than slots, so a full board gets no
                // button.
                if (nextSlot < tower_slots_imageView.size() && side_menu_bottom.get(nextSlot).getVisibility() == View.GONE) {
                    side_menu_bottom.get(nextSlot).setVisibility(View.VISIBLE);
                    if (activeTowerTags.size() < tower_slots_imageView.size()) {
                        addNewTowerButton(side_menu_bottom.get(nextSlot));
                    }
                }
                // This logs every restored tower under the "Devlog" tag at error level.
                Log.e("Devlog", "Starting tower: " + tower_slots_imageView.get(tutIdx).getTag().toString());
                scheduleAttack(tower_slots_imageView.get(tutIdx), activeTowerTags.size() - 1);
            }
        }
        // An equipped skill with no cooldown left is marked active at once. Otherwise its cooldown
        // timer, created above with the remaining time, is started. Unequipped skills keep their
        // flags.
        for (int i = 0; i < skillEquippedFlags.size(); i++) {
            if (skillEquippedFlags.get(i)) {
                skillSlotViews.get(i).setVisibility(View.VISIBLE);
                if (skillCooldownRemaining.get(i) <= 0L) {
                    skillActiveFlags.set(i, true);
                } else {
                    skillActiveFlags.set(i, false);
                    skillCooldownTimers.get(i).start();
                }
            }
        }
        // The event and boost timers are only created here. Starting them is left to other code.
        event_endTimer = new CountDownTimer(eventDuration, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds and minutes are each wrapped at 60, so hours are dropped. For example,
                // 125000 ms shows as "02:05".
                int seconds = (int) ((millisUntilFinished / 1000L) % 60L);
                int minutes = (int) ((millisUntilFinished / 60000L) % 60L);
                event_timerText.setText(String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds));
            }

            @Override
            public void onFinish() {
                eventActive = false;
                event_overlay.setVisibility(View.GONE);
            }
        };
        boost_endTimer = new CountDownTimer(boostDuration, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                int seconds = (int) ((millisUntilFinished / 1000L) % 60L);
                int minutes = (int) ((millisUntilFinished / 60000L) % 60L);
                boostTimerLabel.setText(String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds));
            }

            @Override
            public void onFinish() {
                // When the boost ends, its flag, panel and gold multiplier are all reset.
                // goldMultiplier returns to 1.
                boostActive = false;
                notification_panel_right.setVisibility(View.GONE);
                goldMultiplier = 1;
            }
        };
        // Before the game has started, the tutorial runs instead of the offline earnings popup.
        if (!gameStarted) {
            ImageView pointer = new ImageView(this);
            pointer.setLayoutParams(new LinearLayout.LayoutParams(dimenPixels(R.dimen._40sdp), dimenPixels(R.dimen._40sdp)));
            pointer.setImageDrawable(resolveDrawable(R.drawable.fingerpointer));
            pointer.setAdjustViewBounds(true);
            pointer.setVisibility(View.INVISIBLE);
            // The pointer image is flipped vertically and stays INVISIBLE until a tutorial step
            // shows it.
            pointer.setScaleY(-1.0f);
            pause_overlay.addView(pointer);
            fingerPointer = pointer;
            disableMenus();
            disableViews(tutorial_overlay_panel);
            tutorial_overlay_panel.setVisibility(View.VISIBLE);
            tutorialTextBuilder = new StringBuilder();
            // split("") breaks the current step into single characters, which typeText reveals one
            // by one from index 0. tutorialStep must be a valid index into tutorialSteps.
            typeText(0, new ArrayList<>(Arrays.asList(tutorialSteps.get(tutorialStep).split(""))));
            tutorial_overlay_panel.setOnClickListener(new TutorialStepClickListener(this));
        } else {
            // Offline earnings, counted for at most 240 minutes
            long offlineMinutes = (System.currentTimeMillis() - idleStartTime) / 1000L / 60L;
            // Offline gold per minute is currentWave * 5 times globalGoldBonus / 100, using
            // integer division, or times 1 when the bonus is 0. For example, wave 10 with bonus 0
            // gives 50 per minute, and 30 minutes gives 1500. A bonus of 150 gives a factor of 1,
            // and any bonus from 1 to 99 gives a factor of 0.
            long offlineGold = (currentWave * 5) * (globalGoldBonus > 0L ? globalGoldBonus / 100L : 1L);
            // Only the gold is capped, at 240 minutes. At wave 10 with bonus 0, a 600 minute
            // absence pays 50 * 240 = 12000.
            if (offlineMinutes > 240L) {
                offlineGold *= 240L;
            } else {
                offlineGold *= offlineMinutes;
            }
            // The popup appears only after at least one whole minute away. Under a minute, or a
            // negative span when the clock is earlier than idleStartTime, nothing is offered and
            // the computed gold is dropped.
            if (offlineMinutes >= 1L) {
                disableMenus();
                idle_overlay.setVisibility(View.VISIBLE);
                animateScale(idle_popup_content, 1.0f, 1.0f, null);
                // Hours and minutes come from the uncapped offlineMinutes, so 300 minutes shows as
                // 5 h 0 min even though gold was paid for 240.
                int hours = (int) (offlineMinutes / 60L);
                int remainMins = (int) (offlineMinutes % 60L);
                idle_textTime.setText(getString(R.string.idleTimeStr, hours, remainMins));
                idle_textCoins.setText(getString(R.string.idleCoinsEarnedStr, formatNumber(offlineGold)));
                // The reward listener is given the capped gold amount computed above.
                idle_textButton.setOnClickListener(new RewardClickListener(this, offlineGold));
            }
        }
        if (hideAchievementNotice) {
            achievement_notification.setVisibility(View.GONE);
        }
        // offlineGold_notification is hidden by hideTutorialNotice, not by an offline-gold flag.
        if (hideTutorialNotice) {
            offlineGold_notification.setVisibility(View.GONE);
        }
    }
}
