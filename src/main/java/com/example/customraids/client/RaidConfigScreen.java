/*
 * A client screen that edits the custom raid definitions held by DynamicRaidTypeManager inside one
 * centred, scrollable panel. Every edit follows the same path: the selected definition is changed
 * in place, its native raid type is forced to "none", it is stored with addOrReplace, a reload
 * command is issued, the list is read back through listAll, and refreshWidgets rebuilds all
 * buttons and text fields. The fields raidTypes and selectedIndex carry the selection across
 * rebuilds. contentScroll and the panel geometry are shared with the render and mouse-wheel
 * handlers. refreshWidgets and m_88315_ compute the same vertical offsets, so a change to one set
 * has to be copied to the other.
 */
package com.example.customraids.client;

import com.example.customraids.config.DynamicRaidTypeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import org.lwjgl.glfw.GLFW;

public class RaidConfigScreen extends Screen {
    /**
     * Panel size is the screen size minus 12, held between these bounds. On a 200-pixel-wide
     * screen the panel stays 300 wide and panelX becomes (200 - 300) / 2 = -50, so the panel
     * overhangs both edges.
     */
    private static final int MIN_PANEL_WIDTH = 300;
    private static final int MAX_PANEL_WIDTH = 720;
    private static final int MIN_PANEL_HEIGHT = 260;
    private static final int MAX_PANEL_HEIGHT = 500;
    private static final int PAGE_PADDING = 12;
    /**
     * Sets the gap between the two title lines and the height of the hover box around each info
     * icon.
     */
    private static final int LINE_HEIGHT = 14;
    private List<DynamicRaidTypeManager.RaidTypeDefinition> raidTypes = new ArrayList<>();
    /**
     * Index into raidTypes. It is kept across list reloads and wrapped back into range with
     * floorMod whenever the list is reread or read through getSelected.
     */
    private int selectedIndex = 0;

    private EditBox mobSearchField;
    private EditBox raidNameField;
    private EditBox chatMessageField;
    /**
     * Number of pixels the page is shifted up, from 0 to maxContentScroll. maxContentScroll is
     * recomputed on each rebuild and is 0 when the whole page fits.
     */
    private int contentScroll;
    private int maxContentScroll;
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    /**
     * Set whenever the panel is under 520 pixels wide. It switches every row offset and many
     * button widths between their two sets of values.
     */
    private boolean narrowLayout;

    public RaidConfigScreen() {
        super(Component.m_237113_("Minecolonies CustomRaids Config"));
    }

    @Override
    protected void m_7856_() {
        // The list is loaded before the first rebuild because refreshWidgets reads raidTypes to
        // decide which controls exist.
        loadRaidTypes();
        refreshWidgets();
    }

    private void loadRaidTypes() {
        raidTypes = DynamicRaidTypeManager.listAll();

        boolean normalized = false;
        // Stored entries whose native raid type is not "none" are rewritten and stored again. A
        // single reload is requested after the loop, however many entries changed.
        for (DynamicRaidTypeManager.RaidTypeDefinition def : raidTypes) {
            if (normalizeNativeRaidType(def)) {
                DynamicRaidTypeManager.addOrReplace(def);
                normalized = true;
            }
        }

        if (normalized) {
            requestServerReload();
        }

        // floorMod wraps rather than clamps, so index 4 in a list of 3 becomes 1. The empty-list
        // branch exists because floorMod by zero would throw.
        if (raidTypes.isEmpty()) {
            selectedIndex = 0;
        } else {
            selectedIndex = Math.floorMod(selectedIndex, raidTypes.size());
        }
    }

    private void refreshWidgets() {
        m_169413_();
        // The references are nulled so that, when the list is empty and the method returns after
        // the navigation row, the null checks in other handlers see no fields left from an earlier
        // build.
        mobSearchField = null;
        raidNameField = null;
        chatMessageField = null;

        // Uses the same formulas as m_88315_, so widgets and drawn labels share one geometry.
        panelWidth = getPanelWidth();
        panelHeight = getPanelHeight();
        panelX = (this.f_96543_ - panelWidth) / 2;
        panelY = (this.f_96544_ - panelHeight) / 2;
        narrowLayout = isNarrowLayout(panelWidth);

        int contentWidth = panelWidth - PAGE_PADDING * 2;
        int innerLeft = panelX + PAGE_PADDING;
        int viewportTop = panelY + PAGE_PADDING;
        int viewportBottom = panelY + panelHeight - PAGE_PADDING;
        int viewportHeight = viewportBottom - viewportTop;
        // With a 720x468 panel the viewport is 468 - 24 = 444 high and the wide page is 608, so
        // maxContentScroll is 164. The stored scroll is clamped again here because a resize can
        // shrink that maximum.
        int contentHeight = calculatePageHeight(narrowLayout);
        maxContentScroll = Math.max(0, contentHeight - viewportHeight);
        contentScroll = Math.max(0, Math.min(contentScroll, maxContentScroll));

        // Every row is placed relative to pageTop, which moves up as contentScroll grows. In the
        // wide layout the rows sit 116, 164, 216, 260, 330, 386, 434 and 482 pixels below pageTop;
        // in the narrow layout they sit at 116, 164, 236, 300, 470, 558, 630 and 702.
        int pageTop = viewportTop - contentScroll;
        int x = innerLeft;
        int navY = pageTop + 116;
        int statusY = navY + 48;
        int actionY = statusY + (narrowLayout ? 72 : 52);
        int spawnY = actionY + (narrowLayout ? 64 : 44);
        int mobY = spawnY + (narrowLayout ? 170 : 70);
        int nameY = mobY + (narrowLayout ? 88 : 56);
        int chatY = nameY + (narrowLayout ? 72 : 48);
        int tuningY = chatY + (narrowLayout ? 72 : 48);
        // In the wide layout the mob and name fields leave 110 pixels on their right for the Apply
        // Mob and Save Text buttons.
        int fieldWidth = narrowLayout ? contentWidth : contentWidth - 110;

        m_142416_(Button.m_253074_(Component.m_237113_("< Raid"), b -> {
            if (!raidTypes.isEmpty()) {
                // floorMod makes stepping back from index 0 in a list of 3 land on 2 instead of
                // -1.
                selectedIndex = Math.floorMod(selectedIndex - 1, raidTypes.size());
                refreshWidgets();
            }
        }).m_252987_(x, navY, narrowLayout ? 86 : 74, 20).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237113_("Raid >"), b -> {
            if (!raidTypes.isEmpty()) {
                // Plain modulo is enough going forward, because every assignment in this class
                // leaves selectedIndex non-negative.
                selectedIndex = (selectedIndex + 1) % raidTypes.size();
                refreshWidgets();
            }
        }).m_252987_(x + (narrowLayout ? 92 : 80), navY, narrowLayout ? 86 : 74, 20).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237113_("New Raid"), b -> {
            // The new raid is stored and a reload requested before the list is reread, so the
            // reread list includes it. The selection then moves to the last index.
            DynamicRaidTypeManager.RaidTypeDefinition created = createDefaultRaid();
            DynamicRaidTypeManager.addOrReplace(created);
            requestServerReload();
            loadRaidTypes();
            selectedIndex = Math.max(0, raidTypes.size() - 1);
            refreshWidgets();
        }).m_252987_(x + (narrowLayout ? 184 : 160), navY, narrowLayout ? 96 : 102, 20).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237113_("Close"), b -> this.m_7379_())
            .m_252987_(x + contentWidth - (narrowLayout ? 72 : 86), navY, narrowLayout ? 72 : 86, 20).m_253136_());

        // With no raids, only the four navigation buttons are built, since everything below needs
        // a selected definition.
        if (raidTypes.isEmpty()) {
            return;
        }

        DynamicRaidTypeManager.RaidTypeDefinition selected = getSelected();

        // The label is fixed when the button is built. It still updates after a toggle because
        // applyToSelected rebuilds every widget afterwards.
        m_142416_(Button.m_253074_(Component.m_237113_(selected.enabled ? "Status: Enabled" : "Status: Disabled"), b ->
            applyToSelected(def -> def.enabled = !def.enabled)
        ).m_252987_(x, statusY, narrowLayout ? 148 : 140, 20).m_253136_());

        if (narrowLayout) {
            int spawnButtonWidth = (contentWidth - 8) / 2;
            // These handlers keep 1 <= min <= max. Min cannot drop below 1, and raising min past
            // max drags max up with it (min 3, max 3 becomes 4, 4). Max cannot drop below min (min
            // 2, max 2 stays 2), and max has no upper bound.
            m_142416_(Button.m_253074_(Component.m_237113_("Min Count -"), b ->
                applyToSelected(def -> def.minSpawnCount = Math.max(1, def.minSpawnCount - 1))
            ).m_252987_(x, spawnY + 18, spawnButtonWidth, 20).m_253136_());

            m_142416_(Button.m_253074_(Component.m_237113_("Min Count +"), b ->
                applyToSelected(def -> {
                    def.minSpawnCount = def.minSpawnCount + 1;
                    if (def.minSpawnCount > def.maxSpawnCount) {
                        def.maxSpawnCount = def.minSpawnCount;
                    }
                })
            ).m_252987_(x + spawnButtonWidth + 8, spawnY + 18, spawnButtonWidth, 20).m_253136_());

            m_142416_(Button.m_253074_(Component.m_237113_("Max Count -"), b ->
                applyToSelected(def -> def.maxSpawnCount = Math.max(def.minSpawnCount, def.maxSpawnCount - 1))
            ).m_252987_(x, spawnY + 72, spawnButtonWidth, 20).m_253136_());

            m_142416_(Button.m_253074_(Component.m_237113_("Max Count +"), b ->
                applyToSelected(def -> def.maxSpawnCount = def.maxSpawnCount + 1)
            ).m_252987_(x + spawnButtonWidth + 8, spawnY + 72, spawnButtonWidth, 20).m_253136_());
        } else {
            // These are the same four handlers as in the narrow layout, arranged as one row of
            // 106-pixel buttons with the max pair right-aligned.
            m_142416_(Button.m_253074_(Component.m_237113_("Min Count -"), b ->
                applyToSelected(def -> def.minSpawnCount = Math.max(1, def.minSpawnCount - 1))
            ).m_252987_(x, spawnY + 12, 106, 20).m_253136_());

            m_142416_(Button.m_253074_(Component.m_237113_("Min Count +"), b ->
                applyToSelected(def -> {
                    def.minSpawnCount = def.minSpawnCount + 1;
                    if (def.minSpawnCount > def.maxSpawnCount) {
                        def.maxSpawnCount = def.minSpawnCount;
                    }
                })
            ).m_252987_(x + 112, spawnY + 12, 106, 20).m_253136_());

            m_142416_(Button.m_253074_(Component.m_237113_("Max Count -"), b ->
                applyToSelected(def -> def.maxSpawnCount = Math.max(def.minSpawnCount, def.maxSpawnCount - 1))
            ).m_252987_(x + contentWidth - 218, spawnY + 12, 106, 20).m_253136_());

            m_142416_(Button.m_253074_(Component.m_237113_("Max Count +"), b ->
                applyToSelected(def -> def.maxSpawnCount = def.maxSpawnCount + 1)
            ).m_252987_(x + contentWidth - 106, spawnY + 12, 106, 20).m_253136_());
        }

        // The field is filled from the stored entity id and given a suggestion for that text.
        // updateEntitySuggestion is then registered on it through m_94151_.
        mobSearchField = new EditBox(this.f_96547_, x, mobY, fieldWidth, 20, Component.m_237113_("Mob ID (e.g. minecraft:zombie)"));
        mobSearchField.m_94199_(128);
        mobSearchField.m_94144_(selected.entityId == null ? "" : selected.entityId);
        updateEntitySuggestion(mobSearchField.m_94155_());
        mobSearchField.m_94151_(this::updateEntitySuggestion);
        m_142416_(mobSearchField);

        if (narrowLayout) {
            m_142416_(Button.m_253074_(Component.m_237113_("Apply Mob"), b -> commitEntitySearch())
                .m_252987_(x, mobY + 24, contentWidth, 20).m_253136_());
        } else {
            m_142416_(Button.m_253074_(Component.m_237113_("Apply Mob"), b -> commitEntitySearch())
                .m_252987_(x + contentWidth - 92, mobY, 92, 20).m_253136_());
        }

        // The name is stored only through Save Text, which also derives the raid id from it.
        raidNameField = new EditBox(this.f_96547_, x, nameY, fieldWidth, 20, Component.m_237113_("Raid Name"));
        raidNameField.m_94199_(64);
        raidNameField.m_94144_(selected.displayName == null ? "" : selected.displayName);
        m_142416_(raidNameField);

        if (narrowLayout) {
            m_142416_(Button.m_253074_(Component.m_237113_("Save Text"), b -> saveTextFields())
                .m_252987_(x, nameY + 24, contentWidth, 20).m_253136_());
        } else {
            m_142416_(Button.m_253074_(Component.m_237113_("Save Text"), b -> saveTextFields())
                .m_252987_(x + contentWidth - 80, nameY, 80, 20).m_253136_());
        }

        // This field spans the full content width in both layouts, because the Save Text button
        // that stores it sits on the name row.
        chatMessageField = new EditBox(this.f_96547_, x, chatY, contentWidth, 20, Component.m_237113_("Chat Message"));
        chatMessageField.m_94199_(200);
        chatMessageField.m_94144_(selected.chatMessage == null ? "" : selected.chatMessage);
        m_142416_(chatMessageField);

        // The handler uses the definition captured at build time, which matches the stored values
        // because every edit rebuilds the widgets. With id custom_raid_3 and min 2, it issues
        // "minecoloniescustomraids force custom_raid_3 2". It does nothing if f_96541_, its
        // f_91074_ or that field's f_108617_ is null.
        m_142416_(Button.m_253074_(Component.m_237113_("Test Raid"), b -> {
            if (this.f_96541_ != null && this.f_96541_.f_91074_ != null && this.f_96541_.f_91074_.f_108617_ != null) {
                this.f_96541_.f_91074_.f_108617_.m_246623_("minecoloniescustomraids force " + selected.id + " " + selected.minSpawnCount);
            }
        }).m_252987_(x, actionY, narrowLayout ? contentWidth : 128, 20).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237113_("Delete"), b -> {
            // The list is reread only when remove reports success; otherwise the screen is left as
            // it was.
            if (DynamicRaidTypeManager.remove(selected.id)) {
                requestServerReload();
                // Stepping back one, floored at 0, before loadRaidTypes wraps the index selects
                // the neighbour before the removed entry.
                selectedIndex = Math.max(0, selectedIndex - 1);
                loadRaidTypes();
                refreshWidgets();
            }
        }).m_252987_(narrowLayout ? x : x + 136, narrowLayout ? actionY + 24 : actionY, narrowLayout ? contentWidth : 116, 20).m_253136_());

        // Colony level moves in steps of 5 with a floor of 0, so 7 goes to 2 and 3 goes to 0.
        // There is no ceiling.
        m_142416_(Button.m_253074_(Component.m_237113_("Level -"), b ->
            applyToSelected(def -> def.minColonyRaidLevel = Math.max(0, def.minColonyRaidLevel - 5))
        ).m_252987_(x, tuningY, narrowLayout ? contentWidth : 106, 20).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237113_("Level +"), b ->
            applyToSelected(def -> def.minColonyRaidLevel += 5)
        ).m_252987_(narrowLayout ? x : x + 112, narrowLayout ? tuningY + 24 : tuningY, narrowLayout ? contentWidth : 106, 20).m_253136_());

        // Weight moves by 1 and is held at 1 or above.
        m_142416_(Button.m_253074_(Component.m_237113_("Weight -"), b ->
            applyToSelected(def -> def.weight = Math.max(1, def.weight - 1))
        ).m_252987_(x, narrowLayout ? tuningY + 64 : tuningY + 40, narrowLayout ? contentWidth : 106, 20).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237113_("Weight +"), b ->
            applyToSelected(def -> def.weight += 1)
        ).m_252987_(narrowLayout ? x : x + 112, narrowLayout ? tuningY + 88 : tuningY + 40, narrowLayout ? contentWidth : 106, 20).m_253136_());
    }

    /**
     * Returns null only for an empty list. Otherwise it writes the wrapped index back before
     * reading.
     */
    private DynamicRaidTypeManager.RaidTypeDefinition getSelected() {
        if (raidTypes.isEmpty()) {
            return null;
        }
        selectedIndex = Math.floorMod(selectedIndex, raidTypes.size());
        return raidTypes.get(selectedIndex);
    }

    /**
     * Shared edit path for the buttons: mutate, force the native type to "none", store, request a
     * reload, reread the list and rebuild. After this runs, raidTypes holds the freshly read
     * entries.
     */
    private void applyToSelected(Consumer<DynamicRaidTypeManager.RaidTypeDefinition> mutator) {
        DynamicRaidTypeManager.RaidTypeDefinition selected = getSelected();
        if (selected == null) {
            return;
        }
        mutator.accept(selected);
        normalizeNativeRaidType(selected);
        DynamicRaidTypeManager.addOrReplace(selected);
        requestServerReload();
        loadRaidTypes();
        refreshWidgets();
    }

    /**
     * Matching is case-insensitive on the trimmed query. A prefix pass runs before a substring
     * pass, and each returns the first hit in list order. For values a:bat and a:cat, the query
     * "ca" fails the prefix pass and the substring pass returns a:cat. A blank query returns the
     * first value, and no hit returns an empty string.
     */
    private String findBestMatch(List<String> values, String query) {
        if (values.isEmpty()) {
            return "";
        }

        String normalized = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        if (normalized.isEmpty()) {
            return values.get(0);
        }

        for (String value : values) {
            if (value.toLowerCase(Locale.ROOT).startsWith(normalized)) {
                return value;
            }
        }

        for (String value : values) {
            if (value.toLowerCase(Locale.ROOT).contains(normalized)) {
                return value;
            }
        }

        return "";
    }

    /**
     * When the match begins with the typed text, ignoring case, only its remaining characters go
     * to m_94167_: typing minecraft:zo against minecraft:zombie gives "mbie". For zomb against the
     * same id, the whole id is shown after an arrow. An empty field has zero characters to
     * compare, so it is given the whole first id.
     */
    private void updateEntitySuggestion(String query) {
        if (mobSearchField == null) {
            return;
        }

        String best = findBestMatch(getAllEntities(), query);
        if (best.isEmpty()) {
            mobSearchField.m_94167_("");
            return;
        }

        String typed = query == null ? "" : query;
        if (best.regionMatches(true, 0, typed, 0, Math.min(best.length(), typed.length()))) {
            mobSearchField.m_94167_(best.substring(Math.min(typed.length(), best.length())));
        } else {
            mobSearchField.m_94167_(" -> " + best);
        }
    }

    /**
     * Both Enter in the mob field and the Apply Mob button land here. The typed text is resolved
     * to a full registry id, and nothing is stored when no id matches, so partial text is not
     * written to the definition.
     */
    private void commitEntitySearch() {
        DynamicRaidTypeManager.RaidTypeDefinition selected = getSelected();
        if (selected == null || mobSearchField == null) {
            return;
        }

        String best = findBestMatch(getAllEntities(), mobSearchField.m_94155_());
        if (best.isEmpty()) {
            return;
        }

        selected.entityId = best;
        DynamicRaidTypeManager.addOrReplace(selected);
        requestServerReload();
        loadRaidTypes();
        refreshWidgets();
    }

    private DynamicRaidTypeManager.RaidTypeDefinition createDefaultRaid() {
        // The number in the name is the list size plus one. With two raids, the new one is Custom
        // Raid 3 with id custom_raid_3, or custom_raid_3_1 if that id is taken.
        int next = raidTypes.size() + 1;
        DynamicRaidTypeManager.RaidTypeDefinition def = new DynamicRaidTypeManager.RaidTypeDefinition();
        def.displayName = "Custom Raid " + next;
        def.id = resolveUniqueRaidId(slugifyRaidId(def.displayName), null);
        def.entityId = firstEntity();
        def.enabled = true;
        def.minColonyRaidLevel = 75;
        def.weight = 5;
        def.minSpawnCount = 1;
        def.maxSpawnCount = 2;
        // Stored as "none" so that normalizeNativeRaidType finds nothing to change.
        def.minecoloniesRaidType = "none";
        def.chatMessage = "Raid incoming: {raid}!";
        return def;
    }

    private void saveTextFields() {
        DynamicRaidTypeManager.RaidTypeDefinition selected = getSelected();
        if (selected == null || raidNameField == null || chatMessageField == null) {
            return;
        }
        // The id follows the name. The name is turned into a slug and made unique while the raid
        // may keep its own current id. The entry under the old id is removed before the definition
        // is stored under the new one.
        String oldId = selected.id;
        String desiredId = resolveUniqueRaidId(slugifyRaidId(raidNameField.m_94155_()), oldId);
        if (!desiredId.equals(oldId)) {
            DynamicRaidTypeManager.remove(oldId);
            selected.id = desiredId;
        }
        selected.displayName = raidNameField.m_94155_().trim();
        selected.chatMessage = chatMessageField.m_94155_().trim();
        normalizeNativeRaidType(selected);
        DynamicRaidTypeManager.addOrReplace(selected);
        requestServerReload();
        loadRaidTypes();
        refreshWidgets();
    }

    /**
     * Lower-cases the trimmed input and keeps letters and digits, counting any Unicode letter.
     * Each run of other characters becomes one underscore, and leading and trailing underscores
     * are stripped. "  My Raid #2! " becomes my_raid_2, while "!!!" becomes custom_raid.
     */
    private String slugifyRaidId(String input) {
        if (input == null) {
            return "";
        }
        String normalized = input.trim().toLowerCase(Locale.ROOT);
        StringBuilder builder = new StringBuilder();
        boolean lastWasUnderscore = false;
        for (int i = 0; i < normalized.length(); i++) {
            char ch = normalized.charAt(i);
            if (Character.isLetterOrDigit(ch)) {
                builder.append(ch);
                lastWasUnderscore = false;
            } else if (!lastWasUnderscore) {
                builder.append('_');
                lastWasUnderscore = true;
            }
        }

        String slug = builder.toString().replaceAll("^_+|_+$", "");
        return slug.isBlank() ? "custom_raid" : slug;
    }

    /**
     * Appends _1, _2 and so on until getById finds no definition. A candidate equal to currentId,
     * ignoring case, is accepted even though it exists, so a renamed raid whose slug is unchanged
     * keeps its id. With custom_raid and custom_raid_1 taken and currentId null, the result is
     * custom_raid_2.
     */
    private String resolveUniqueRaidId(String baseId, String currentId) {
        String normalizedBase = (baseId == null || baseId.isBlank()) ? "custom_raid" : baseId.trim().toLowerCase(Locale.ROOT);
        String candidate = normalizedBase;
        int suffix = 0;
        while (true) {
            DynamicRaidTypeManager.RaidTypeDefinition existing = DynamicRaidTypeManager.getById(candidate);
            if (existing == null || candidate.equalsIgnoreCase(currentId)) {
                return candidate;
            }
            suffix++;
            candidate = normalizedBase + "_" + suffix;
        }
    }

    /**
     * Falls back to the literal id only when the registry yields no keys.
     */
    private String firstEntity() {
        List<String> entities = getAllEntities();
        if (!entities.isEmpty()) {
            return entities.get(0);
        }

        return "minecraft:zombie";
    }

    /**
     * Rebuilt and sorted on every call, including each suggestion update and each commit. Sorting
     * in String order fixes which id counts as the first match.
     */
    private List<String> getAllEntities() {
        List<String> entities = new ArrayList<>();
        for (ResourceLocation id : BuiltInRegistries.f_256780_.m_6566_()) {
            entities.add(id.toString());
        }
        Collections.sort(entities);
        return entities;
    }

    /**
     * Issues the reload command only when Minecraft.m_91087_() has a non-null f_91074_ with a
     * non-null f_108617_. Otherwise nothing is issued and no error is raised.
     */
    private void requestServerReload() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null && mc.f_91074_.f_108617_ != null) {
            mc.f_91074_.f_108617_.m_246623_("minecoloniescustomraids reload");
        }
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Enter or keypad Enter, while mobSearchField exists and its m_93696_ returns true,
        // commits the search and consumes the key. Every other key goes to the default handling.
        if ((keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER)
            && mobSearchField != null
            && mobSearchField.m_93696_()) {
            commitEntitySearch();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        // Geometry is recomputed every frame with the same formulas as refreshWidgets, so drawing
        // follows f_96543_ and f_96544_ even between rebuilds.
        panelWidth = getPanelWidth();
        panelHeight = getPanelHeight();
        panelX = (this.f_96543_ - panelWidth) / 2;
        panelY = (this.f_96544_ - panelHeight) / 2;
        narrowLayout = isNarrowLayout(panelWidth);

        int innerLeft = panelX + PAGE_PADDING;
        int innerRight = panelX + panelWidth - PAGE_PADDING;
        int viewportTop = panelY + PAGE_PADDING;
        int viewportBottom = panelY + panelHeight - PAGE_PADDING;
        int pageTop = viewportTop - contentScroll;

        // Layers in draw order: outer border, body, a header band reaching 36 pixels below the
        // panel top, and the viewport background. The scroll bar is drawn before the clip begins.
        guiGraphics.m_280509_(panelX, panelY, panelX + panelWidth, panelY + panelHeight, 0xCC0A0A0A);
        guiGraphics.m_280509_(panelX + 1, panelY + 1, panelX + panelWidth - 1, panelY + panelHeight - 1, 0xCC10161D);
        guiGraphics.m_280509_(panelX + 1, panelY + 1, panelX + panelWidth - 1, panelY + 36, 0xCC1D2A3A);
        guiGraphics.m_280509_(innerLeft, viewportTop, innerRight, viewportBottom, 0x66131A22);
        drawScrollBar(guiGraphics, panelX, panelY, panelWidth, panelHeight);

        // Page text and widgets are clipped to the scrollable viewport
        guiGraphics.m_280588_(innerLeft, viewportTop, innerRight, viewportBottom);

        guiGraphics.m_280056_(this.f_96547_, "MineColonies Custom Raids", innerLeft, pageTop, 0xFFF6D58B, false);
        guiGraphics.m_280056_(this.f_96547_, "Edit raid settings quickly: search mob, rename, tune level/weight, test.", innerLeft, pageTop + LINE_HEIGHT + 2, 0xFFB8C7D9, false);

        DynamicRaidTypeManager.RaidTypeDefinition selected = getSelected();
        if (selected != null) {
            int contentWidth = panelWidth - PAGE_PADDING * 2;
            // These offsets repeat refreshWidgets, and each info label sits 12 pixels above its
            // widget row, so both copies must change together.
            int navY = pageTop + 116;
            int statusY = navY + 48;
            int actionY = statusY + (narrowLayout ? 72 : 52);
            int spawnY = actionY + (narrowLayout ? 64 : 44);
            int mobY = spawnY + (narrowLayout ? 170 : 70);
            int nameY = mobY + (narrowLayout ? 88 : 56);
            int chatY = nameY + (narrowLayout ? 72 : 48);
            int tuningY = chatY + (narrowLayout ? 72 : 48);

            guiGraphics.m_280056_(this.f_96547_, "Selected Raid: " + selected.displayName, innerLeft, pageTop + 42, 0xFFFFFFFF, false);
            guiGraphics.m_280056_(
                this.f_96547_,
                "Mob: " + shortEntityName(selected.entityId)
                + " | Spawn Count: " + selected.minSpawnCount + "-" + selected.maxSpawnCount
                    + " | " + (selected.enabled ? "Enabled" : "Disabled"),
                innerLeft,
                pageTop + 56,
                0xFFD9EFFC,
                false
            );
            guiGraphics.m_280056_(
                this.f_96547_,
                "Min Colony Level: " + selected.minColonyRaidLevel + " | Weight: " + selected.weight + " | Native: " + (selected.minecoloniesRaidType == null ? "none" : selected.minecoloniesRaidType),
                innerLeft,
                pageTop + 70,
                0xFFC7FFC7,
                false
            );

            drawInfoLabel(guiGraphics, "Navigation", "Switch between raid templates and create new ones.", innerLeft, navY - 12, mouseX, mouseY);
            drawInfoLabel(guiGraphics, "Raid Status", "Enable or disable this raid template.", innerLeft, statusY - 12, mouseX, mouseY);
            drawInfoLabel(guiGraphics, "Testing / Delete", "Test this raid now or remove the template.", innerLeft, actionY - 12, mouseX, mouseY);
            drawInfoLabel(guiGraphics, "Spawn Count", "Configure minimum and maximum entity spawn counts.", innerLeft, spawnY - 12, mouseX, mouseY);
            if (narrowLayout) {
                // In the narrow layout each label sits 16 pixels above its button pair: min at +2
                // over buttons at +18, and max at +56 over buttons at +72.
                guiGraphics.m_280056_(this.f_96547_, "Min Spawn: " + selected.minSpawnCount, innerLeft, spawnY + 2, 0xFF90A8C0, false);
                guiGraphics.m_280056_(this.f_96547_, "Max Spawn: " + selected.maxSpawnCount, innerLeft, spawnY + 56, 0xFF90A8C0, false);
            } else {
                int maxSpawnColumnX = innerLeft + contentWidth - 218;
                guiGraphics.m_280056_(this.f_96547_, "Min Spawn: " + selected.minSpawnCount, innerLeft, spawnY + 2, 0xFF90A8C0, false);
                guiGraphics.m_280056_(this.f_96547_, "Max Spawn: " + selected.maxSpawnCount, maxSpawnColumnX, spawnY + 2, 0xFF90A8C0, false);
            }
            drawInfoLabel(guiGraphics, "Mob ID", "Entity ID used for this raid (autocomplete supported).", innerLeft, mobY - 12, mouseX, mouseY);
            drawInfoLabel(guiGraphics, "Raid Name", "Display name shown in UI and notifications.", innerLeft, nameY - 12, mouseX, mouseY);
            drawInfoLabel(guiGraphics, "Chat Alert", "Message broadcast when the raid starts.", innerLeft, chatY - 12, mouseX, mouseY);
            drawInfoLabel(guiGraphics, "Level: " + selected.minColonyRaidLevel, "Minimum colony raid level required for this raid.", innerLeft, tuningY - 12, mouseX, mouseY);
            // The weight label sits 12 pixels above the weight buttons: at +28 over +40 in the
            // wide layout, and at +52 over +64 in the narrow one.
            drawInfoLabel(guiGraphics, "Weight: " + selected.weight, "Selection chance weight when multiple raids are eligible.", innerLeft, tuningY + (narrowLayout ? 52 : 28), mouseX, mouseY);

            // The hint shows until the page has been scrolled to its maximum.
            if (contentScroll < maxContentScroll) {
                guiGraphics.m_280056_(this.f_96547_, "Scroll for more", innerRight - 90, viewportBottom - 10, 0xFF90A8C0, false);
            }
        } else {
            guiGraphics.m_280056_(this.f_96547_, "No raid types found. Click New Raid to create your first template.", innerLeft, pageTop + 54, 0xFFFFB3B3, false);
        }

        // The widgets are drawn by the super call while the clip is still set, and only then is
        // m_280618_ called.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.m_280618_();
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Each wheel event moves 24 pixels whatever the size of delta, moving up for positive
        // delta. With maxContentScroll 164 and scroll 150, a downward step gives 164. When the
        // position does not change, the event passes to the default handler.
        if (maxContentScroll > 0) {
            int step = delta > 0 ? -24 : 24;
            int newScroll = Math.max(0, Math.min(maxContentScroll, contentScroll + step));
            if (newScroll != contentScroll) {
                contentScroll = newScroll;
                // The rebuild resets the text fields from the stored definition, so unsaved typed
                // text is carried over to the new fields.
                String mobText = mobSearchField == null ? null : mobSearchField.m_94155_();
                String nameText = raidNameField == null ? null : raidNameField.m_94155_();
                String chatText = chatMessageField == null ? null : chatMessageField.m_94155_();
                refreshWidgets();
                // mobText is non-null only if the fields existed before the rebuild. Scrolling
                // does not change raidTypes, so all three fields exist again afterwards.
                if (mobText != null) {
                    mobSearchField.m_94144_(mobText);
                    raidNameField.m_94144_(nameText);
                    chatMessageField.m_94144_(chatText);
                }
                return true;
            }
        }

        return super.m_6050_(mouseX, mouseY, delta);
    }

    private int getPanelWidth() {
        // An 854-pixel-wide screen gives min(720, 842) = 720, and a 400-pixel one gives 388.
        return Math.min(MAX_PANEL_WIDTH, Math.max(MIN_PANEL_WIDTH, this.f_96543_ - 12));
    }

    private int getPanelHeight() {
        return Math.min(MAX_PANEL_HEIGHT, Math.max(MIN_PANEL_HEIGHT, this.f_96544_ - 12));
    }

    private boolean isNarrowLayout(int panelWidth) {
        // A 388-pixel panel is narrow and a 720-pixel one is wide.
        return panelWidth < 520;
    }

    private int calculatePageHeight(boolean narrowLayout) {
        // Sums the same row gaps as the layout, plus fixed amounts above and below, giving 608
        // pixels in the wide layout and 850 in the narrow one.
        int height = 202;
        height += (narrowLayout ? 72 : 52);
        height += (narrowLayout ? 170 : 70);
        height += (narrowLayout ? 88 : 56);
        height += (narrowLayout ? 72 : 48);
        height += (narrowLayout ? 118 : 52);
        return height + 128;
    }

    // Any native MineColonies raid type is reset to "none"; returns whether the definition changed
    private boolean normalizeNativeRaidType(DynamicRaidTypeManager.RaidTypeDefinition def) {
        if (def == null) {
            return false;
        }

        // A null minecoloniesRaidType also counts as a change, because equalsIgnoreCase(null)
        // returns false.
        if (!"none".equalsIgnoreCase(def.minecoloniesRaidType)) {
            def.minecoloniesRaidType = "none";
            return true;
        }

        return false;
    }

    private void drawInfoLabel(GuiGraphics guiGraphics, String label, String tooltip, int x, int y, int mouseX, int mouseY) {
        guiGraphics.m_280056_(this.f_96547_, label, x, y, 0xFFE8F3FF, false);

        String icon = "[i]";
        // The [i] icon follows the label after a 4-pixel gap. Its hover box reaches 1 pixel to the
        // left, right and above, and down to y plus LINE_HEIGHT.
        int iconX = x + this.f_96547_.m_92895_(label) + 4;
        guiGraphics.m_280056_(this.f_96547_, icon, iconX, y, 0xFF8FC5FF, false);

        int iconWidth = this.f_96547_.m_92895_(icon);
        boolean hovered = mouseX >= iconX - 1 && mouseX <= iconX + iconWidth + 1
                && mouseY >= y - 1 && mouseY <= y + LINE_HEIGHT;
        if (hovered) {
            // The tooltip is drawn at the mouse position, and only while the icon is hovered.
            guiGraphics.m_280557_(this.f_96547_, Component.m_237113_(tooltip), mouseX, mouseY);
        }
    }

    private void drawScrollBar(GuiGraphics guiGraphics, int panelX, int panelY, int panelWidth, int panelHeight) {
        // The early return also keeps the division below from running with a zero
        // maxContentScroll.
        if (maxContentScroll <= 0) {
            return;
        }

        int trackX = panelX + panelWidth - 7;
        int trackY = panelY + PAGE_PADDING;
        int trackHeight = panelY + panelHeight - PAGE_PADDING - trackY;
        guiGraphics.m_280509_(trackX, trackY, trackX + 3, trackY + trackHeight, 0x66000000);

        // Thumb height is the track height scaled by viewport over page height, with a minimum of
        // 18. For a 444-pixel track and maxContentScroll 164, the thumb is 444 * 444 / 608 = 324
        // and its travel range is 120. At scroll 82 it sits 82 * 120 / 164 = 60 below the track
        // top.
        int thumbHeight = Math.max(18, trackHeight * trackHeight / (trackHeight + maxContentScroll));
        int thumbRange = Math.max(1, trackHeight - thumbHeight);
        int thumbY = trackY + (contentScroll * thumbRange / maxContentScroll);
        guiGraphics.m_280509_(trackX, thumbY, trackX + 3, thumbY + thumbHeight, 0xFF8FB4D6);
    }

    private String shortEntityName(String entityId) {
        if (entityId == null || entityId.isBlank()) {
            return "unknown";
        }
        // minecraft:zombie is shown as zombie. An id without a colon is shown whole, and a null or
        // blank one as unknown.
        int colonIndex = entityId.indexOf(':');
        return colonIndex >= 0 ? entityId.substring(colonIndex + 1) : entityId;
    }
}
