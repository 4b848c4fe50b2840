/*
 * Drives the raid config screen as a player would: each test deletes the raid file, builds a game
 * with Main.start and sends it input lines through Main.input. It then checks the text that
 * Main.render reports, the definitions DynamicRaidTypeManager reads back from disk, and the
 * commands kept on the local player's connection. The screen and the manager share one file, so
 * opening again shows what was saved.
 */
package com.example.customraids.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.customraids.CustomRaidsMod;
import com.example.customraids.config.DynamicRaidTypeManager;
import com.example.customraids.config.DynamicRaidTypeManager.RaidTypeDefinition;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Drives the config screen that CustomRaidsMod registers, opened in the stand-in game at 854x480. */
class RaidConfigScreenTest {
    /**
     * The relative path DynamicRaidTypeManager writes, so deleting it empties the raid list that
     * the screen opens on.
     */
    private static final Path FILE = Path.of("config", "minecoloniescustomraids", "raid_types.json");
    private Minecraft game;

    @BeforeEach
    void openWithNothingSaved() throws Exception {
        Files.deleteIfExists(FILE);
        open();
    }

    private void open() throws ReflectiveOperationException {
        game = Main.start(CustomRaidsMod.class.getName(), 854, 480);
    }

    /**
     * Each "click" focuses the first widget whose label starts with the rest of the line and
     * presses it if it is a button; "type" replaces the focused field's text.
     */
    private void in(String... lines) {
        for (String line : lines) {
            Main.input(game, line);
        }
    }

    private String screen() {
        return String.join("\n", Main.render(game));
    }

    private List<String> commands() {
        return game.f_91074_.f_108617_.commands;
    }

    private static List<String> ids() {
        return DynamicRaidTypeManager.listAll().stream().map(def -> def.id).toList();
    }

    @Test
    void opensEmptyWithOnlyTheNavigationRow() {
        assertTrue(screen().contains("No raid types found. Click New Raid to create your first template."));
        assertEquals(List.of("< Raid", "Raid >", "New Raid", "Close"), game.screen.widgets().stream().map(AbstractWidget::label).toList());
        assertEquals(List.of(), commands());
    }

    @Test
    void openingSetsEveryNativeTypeToNoneWithOneReload() throws Exception {
        Files.createDirectories(FILE.getParent());
        Files.writeString(FILE, "[{\"id\": \"a\", \"minecoloniesRaidType\": \"pillager\"}, {\"id\": \"b\"}]");
        open();
        // Opening sets raid a's pillager and raid b's missing native type to none, with a single
        // reload for both.
        assertEquals(List.of("minecoloniescustomraids reload"), commands());
        assertTrue(DynamicRaidTypeManager.listAll().stream().allMatch(def -> "none".equals(def.minecoloniesRaidType)));
    }

    @Test
    void raidButtonsStepThroughAndWrapAtBothEnds() {
        // Each new raid is selected, so Raid > from Custom Raid 3 wraps to 1, and < Raid wraps
        // back to 3.
        in("click New Raid", "click New Raid", "click New Raid", "click Raid >");
        assertTrue(screen().contains("Selected Raid: Custom Raid 1"));
        in("click < Raid");
        String screen = screen();
        assertTrue(screen.contains("Selected Raid: Custom Raid 3"));
        assertTrue(screen.contains("Mob: creeper | Spawn Count: 1-2 | Enabled"));
        assertTrue(screen.contains("Min Colony Level: 75 | Weight: 5 | Native: none"));
    }

    @Test
    void newRaidSavesTheDefaultsSendsReloadAndSelectsIt() {
        in("click New Raid");
        RaidTypeDefinition def = DynamicRaidTypeManager.getById("custom_raid_1");
        // List.of rejects null elements, so a missing string field fails with an exception rather
        // than a mismatch.
        assertEquals(List.of("Custom Raid 1", "minecraft:creeper", true, 75, 5, 1, 2, "none", "Raid incoming: {raid}!"),
            List.of(def.displayName, def.entityId, def.enabled, def.minColonyRaidLevel, def.weight, def.minSpawnCount,
                def.maxSpawnCount, def.minecoloniesRaidType, def.chatMessage));
        assertEquals(List.of("minecoloniescustomraids reload"), commands());
        assertTrue(screen().contains("Selected Raid: Custom Raid 1"));
    }

    @Test
    void newRaidTakesASuffixWhenItsIdIsTaken() {
        // Renaming the only raid to Custom Raid 2 gives it custom_raid_2, so the next New Raid
        // finds that id taken.
        in("click New Raid", "click Raid Name", "type Custom Raid 2", "click Save Text", "click New Raid");
        assertEquals(List.of("custom_raid_2", "custom_raid_2_1"), ids());
    }

    @Test
    void tuningKeepsItsBoundsAndSavesEachChange() {
        in("click New Raid", "click Status", "click Min Count +", "click Min Count +", "click Min Count +");
        assertTrue(screen().contains("Spawn Count: 4-4"));
        // From 4-4, Max Count - is refused, as max may not fall below min; four Min Count - reach
        // 3, 2, 1 and then stay at 1.
        List<String> clicks = new ArrayList<>(List.of("click Max Count -", "click Min Count -", "click Min Count -",
            "click Min Count -", "click Min Count -", "click Level +"));
        clicks.addAll(Collections.nCopies(17, "click Level -"));
        clicks.addAll(Collections.nCopies(5, "click Weight -"));
        clicks.add("click Weight +");
        in(clicks.toArray(String[]::new));
        RaidTypeDefinition def = DynamicRaidTypeManager.getById("custom_raid_1");
        assertEquals(List.of(false, 1, 4, 0, 2),
            List.of(def.enabled, def.minSpawnCount, def.maxSpawnCount, def.minColonyRaidLevel, def.weight));
        // Five commands precede the list (New Raid, Status, three Min Count +), and each click in
        // it adds one, even a click refused at a bound.
        assertEquals(5 + clicks.size(), commands().size());
    }

    @Test
    void mobFieldSuggestsAndStoresTheBestRegistryMatch() {
        in("click New Raid", "click Mob ID", "type zom");
        // zom matches three registered ids, and zombie is the one suggested, drawn after the |
        // that ends the typed text.
        assertTrue(screen().contains(": zom| -> minecraft:zombie>"));
        in("type minecraft:hu");
        // A namespaced prefix gets only its missing tail as the suggestion.
        assertTrue(screen().contains(": minecraft:hu|sk>"));
        in("key enter");
        assertEquals("minecraft:husk", DynamicRaidTypeManager.getById("custom_raid_1").entityId);
        in("click Mob ID", "type spider", "click Apply Mob");
        assertEquals("minecraft:spider", DynamicRaidTypeManager.getById("custom_raid_1").entityId);
        in("click Mob ID", "type no such mob", "click Apply Mob");
        assertEquals("minecraft:spider", DynamicRaidTypeManager.getById("custom_raid_1").entityId);
    }

    @Test
    void saveTextStoresTrimmedTextAndTheIdFollowsTheName() {
        // Main.input keeps every space after the first, so both texts arrive padded and are stored
        // trimmed.
        in("click New Raid", "click Raid Name", "type   My Raid!! 2 ", "click Chat", "type  Run! ", "click Save Text");
        // The id is the name lowercased, with punctuation dropped and spaces turned to
        // underscores.
        RaidTypeDefinition def = DynamicRaidTypeManager.getById("my_raid_2");
        assertEquals(List.of("My Raid!! 2", "Run!"), List.of(def.displayName, def.chatMessage));
        assertEquals(List.of("my_raid_2"), ids());
        in("click Raid Name", "type ", "click Save Text");
        assertEquals(List.of("custom_raid"), ids());
        // Scrolling between typing and saving must not lose the unsaved text.
        in("click Raid Name", "type Night Horde", "click Chat", "type Run", "scroll down", "click Save Text");
        def = DynamicRaidTypeManager.getById("night_horde");
        assertEquals(List.of("Night Horde", "Run"), List.of(def.displayName, def.chatMessage));
    }

    @Test
    void testRaidSendsForceOnlyWithAPlayerInAWorld() {
        // Min Count + makes the range 2-2, so the count 2 holds whichever end the force command
        // uses.
        in("click New Raid", "click Min Count +", "click Test Raid");
        // Kept as a reference, because commands() reaches the list through the player, which is
        // cleared below.
        List<String> commands = commands();
        assertEquals("minecoloniescustomraids force custom_raid_1 2", commands.get(commands.size() - 1));
        int sent = commands.size();
        game.f_91074_ = null;
        in("click Test Raid");
        assertEquals(sent, commands.size());
    }

    @Test
    void deleteRemovesTheRaidAndSelectsTheOneBefore() {
        in("click New Raid", "click New Raid", "click New Raid", "click Delete");
        assertEquals(List.of("custom_raid_1", "custom_raid_2"), ids());
        assertTrue(screen().contains("Selected Raid: Custom Raid 2"));
        assertEquals(4, commands().size());
        // Raid > wraps from 2 to 1; deleting that first raid leaves Custom Raid 2, now the only
        // one.
        in("click Raid >", "click Delete");
        assertEquals(List.of("custom_raid_2"), ids());
        assertTrue(screen().contains("Selected Raid: Custom Raid 2"));
    }

    @Test
    void wheelScrollsThePageWithinItsLimitAndResizesKeepItThere() {
        in("click New Raid", "scroll down");
        assertTrue(screen().contains("79,98 Navigation"));
        // The first scroll up brings Navigation back from 98 to 122, 24 pixels per notch; the
        // second is held at the top.
        in("scroll up", "scroll up");
        assertTrue(screen().contains("79,122 Navigation"));
        in(Collections.nCopies(8, "scroll down").toArray(String[]::new));
        assertTrue(screen().contains("79,228 Raid Name"));
        assertFalse(screen().contains("Scroll for more"));
        in("scroll up");
        assertTrue(screen().contains("Scroll for more"));
        // Resize runs init again, which clears and re-adds the widgets, so the scroll offset must
        // survive that rebuild.
        in("scroll down", "size 854 1000");
        assertTrue(screen().contains("79,504 Raid Name"));
    }

    @Test
    void aPanelNarrowerThan520StacksTheSpawnCounts() {
        // Widths 531 and 532 sit on either side of the 520 limit: one pixel decides whether Max
        // Spawn is stacked below or drawn side by side.
        in("click New Raid", "size 531 480");
        assertTrue(screen().contains("18,374 Max Spawn: 2"));
        in("size 532 480");
        assertTrue(screen().contains("296,280 Max Spawn: 2"));
    }

    @Test
    void pointerOnAnInfoIconShowsItsTooltip() {
        // render passes the last mouse position, so moving the pointer alone shows the tooltip at
        // that point.
        in("click New Raid", "mouse 145 124");
        assertTrue(screen().contains("tooltip at 145,124: Switch between raid templates and create new ones."));
        in("mouse 100 124");
        assertFalse(screen().contains("tooltip"));
    }

    @Test
    void closeAndEscapeCloseTheScreen() throws Exception {
        in("click Close");
        assertNull(game.screen);
        open();
        in("key escape");
        assertNull(game.screen);
    }

    @Test
    void aScreenOpenedLaterListsWhatWasSaved() throws Exception {
        in("click New Raid", "click Weight +", "click Status");
        // Unlike the setup, this reopening keeps the file, so the new screen lists the raid saved
        // above.
        open();
        String screen = screen();
        assertTrue(screen.contains("Selected Raid: Custom Raid 1"));
        assertTrue(screen.contains("Mob: creeper | Spawn Count: 1-2 | Disabled"));
        assertTrue(screen.contains("Weight: 6"));
    }
}
