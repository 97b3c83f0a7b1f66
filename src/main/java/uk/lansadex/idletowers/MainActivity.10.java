package uk.lansadex.idletowers;

import a.b.c.e;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import b.a.a.a.g;

import app.game.callbacks.RefreshRunnable;
import app.game.callbacks.FadeOutTextRunnable;
import app.game.callbacks.AttackTickRunnable;
import app.game.callbacks.SoundLoadListener;
import app.game.callbacks.PanelUpdateTask;
import app.game.callbacks.TowerMoveAnimTask;
import app.game.callbacks.ImageFadeInTask;
import app.game.callbacks.TriggerBoltTask;
import app.game.callbacks.ImageRevealTask;
import app.game.callbacks.HideViewTask;
import app.game.callbacks.ImageFlyRunnable;
import app.game.callbacks.FadeInRunnable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainActivity extends e implements g {

    public static final int VERSION_CODE_OFFSET = 0;

    // top resource bar values
    public long totalCoins = 0, totalDiamonds = 0, totalGoldBars = 0;
    public int prestigeLevel = 0;

    // progression + core loop values
    public TextView gemsText, goldText, goldBarsText;
    public int baseDamage = 80;
    public ProgressBar levelProgressBar;
    public long baseRate = 5;
    public long animationDelay = 2200, durationY = 18000, durationZ = 2200;
    public int castleHealth = 0;

    // wave tracking
    public int currentWave = 1, maxWave = 1;

    // castle level + upgrade costs
    public int castleLevel = 1, maxTowers = 15;
    public TextView castleLevelText, waveText;
    public long castleUpgradeBase = 20, castleUpgradeCost = 20;

    // core UI building blocks
    public RelativeLayout castlePanel, archerPanel, battlefield;
    public RelativeLayout shopPanel, towersPanel, rewardLayer;
    public RelativeLayout skillsPanel, challengesPanel, settingsPanel, tutorialPanel;
    public Typeface gameFont;

    // dynamic list data
    public List<String> towerNames = new ArrayList<>();
    public List<Long> timestamps = new ArrayList<>();
    public List<Drawable> towerIcons = new ArrayList<>();

    // enemy lane state
    public List<LinearLayout> enemyLayouts = new ArrayList<>();
    public List<ProgressBar> healthBars = new ArrayList<>();

    // UI handler for timing
    public Handler uiHandler = new Handler();

    // shop data
    public List<String> itemNames = new ArrayList<>();

    // fast-forward factor
    public int multiplier = 1;

    // percentage bonus applied to coin rewards
    public long globalGoldBonus = 0;

    // lane origin for shooting
    public int[] laneOrigin = new int[2];

    public RelativeLayout artefactsPanel;
    public ImageView goldBarIcon, archerIcon, boltIcon;
    public TextView chestInfoGoldBarsAmount, chestInfoTowerPiecesAmount, chestInfoChestCost, fastForwardSpeedTv;
    public boolean gameRunning = false;

    // skill names
    public List<String> skillNames = new ArrayList<>();

    // skill cooldown data
    public List<Long> skillBaseCooldowns = new ArrayList<>(),
            skillCooldowns2 = new ArrayList<>();

    // skill timers
    public List<CountDownTimer> skillTimers = new ArrayList<>(), skillCooldownTimers = new ArrayList<>();

    // skill labels
    public List<TextView> skillLabels = new ArrayList<>();

    // skill multipliers, reset to 1 when the skill ends
    public long fureyCharges = 1, berserkCharges = 1, blessingCharges = 1;

    // selected skill
    public String activeSkill = "";

    // skill active flag
    public boolean skillActive2 = false;

    // dialogs
    public RelativeLayout dialogPanel;
    public LinearLayout boostersWrap;

    // sound pool
    public SoundPool soundPool;
    public int arrowTowerSoundId, assassinTowerSoundId, bombTowerSoundId, magicTowerSoundId;
    public int popupSoundId, tribalTowerSoundId, waveFailedSoundId, invalidClickSoundId;
    public int buttonClickSoundId, boltSoundId, tapSoundId, challengeCompleteSoundId;
    public int coinDropSoundId;

    // sound data
    public List<Integer> soundIds = new ArrayList<>();
    public List<Float> soundVolumes = new ArrayList<>();

    // gem packs
    public List<String> gemPackPrices = new ArrayList<>();

    // gem counters
    public List<TextView> gemPackCountTexts = new ArrayList<>();

    // story text
    public TextView storyText;

    // text typed out into the story view
    public StringBuilder tutorialBuilder;

    public int[] originPosition = new int[2];
    public int multiplierLevel = 1;

    // === Skills + bolt effect ===
    public final void playBoltAnimation() {
        // With no enemies the bolt is not drawn and TriggerBoltTask is posted after 1000 ms
        // instead.
        if (enemyLayouts.isEmpty()) {
            uiHandler.postDelayed(new TriggerBoltTask(this), 1000);
        } else {
            // bolt_anim must resolve to an AnimationDrawable, otherwise this cast throws.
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
        // The builder is never cleared here, so each step is appended to the text already shown.
        // index must be below steps.size().
        tutorialBuilder.append(steps.get(index));
        storyText.setText(tutorialBuilder.toString());

        if (index + 1 < steps.size()) {
            // Each step appears 20 ms after the previous one. After the last step PanelUpdateTask
            // follows 500 ms later.
            uiHandler.postDelayed(() -> typeText(index + 1, steps), 20);
        } else {
            uiHandler.postDelayed(new PanelUpdateTask(this), 500);
        }
    }

    // updates the top resource display
    public final void updateHud() {
        // gemsText shows totalCoins and goldText shows totalDiamonds.
        gemsText.setText(formatNumber(totalCoins));
        goldText.setText(formatNumber(totalDiamonds));
        goldBarsText.setText(formatNumber(totalGoldBars));
        levelProgressBar.setProgress(castleHealth);
    }

    public final void setTextSizePx(TextView textView, int px) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public final void animateScale(View view, float toX, float toY, View hideAfter) {
        ViewPropertyAnimator anim = view.animate().scaleX(toX).scaleY(toY);

        // Scaling always takes 300 ms. With a null hideAfter the view is only scaled, and nothing
        // is hidden.
        if (hideAfter != null) anim.setDuration(300).withEndAction(new HideViewTask(this, hideAfter));
        else anim.setDuration(300);
    }

    public final void spawnRewards(int[] killPoint, boolean showGem, boolean showBar) {
        long coinReward = 0L;
        if (globalGoldBonus > 0) {
            long rewardBase = baseRate * currentWave + baseRate;
            // Integer division drops the fraction of the bonus, so only whole hundreds count. With
            // baseRate 5, wave 3 and globalGoldBonus 250: rewardBase = 5*3+5 = 20, and 20 *
            // (250/100 = 2) * blessingCharges 1 * multiplierLevel 1 = 40.
            coinReward = rewardBase * (globalGoldBonus / 100) * blessingCharges * multiplierLevel + 0;
        } else {
            long rewardBase = baseRate * currentWave + baseRate;
            // Without a bonus, the same example gives 20 * 1 * 1 = 20 per coin reward.
            // blessingCharges is the factor the blessing skill raises and endSkill resets to 1.
            coinReward = rewardBase * blessingCharges * multiplierLevel + 0;
        }

        int minX = originPosition[0];
        // Coins scatter horizontally across the archer panel's width, kept 14sdp short of its
        // right edge.
        int maxX = originPosition[0] + archerPanel.getWidth() - dimenPixels(R.dimen._14sdp);

        for (int i = 0; i < 5; i++) {
            // Vertically, each reward lands within 20sdp above or below the kill point.
            int y = randomInt(killPoint[1] - dimenPixels(R.dimen._20sdp), killPoint[1] + dimenPixels(R.dimen._20sdp));
            int x = randomInt(minX, maxX);

            ImageView icon = new ImageView(MainActivity.this);
            icon.setLayoutParams(new LinearLayout.LayoutParams(dimenPixels(R.dimen._12sdp), dimenPixels(R.dimen._12sdp)));
            icon.setX(x);
            icon.setY(y);
            icon.setAlpha(0f);
            icon.setImageDrawable(resolveDrawable(R.drawable.icon_coin));
            icon.setAdjustViewBounds(true);
            rewardLayer.addView(icon);

            // Each of the five coins gets its index, the per-coin reward and the total count of 5.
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
            rewardLayer.addView(icon);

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
            rewardLayer.addView(icon);

            icon.post(new ImageRevealTask(this, icon));
        }
    }

    public final void showDamageText(int startX, int startY, long value, boolean isCrit, LinearLayout enemy) {
        // The text is twice the enemy's width and is shifted left by half that width plus 15sdp,
        // which roughly centres it on the hit point.
        int textX = startX - dimenPixels(R.dimen._15sdp);

        TextView dmgText = new TextView(MainActivity.this);
        dmgText.setLayoutParams(new LinearLayout.LayoutParams(enemy.getWidth() * 2, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Exactly zero shows the miss text. Only values below zero reach the overflow branch.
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

        dmgText.setTypeface(gameFont);
        dmgText.setGravity(Gravity.CENTER);
        dmgText.setX(textX - enemy.getWidth() / 2.0F);
        dmgText.setY(startY);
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
        // activeSkill must be one of skillNames. Otherwise indexOf returns -1 and the list calls
        // below throw.
        int skillIndex = skillNames.indexOf(activeSkill);
        if (activeSkill.equals(getString(R.string.skill_fury))) {
            fureyCharges = 1;
        } else if (activeSkill.equals(getString(R.string.skill_berserk))) {
            berserkCharges = 1;
        } else if (activeSkill.equals(getString(R.string.skill_blessing))) {
            blessingCharges = 1;
        }
        // The cooldown is reset to its base value before its timer starts, so the timer runs from
        // the full cooldown.
        skillCooldowns2.set(skillIndex, skillBaseCooldowns.get(skillIndex));
        skillCooldownTimers.get(skillIndex).start();
        skillLabels.get(skillIndex).setTextColor(resolveColor(R.color.whiteColor));

        skillActive2 = false;
        activeSkill = "";
    }

    public final void triggerArrowRain() {
        if (!enemyLayouts.isEmpty()) {
            // Arrow rain always targets the first lane in the list.
            LinearLayout target = enemyLayouts.get(0);
            if (enemyLayouts.contains(target)) {
                int startX = laneOrigin[0] + (archerIcon.getWidth() / 2 - dimenPixels(R.dimen._10sdp));
                shootArrow(startX, laneOrigin[1], target, true);
            }
        }
        // keeps firing while the arrow rain skill is active
        if (activeSkill.equals(getString(R.string.skill_arrowrain))) {
            // Each shot re-arms after 200 ms until endSkill clears activeSkill.
            uiHandler.postDelayed(new RefreshRunnable(this), 200);
        }
    }

    public final void spawnTowerIcon(int startX, int[] originXY, int[] waveXY, ImageView originView, int damage, int laneIndex, int shopIndex) {
        String itemName = itemNames.get(shopIndex);
        int iconSize = 0;
        int soundId = 0;

        // A name not listed here leaves iconSize 0 and soundId 0, which gives an invisible
        // projectile and no sound.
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
        // gives -1 and towerIcons.get throws.
        int idx = towerNames.indexOf(itemNames.get(shopIndex));
        proj.setImageDrawable(towerIcons.get(idx));
        // This centres the icon on the origin view. With origin x 100, width 60 and iconSize 20,
        // finalX = 100 + 30 - 10 = 120.
        int finalX = (int) (originXY[0] + originView.getWidth() / 2) - iconSize / 2;
        int finalY = (int) (originXY[1] - originView.getHeight() / 3);
        proj.setX(finalX);
        proj.setY(finalY);

        double angleRad = Math.atan2(startX + 20 - finalY, waveXY[0] - finalX);
        proj.setRotation((int) Math.toDegrees(angleRad));
        battlefield.addView(proj);

        // soundId stays 0 for bombs, which skips playback. SoundPool.load returns nonzero ids for
        // loaded samples.
        if (soundId != 0) playSound(soundId);

        LinearLayout targetEnemy = enemyLayouts.get(laneIndex);
        ProgressBar targetHB = healthBars.get(laneIndex);
        proj.post(new TowerMoveAnimTask(this, proj, waveXY, targetEnemy, iconSize, targetHB, shopIndex, damage, laneIndex));
    }

    public final void resetLanes() {

        for (int i = 0; i < enemyLayouts.size(); i++) {
            // Cancelling before removal stops an animation from still driving a view that has left
            // the battlefield.
            enemyLayouts.get(i).animate().cancel();
            battlefield.removeView(enemyLayouts.get(i));
        }
        enemyLayouts.clear();
        // Both lists are cleared together to keep lane indexes aligned between layouts and health
        // bars.
        healthBars.clear();

        // reset fast forward back to 1×
        if (multiplier > 1) {
            // Fast forward never survives a lane reset, so a new wave always starts at 1×.
            multiplier = 1;
            fastForwardSpeedTv.setText(R.string.x1Str);
        }
    }

    public final void shootArrow(int startX, int startY, LinearLayout enemyLayout, boolean isCrit) {
        // enemyLayout must still be in enemyLayouts. healthBars is index-aligned with it, and an
        // index of -1 would throw.
        int laneIdx = enemyLayouts.indexOf(enemyLayout);
        ProgressBar laneHealth = healthBars.get(laneIdx);
        int[] waveXY = new int[2];
        enemyLayout.getLocationOnScreen(waveXY);
        ImageView arrow = new ImageView(this);
        arrow.setLayoutParams(new LinearLayout.LayoutParams(dimenPixels(R.dimen._20sdp), dimenPixels(R.dimen._20sdp)));
        arrow.setImageDrawable(resolveDrawable(R.drawable.weapon_arrow));
        arrow.setX(startX);
        arrow.setY(startY);
        arrow.setAdjustViewBounds(true);
        // The +20 aims slightly below the enemy's top edge. The angle is rounded to whole degrees,
        // so dx 100 and dy 100 gives 45.
        double angleRad = Math.atan2(waveXY[1] + 20 - startY, waveXY[0] - startX);
        arrow.setRotation((int) Math.toDegrees(angleRad));
        battlefield.addView(arrow);
        // animate flight
        arrow.post(new ImageFlyRunnable(this, arrow, waveXY, enemyLayout, laneHealth, isCrit, laneIdx));
    }

    // == Lifecycle: pause + save ==
    @Override
    public void onPause() {
        super.onPause();
        // State is saved only once a game is running.
        if (gameRunning) savePreferences();
        // The pool is released on pause and rebuilt in onResume through loadSounds.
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
        if (gameRunning) savePreferences();
        soundPool.release();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never triggers the default back handling. It only
        // saves.
        if (gameRunning) savePreferences();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (gameRunning) savePreferences();
        soundPool.release();
    }

    // === Sound pool ===
    public final void loadSounds() {
        // The hardware volume keys then adjust the music stream, which these effects play on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // This allows up to 25 overlapping effects.
        soundPool = new SoundPool.Builder().setMaxStreams(25).build();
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

        // The ids are appended, not replaced, each time loadSounds runs.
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

        // Samples load asynchronously, and SoundLoadListener receives each completion.
        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
    }
}
