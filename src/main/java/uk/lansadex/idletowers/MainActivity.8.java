package uk.lansadex.idletowers;

import a.b.c.e;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import b.a.a.a.g;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Game tables live in parallel lists: entries at the same index in related lists (towers,
 * artefacts, skills, chests, gem packs, challenges, boosters) describe one item, so each related
 * group must keep the same length and order.
 */
public class MainActivity extends e implements g {

   public RelativeLayout kingdomTab;
   public RelativeLayout artefactsPanel;
   public RelativeLayout layoutU;
   public RelativeLayout layoutV;
   public RelativeLayout chestLayout;
   public RelativeLayout buttonPanel;
   public RelativeLayout bottomPanel;
   public LinearLayout chestPopup;
   public RelativeLayout bottomPanel2;
   public RelativeLayout boltPanel;
   public RelativeLayout bonusPanel;
   public RelativeLayout closeButton;
   public RelativeLayout idlePopup;
   public ImageView slotImage1;
   public ImageView slotImage2;
   public ImageView goldBarIcon;
   public ImageView slotImage4;
   public int maxF = 26;
   public long castleUpgradeBase = 20L;
   public List<String> heroNames = new ArrayList<>();
   public List<Integer> enemyTypes = new ArrayList<>();
   public List<Integer> enemyBaseHealth = new ArrayList<>();
   public List<Boolean> enemyBoosted = new ArrayList<>();
   public List<String> towerNames = new ArrayList<>();
   public List<Long> towerCosts = new ArrayList<>();
   public List<Long> timestamps = new ArrayList<>();
   public List<Drawable> towerIcons = new ArrayList<>();
   public List<List<Drawable>> towerIconSets = new ArrayList<>();
   public List<Integer> towerLevels2 = new ArrayList<>();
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
   public List<View> hiddenViews = new ArrayList<>();
   public List<String> tabNames = new ArrayList<>();
   public List<View> tabButtons = new ArrayList<>();
   public List<String> artefactNames = new ArrayList<>();
   public List<Drawable> artefactIcons = new ArrayList<>();
   public List<Boolean> artefactEnabled = new ArrayList<>();
   public List<Integer> artefactMaxLevels = new ArrayList<>();
   public List<Integer> artefactCosts = new ArrayList<>();
   public List<Integer> artefactBaseValues = new ArrayList<>();
   public List<Integer> artefactMaxValues = new ArrayList<>();
   public List<String> skillNames = new ArrayList<>();
   public List<String> skillDescriptions = new ArrayList<>();
   public List<Drawable> skillDrawables = new ArrayList<>();
   public List<Long> skillCooldowns = new ArrayList<>();
   public List<Long> skillBaseCooldowns = new ArrayList<>();
   public List<Boolean> skillUnlocked = new ArrayList<>();
   public List<Long> skillCosts = new ArrayList<>();
   public List<Boolean> skillActive = new ArrayList<>();
   public List<Long> skillCooldowns2 = new ArrayList<>();
   public List<String> chestNames = new ArrayList<>();
   public List<Drawable> chestIcons = new ArrayList<>();
   public List<Long> chestGoldCosts = new ArrayList<>();
   public List<Long> chestGemCosts = new ArrayList<>();
   public List<Long> chestTimeCosts = new ArrayList<>();
   public List<Long> chestCrystalRewards = new ArrayList<>();
   public List<Long> chestKeyRewards = new ArrayList<>();
   public List<Long> chestScrollRewards = new ArrayList<>();
   public List<Long> chestBonusRewards = new ArrayList<>();
   public List<Integer> chestMinRolls = new ArrayList<>();
   public List<Integer> chestRollChances = new ArrayList<>();
   public List<Integer> chestMaxRolls = new ArrayList<>();
   public List<String> gemPackNames = new ArrayList<>();
   public List<String> gemPackPrices = new ArrayList<>();
   public List<Drawable> gemIcons = new ArrayList<>();
   public List<Long> gemAmounts = new ArrayList<>();
   public List<Integer> challengeTargets = new ArrayList<>();
   public List<Long> challengeRewards = new ArrayList<>();
   public List<String> boosterNames = new ArrayList<>();
   public List<String> boosterDescriptions = new ArrayList<>();
   public List<Long> boosterDurations = new ArrayList<>();
   public List<Drawable> boosterIcons = new ArrayList<>();
   public List<String> tutorialMessages = new ArrayList<>();

    // Fills the static game data lists; lists that may already hold saved state are only filled when empty.
    public final void populateLists() {
        // Every list is appended to, never cleared. A second call doubles each unguarded list
        // while the guarded ones stay the same length, and the pairing by index no longer holds.
        // Call it once per instance, after the view fields are assigned; an unassigned field is
        // added as a null entry.
        Collections.addAll(hiddenViews, kingdomTab, artefactsPanel, layoutU, layoutV, chestPopup, chestLayout,
                buttonPanel, bottomPanel, bottomPanel2, boltPanel, bonusPanel, closeButton, idlePopup);

        // These five views pair with tabNames by index: bonusPanel goes with "Kingdom" and
        // bottomPanel with "Store". Reordering either list swaps the labels.
        Collections.addAll(tabButtons, bonusPanel, kingdomTab, artefactsPanel, buttonPanel, bottomPanel);

        // Display names for the tabs.
        Collections.addAll(tabNames, "Kingdom", "Towers", "Runes", "Spells", "Store");

        // getString needs the activity's resources, so these lists cannot be built in the field
        // initializers.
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

        // These are drawable resource ids, not Drawables. Index 0 matches "Tiny Hero" and index 1
        // matches "Executioner".
        final Integer[] enemyTypeArray = {
                uk.lansadex.idletowers.R.drawable.tinyheroanim,
                uk.lansadex.idletowers.R.drawable.executioneranim
        };
        Collections.addAll(enemyTypes, enemyTypeArray);

        final Integer[] enemyBaseHealthArray = {90, 150};
        Collections.addAll(enemyBaseHealth, enemyBaseHealthArray);

        // Only the second enemy type is flagged.
        final Boolean[] enemyBoostedArray = {false, true};
        Collections.addAll(enemyBoosted, enemyBoostedArray);

        // Tower data.
        final String[] towerNameArray = {"Archer Tower", "Magic Tower", "Tribal Tower", "Dark Wizard Tower", "Bomb Tower", "Assassin Tower"};
        Collections.addAll(towerNames, towerNameArray);

        // Every per-tower list has exactly six entries in towerNames order. The guarded defaults
        // below must also have six, or index lookups past the end will throw.
        final Long[] towerCostArray = {100L, 150L, 200L, 400L, 400L, 1200L};
        Collections.addAll(towerCosts, towerCostArray);

        final Integer[] towerLevels2Array = {20, 20, 20, 20, 20, 20};
        Collections.addAll(towerLevels2, towerLevels2Array);

        final Integer[] towerCooldownsArray = {200, 300, 300, 400, 300, 0};
        Collections.addAll(towerCooldowns, towerCooldownsArray);

        final Integer[] towerDamageArray = {100, 200, 200, 100, 100, 200};
        Collections.addAll(towerDamages, towerDamageArray);

        final Long[] towerBoostArray = {1200L, 1800L, 2000L, 1500L, 3000L, 1200L};
        // Six values, one per tower index, stored in the list named timestamps.
        Collections.addAll(timestamps, towerBoostArray);

        // This list and the other isEmpty-guarded lists can be filled from saved state before this
        // runs. Defaults apply only when nothing was loaded, so a returning player keeps progress.
        if (towerDamageBoosts.isEmpty()) {
            final Long[] towerDamageBoostArray = {0L, 0L, 0L, 0L, 0L, 0L};
            Collections.addAll(towerDamageBoosts, towerDamageBoostArray);
        }

        final Drawable[] towerIconsArray = {
                resolveDrawable(uk.lansadex.idletowers.R.drawable.weapon_arrow),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.magicball),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.weapon_spear),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.fireball),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.bomb1),
                resolveDrawable(uk.lansadex.idletowers.R.drawable.assassin_axe)
        };
        Collections.addAll(towerIcons, towerIconsArray);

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
        // towerIcons, and the bomb set goes fifth even though it is declared earlier.
        towerIconSets.add(Arrays.asList(rangedTowerIcons));
        towerIconSets.add(Arrays.asList(magicTowerIcons));
        towerIconSets.add(Arrays.asList(spearTowerIcons));
        towerIconSets.add(Arrays.asList(darkWizardTowerIcons));
        towerIconSets.add(Arrays.asList(bombTowerIcons));
        towerIconSets.add(Arrays.asList(assassinTowerIcons));

        // goldBarIcon sits at index 2 among the slot images, so index 2 of slotImages is that
        // view.
        final ImageView[] slotImageArray = {slotImage1, slotImage2, goldBarIcon, slotImage4};
        Collections.addAll(slotImages, slotImageArray);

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
            // Only the first tower (index 0) starts unlocked on a fresh save.
            final Boolean[] towerLockedArray = {false, true, true, true, true, true};
            Collections.addAll(towerLocked, towerLockedArray);
        }

        // Ascending values, one per tower index, starting at 0 for the first tower.
        final Integer[] runeThresholdsArray = {0, 10, 100, 500, 1500, 2500};
        Collections.addAll(runeThresholds, runeThresholdsArray);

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

        // Thirteen artefacts. The icons, enabled flags, max levels, costs, base values, max values
        // and names must all stay in this order.
        final Boolean[] artefactEnabledArray = {true, false, true, false, true, true, true, true, false, true, false, true, false};
        Collections.addAll(artefactEnabled, artefactEnabledArray);

        // Index 10 caps at 25 and index 12 caps at 50; all the others cap at 10.
        final Integer[] artefactMaxLevelArray = {10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 25, 10, 50};
        Collections.addAll(artefactMaxLevels, artefactMaxLevelArray);

        final Integer[] artefactCostArray = {10, 15, 15, 10, 30, 10, 20, 25, 10, 20, 20, 15, 10};
        Collections.addAll(artefactCosts, artefactCostArray);

        final Integer[] artefactBaseValueArray = {5, 100, 5, 100, 1, 5, 1, 5, 100, 5, 5, 5, 5000};
        Collections.addAll(artefactBaseValues, artefactBaseValueArray);

        // Each max value is at least its base value. For example, index 1 goes from 100 to 200 and
        // index 12 from 5000 to 10000, while indices 4 and 6 are both 1 at either end.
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
        Collections.addAll(skillDrawables, skillIconArray);

        // Five skills: the names, descriptions, icons, both cooldown lists, costs and the three
        // guarded state lists share this order.
        final Long[] skillCooldownArray = {20000L, 20000L, 10000L, 10000L, 30000L};
        Collections.addAll(skillCooldowns, skillCooldownArray);

        final Long[] skillBaseCooldownArray = {120000L, 300000L, 300000L, 300000L, 600000L};
        Collections.addAll(skillBaseCooldowns, skillBaseCooldownArray);

        // The first skill costs 0; the costs then rise to 100000000 for the fifth.
        final Long[] skillCostArray = {0L, 100000L, 1000000L, 25000000L, 100000000L};
        Collections.addAll(skillCosts, skillCostArray);

        if (skillUnlocked.isEmpty()) {
            final Boolean[] skillUnlockedArray = {false, false, false, false, false};
            Collections.addAll(skillUnlocked, skillUnlockedArray);
        }
        // On a fresh save every skill is active, while skillUnlocked starts all false.
        if (skillActive.isEmpty()) {
            final Boolean[] skillActiveArray = {true, true, true, true, true};
            Collections.addAll(skillActive, skillActiveArray);
        }
        if (skillCooldowns2.isEmpty()) {
            // The defaults copy skillBaseCooldowns value for value. Because the list is guarded,
            // saved values replace these rather than being reset to the base.
            final Long[] skillCooldowns2Array = {120000L, 300000L, 300000L, 300000L, 600000L};
            Collections.addAll(skillCooldowns2, skillCooldowns2Array);
        }

        // Chest data.
        final String[] chestNameArray = {"Goods Crate", "Basic Chest", "Fancy Chest"};
        Collections.addAll(chestNames, chestNameArray);

        final Drawable[] chestIconArray = {resolveDrawable(uk.lansadex.idletowers.R.drawable.chest_crate), resolveDrawable(uk.lansadex.idletowers.R.drawable.chest_basicchest), resolveDrawable(uk.lansadex.idletowers.R.drawable.chest_fancychest)};
        Collections.addAll(chestIcons, chestIconArray);

        // Three chests in chestNames order; all chest lists must keep three entries. The "Goods
        // Crate" at index 0 has a gold cost of 0.
        final Long[] chestGoldCostArray = {0L, 100L, 150L};
        Collections.addAll(chestGoldCosts, chestGoldCostArray);

        final Long[] chestGemCostArray = {100L, 500L, 1000L};
        Collections.addAll(chestGemCosts, chestGemCostArray);

        final Long[] chestTimeCostArray = {200L, 1000L, 2000L};
        Collections.addAll(chestTimeCosts, chestTimeCostArray);

        final Long[] chestCrystalRewardArray = {5L, 20L, 50L};
        Collections.addAll(chestCrystalRewards, chestCrystalRewardArray);

        final Long[] chestKeyRewardArray = {10L, 40L, 70L};
        Collections.addAll(chestKeyRewards, chestKeyRewardArray);

        final Long[] chestScrollRewardArray = {1L, 5L, 10L};
        Collections.addAll(chestScrollRewards, chestScrollRewardArray);

        final Long[] chestBonusRewardArray = {5L, 10L, 20L};
        Collections.addAll(chestBonusRewards, chestBonusRewardArray);

        final Integer[] chestMinRollArray = {1, 5, 10};
        Collections.addAll(chestMinRolls, chestMinRollArray);

        // One entry per chest: 3, 10 and 25 for the crate, basic chest and fancy chest.
        final Integer[] chestRollChanceArray = {3, 10, 25};
        Collections.addAll(chestRollChances, chestRollChanceArray);

        final Integer[] chestMaxRollArray = {2, 3, 4};
        Collections.addAll(chestMaxRolls, chestMaxRollArray);

        // Gem store labels, prices, icons and amounts.
        final String[] gemPackNameArray = {"Pile", "Cluster", "Heap", "Purse", "Chest", "Wagon"};
        Collections.addAll(gemPackNames, gemPackNameArray);

        // The prices are fixed display strings with the currency symbol included, not numbers.
        // Changing the amount charged means editing the text here.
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

        // Six packs, matching gemPackNames and gemIcons by index; for example "Pile" gives 150 and
        // "Wagon" gives 10000.
        final Long[] gemAmountArray = {150L, 400L, 1000L, 2000L, 5000L, 10000L};
        Collections.addAll(gemAmounts, gemAmountArray);

        // Challenge targets and their rewards, index by index.
        final Integer[] challengeTargetArray = {5, 15, 20, 30, 40, 50, 75, 90, 120, 150, 200, 220, 240, 260, 280, 300, 320, 350, 400, 450, 490, 520, 550, 600, 700, 750, 800, 850, 900, 950, 1050, 1200, 1250, 1300, 1400, 1600, 1800, 2000, 2200, 2600, 3000, 3500};
        // Forty-two strictly ascending targets, each paired with the reward at the same index in
        // challengeRewards. For example, target 5 pays 5 and the last target, 3500, pays 100.
        // Adding a target without a reward leaves the lists with different lengths.
        Collections.addAll(challengeTargets, challengeTargetArray);

        final Long[] challengeRewardArray = {5L, 10L, 10L, 10L, 10L, 10L, 10L, 20L, 20L, 20L, 20L, 20L, 20L, 20L, 20L, 20L, 20L, 20L, 20L, 25L, 25L, 25L, 25L, 25L, 25L, 25L, 25L, 30L, 30L, 30L, 30L, 30L, 50L, 50L, 50L, 50L, 50L, 50L, 100L, 100L, 100L, 100L};
        Collections.addAll(challengeRewards, challengeRewardArray);

        // Booster names, descriptions, durations and icons.
        final String[] boosterNameArray = {"Gold Bag", "Invincibility", "Double Coins"};
        Collections.addAll(boosterNames, boosterNameArray);

        final String[] boosterDescriptionArray = {getString(uk.lansadex.idletowers.R.string.goldBagBooster_desc), getString(uk.lansadex.idletowers.R.string.invincibilityBooster_desc), getString(uk.lansadex.idletowers.R.string.doubleBooster_desc)};
        Collections.addAll(boosterDescriptions, boosterDescriptionArray);

        // One duration per booster, in boosterNames order: "Gold Bag" 25, "Invincibility" 50 and
        // "Double Coins" 100.
        final Long[] boosterDurationArray = {25L, 50L, 100L};
        Collections.addAll(boosterDurations, boosterDurationArray);

        final Drawable[] boosterIconArray = {resolveDrawable(uk.lansadex.idletowers.R.drawable.booster_goldbag), resolveDrawable(uk.lansadex.idletowers.R.drawable.booster_invincibility), resolveDrawable(uk.lansadex.idletowers.R.drawable.booster_doublecoins)};
        Collections.addAll(boosterIcons, boosterIconArray);
    }
}
