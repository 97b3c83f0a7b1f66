package uk.lansadex.idletowers;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.game.callbacks.FadeOutRunnable;
import app.game.callbacks.RuneUpgradeListener;
import lib.core.api.client.UpdateListener;
import lib.core.util.text.TextStyle;
import support.compat.app.BaseActivity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends BaseActivity implements UpdateListener {
    public int currentSaveSlot;
    public ProgressBar progressBar;
    public LinearLayout listRunePopup;
    public TextView stageText;
    public RelativeLayout battlefield;
    public RelativeLayout panelLayout;
    public ViewGroup currentTab;
    public int pendingUnlockStage;
    public RelativeLayout overlayLayout;
    public String pendingUnlockTitle;
    public Drawable pendingUnlockIcon;
    public RelativeLayout menuLayout;
    public RelativeLayout popupLayout;
    public RelativeLayout shopLayout;
    public RelativeLayout dialogLayout;
    public Typeface typeface;
    public TextView infoText;
    public TextView challengeRewardText;
    public TextView challengeCurrentText;
    public long gems = 0L;
    public long spins = 0L;
    public long hSet0 = 2200L;
    public long hSet1 = 18000L;
    public int demonKill = 0;
    public int wave = 10;
    public int stage = 1;
    public int spirit = 1;
    public int infinityWave = 26;
    public int upgradeNotPurchased = 1;
    public long potionCount = 20L;
    public long popCount = 20L;
    public int refillPrice = 15;
    public List<String> skillTitles = new ArrayList<>();
    public List<List<Drawable>> unlockIcons = new ArrayList<>();
    public List<Boolean> unlockAvailable = new ArrayList<>();
    public List<Integer> unlockStages = new ArrayList<>();
    public int stageCounter = 0;
    public List<ImageView> iconViews = new ArrayList<>();
    public List<String> runeTypes = new ArrayList<>();
    public List<Drawable> runeIcons = new ArrayList<>();
    public List<Integer> runeTypeValues = new ArrayList<>();
    public List<String> runeTexts = new ArrayList<>();
    public List<Integer> runeBonuses = new ArrayList<>();
    public List<Integer> runePrices = new ArrayList<>();
    public int bonusWave = 0;
    public boolean unlockPending = false;
    public int challengeIndex = 0;
    public List<Integer> challengeTargets = new ArrayList<>();
    public List<Long> challengeRewards = new ArrayList<>();

    public final void spawnGravestone(int xPos, int yPos) {
        demonKill++;
        if (demonKill >= wave) {

            // bonusWave acts as a percent chance: with bonusWave 10, rolls of 1 to 10 jump the
            // stage by 2 to 5 instead of 1.
            if (getRandomNumberInRange(1, 100) <= bonusWave) {
                    stage += getRandomNumberInRange(2, 5);
            }else{
                stage++;
            }
            for(int i=0;i<unlockStages.size();i++){
                // Compared with >= because a bonus jump can skip past an unlock stage; clearing
                // unlockAvailable makes each unlock fire only once.
                if(stage>=unlockStages.get(i) && unlockAvailable.get(i)){
                    // indexOf returns the first entry with the same stage value, so unlockStages
                    // values must be unique for this to match i.
                    this.unlockAvailable.set(this.unlockStages.indexOf(this.unlockStages.get(i)), false);
                    unlockPending=true;
                    // Show the unlock now, or keep it until the open tab is closed
                    if(currentTab==null) {
                        unlockPending=false;
                        showStageCleared(unlockStages.get(i),skillTitles.get(unlockStages.indexOf(unlockStages.get(i))),unlockIcons.get(unlockStages.indexOf(unlockStages.get(i))).get(0));
                    }else{
                        // While a tab is open, each new unlock overwrites these fields, so only
                        // the last one found in this pass is kept.
                        pendingUnlockStage=unlockStages.get(i);
                        pendingUnlockTitle = skillTitles.get(unlockStages.indexOf(unlockStages.get(i)));
                        pendingUnlockIcon = unlockIcons.get(unlockStages.indexOf(unlockStages.get(i))).get(0);
                    }

                }
            }if(stage>=challengeTargets.get(challengeIndex)){
                showBanner(getString(R.string.challengeCompleteStr,formatNumber(challengeRewards.get(challengeIndex))));
                gems=gems+challengeRewards.get(challengeIndex);
                updateSaveSlotNumber(currentSaveSlot);
                // After this increment both challenge lists are read at the new index, so they
                // must hold an entry beyond every challenge that can be completed.
                challengeIndex++;
                challengeRewardText.setText(getString(R.string.challengeRewardStr,formatNumber(challengeRewards.get(challengeIndex))));
                challengeCurrentText.setText(getString(R.string.challengeCurrentStr,formatNumber(challengeTargets.get(challengeIndex))));
                progressBar.setMax(challengeTargets.get(challengeIndex));progressBar.setProgress(stage);
            }else{
                progressBar.setProgress(stage);
            }
            // spirit holds the highest stage reached so far.
            if (stage >= spirit) {
                spirit = stage;
                // The Spells unlock only fires when the stage equals infinityWave exactly.
                if(stage==infinityWave) {
                    unlockPending=true;
                    if(currentTab==null) {
                        unlockPending=false;
                        showStageCleared(stage,"Spells",resolveDrawable(R.drawable.icon_spells));
                    }else{
                        pendingUnlockStage=stage;
                        pendingUnlockTitle = "Spells";
                        pendingUnlockIcon = resolveDrawable(R.drawable.icon_spells);
                    }
                }
            }
            stageText.setText(String.valueOf(stage));

            // Both counters restart so the next stage needs another full wave of kills.
            demonKill = 0;
            stageCounter = 0;
        }
        // The HUD refreshes on every kill, not only on stage changes.
        updateHud();
        ImageView habitat = new ImageView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                dimenPixels(R.dimen._15sdp),
                dimenPixels(R.dimen._15sdp)
        );
        habitat.setLayoutParams(lp);
        habitat.setImageDrawable(resolveDrawable(R.drawable.gravestone));
        habitat.setX(xPos);
        habitat.setY(yPos);
        battlefield.addView(habitat);
        // Posted so the fade starts after the gravestone has been attached and laid out.
        habitat.post(new FadeOutRunnable(this, habitat));
    }

    public final void addRuneRow(int x) {
        // runeTexts[x] must also appear in runeTypes; indexOfRune picks the icon and type value,
        // while x picks the text, bonus and price.
        int indexOfRune=runeTypes.indexOf(runeTexts.get(x));
        Log.e("Devlog", "Adding rune: "+runeTexts.get(x));
        LinearLayout row = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dimenPixels(R.dimen._60sdp));
        row.setLayoutParams(lp);
        row.setPadding(dimenPixels(R.dimen._10sdp), dimenPixels(R.dimen._10sdp),dimenPixels(R.dimen._10sdp), dimenPixels(R.dimen._10sdp));
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Child weights 1.5, 6 and 2.5 add up to this sum of 10.
        row.setWeightSum(10);
        // Even rows get the striped background, so rows alternate.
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
        img.setImageDrawable(runeIcons.get(indexOfRune));
        img.setAdjustViewBounds(true);
        innerLayer.addView(img);
        row.addView(innerLayer);
        TextView desc = new TextView(this);

        LinearLayout.LayoutParams textBoxLP = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 6f);
        textBoxLP.setMargins(dimenPixels(R.dimen._10sdp),0, dimenPixels(R.dimen._10sdp),0);
        desc.setLayoutParams(textBoxLP);
        // runeTexts entries are format strings that take the formatted bonus.
        desc.setText(getString(R.string.runeDescStr, String.format(runeTexts.get(x),formatNumber(runeBonuses.get(x))),formatNumber(runeTypeValues.get(indexOfRune))));
        setTextSizePx(desc,dimenPixels(R.dimen._11ssp));
        desc.setLineSpacing(1, 1.2f);
        desc.setGravity(Gravity.CENTER_VERTICAL);
        TextStyle.applyTypefaceAndColor(desc,typeface,this,R.color.whiteColor);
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
        p.setText(formatNumber(runePrices.get(x)));
        setTextSizePx(p,dimenPixels(R.dimen._12ssp));
        p.setTypeface(typeface);
        p.setTextColor(resolveColor(R.color.darkBlue));
        p.setGravity(Gravity.CENTER);
        buttonG.addView(p);
        row.addView(buttonG);
        listRunePopup.addView(row);
        // The description and price views are passed on so an upgrade can update this row in
        // place.
        buttonG.setOnClickListener(new RuneUpgradeListener(this, x, indexOfRune, desc, p));
    }

    /**
     * Recurses so nested buttons are disabled too, not just direct children.
     */
    public final void disableViewGroup(ViewGroup group) {
        group.setEnabled(false);
        for (int i = 0; i < group.getChildCount(); i++) {
            View childAt = group.getChildAt(i);
            if (childAt instanceof ViewGroup) {
                disableViewGroup((ViewGroup) childAt);
            } else {
                childAt.setEnabled(false);
            }
        }
    }

    public final void disableMenus() {
        // currentTab is null when no tab is open; the menu is always disabled.
        ViewGroup group = currentTab;
        if (group != null) {
            disableViewGroup(group);
        }
        disableViewGroup(menuLayout);
    }

    public final void enableViewGroup(ViewGroup group) {
        group.setEnabled(true);
        for (int i = 0; i < group.getChildCount(); i++) {
            View childAt = group.getChildAt(i);
            if (childAt instanceof ViewGroup) {
                enableViewGroup((ViewGroup) childAt);
            } else {
                childAt.setEnabled(true);
            }
        }
    }

    public final void enableMenus() {
        ViewGroup group = currentTab;
        if (group != null) {
            enableViewGroup(group);
        }
        enableViewGroup(menuLayout);
    }

    public final String formatNumber(long num) {
        if (num < 100000L) {
            return NumberFormat.getNumberInstance(Locale.getDefault()).format(num);
        }
        // Larger values are shortened to two decimals with one suffix per power of 1000
        double value = num;
        // Exponent is the whole number of thousands groups, so 1,234,567 gives 2 and prints "1.23
        // M". Input reaching here is at least 100000, so the exponent is at least 1 and the suffix
        // index never goes below 0.
        int exponent = (int) (Math.log(value) / Math.log(1000.0));
        // Locale.UK fixes the decimal point as a dot whatever the device locale, unlike the plain
        // format used below 100000.
        return String.format(Locale.UK, "%.2f %c", value / Math.pow(1000.0, exponent),
                "kMBTabcd".charAt(exponent - 1));
    }
}
