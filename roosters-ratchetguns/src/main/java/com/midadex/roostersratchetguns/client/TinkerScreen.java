/*
 * Client screen for the tinker menu. It draws two side-by-side panels built from stock chest art,
 * then slot frames and labels. The right panel shows either the gun's stats or a scrollable list
 * of builds, depending on a toggle. The stats view compares the gun's resolved profile against the
 * base profile resolved with no modules. For the build list, drawing, tooltips and clicks all use
 * one row hit test, `buildAt`, and a click sends the build's index to the server as an inventory
 * button press. A status line in the left panel shows the first install error or loadout error.
 */
package com.midadex.roostersratchetguns.client;

import com.midadex.roostersratchetguns.build.BuildCrafter;
import com.midadex.roostersratchetguns.build.BuildDef;
import com.midadex.roostersratchetguns.build.BuildRegistry;
import com.midadex.roostersratchetguns.core.GunProfile;
import com.midadex.roostersratchetguns.core.StatKey;
import com.midadex.roostersratchetguns.core.TrailStyle;
import com.midadex.roostersratchetguns.item.ModuleItem;
import com.midadex.roostersratchetguns.item.RatchetgunItem;
import com.midadex.roostersratchetguns.menu.TinkerMenu;
import com.midadex.roostersratchetguns.module.GunConfigurator;
import com.midadex.roostersratchetguns.module.ModuleCategory;
import com.midadex.roostersratchetguns.module.ModuleRegistry;
import com.midadex.roostersratchetguns.module.ProfileResolver;
import com.midadex.roostersratchetguns.module.ResolvedProfile;
import com.midadex.roostersratchetguns.module.StatModifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The Tinker Table GUI.
 *
 * <p>Module slots and the gun sit in the left panel; the right panel shows
 * either the gun's stats or the list of builds. The status line calls out
 * the reason a module can't be installed or why the loadout is invalid.
 */
public class TinkerScreen extends AbstractContainerScreen<TinkerMenu> {

    /**
     * Stock chest texture, sampled as a 256x256 sheet for panel corners, edges and body fill.
     */
    private static final ResourceLocation PANEL_TEXTURE = ResourceLocation.withDefaultNamespace("textures/gui/container/generic_54.png");
    /**
     * Sprite drawn as the 18x18 frame under every slot.
     */
    private static final ResourceLocation SLOT_SPRITE = ResourceLocation.withDefaultNamespace("container/slot");
    private static final int TEXT = 0xFF404040;
    /** A patch of the stock panel art repeated as fill. */
    private static final int BODY_U = 8, BODY_V = 125, BODY_W = 160, BODY_H = 14;
    private static final int SLOT_EDGE_DARK = 0xFF373737;
    /**
     * Opaque ARGB colours shared by stat deltas, craftable builds and the status line.
     */
    private static final int BETTER = 0xFF00AA00, WORSE = 0xFFAA0000;

    /** Height of both panels. */
    private static final int ART_HEIGHT = 221;
    /** Gap and width of the adjacent stats panel. */
    private static final int GAP = 4, STATS_WIDTH = 156;
    /**
     * LINE is the stat row step. LIST_TOP is the y where both right-panel lists begin. ROW and
     * VISIBLE_ROWS size the build list: 16 rows of 12 px starting at 20 end at 212, inside the 221
     * px panel.
     */
    private static final int LINE = 9, LIST_TOP = 20, ROW = 12, VISIBLE_ROWS = 16;
    /**
     * When true, the right panel shows builds instead of stats. `scroll` is the index of the first
     * visible build and is reset whenever the view is toggled.
     */
    private boolean showBuilds;
    private int scroll;
    private Button toggle;
    /** Colour for builds that can't be crafted. */
    private static final int GREYED = 0xFF707070;

    public TinkerScreen(TinkerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // The GUI spans the left panel, the gap and the stats panel. Height is one more than the
        // art height, which gives 222 here.
        this.imageWidth = TinkerMenu.PANEL_WIDTH + GAP + STATS_WIDTH;
        this.imageHeight = ART_HEIGHT + 1;
        this.titleLabelX = 8;
        this.titleLabelY = 6;
        this.inventoryLabelX = 8;
        // With imageHeight 222, the inventory caption sits at y = 128.
        this.inventoryLabelY = imageHeight - 94;
    }

    @Override
    protected void init() {
        super.init();
        // The button's right edge sits 8 px inside the stats panel's right border (x offset
        // STATS_WIDTH - 8 - 44). Clicking it flips the view, resets scrolling and relabels itself.
        this.toggle = Button.builder(toggleLabel(), button -> {
            showBuilds = !showBuilds;
            scroll = 0;
            button.setMessage(toggleLabel());
        })
        .bounds(leftPos + TinkerMenu.PANEL_WIDTH + GAP + STATS_WIDTH - 8 - 44, topPos + 3, 44, 12).build();
        addRenderableWidget(toggle);
    }

    /**
     * Names the view the button switches to, not the one currently shown.
     */
    private Component toggleLabel() {
        return Component.translatable(showBuilds
                ? "roosters_ratchetguns.tinker.stats"
                : "roosters_ratchetguns.tinker.builds");
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // super draws the background, slots and labels. The item tooltip comes next, and the build
        // tooltip is drawn last so it lands on top.
        super.render(graphics, mouseX, mouseY, partialTick);
        this.renderTooltip(graphics, mouseX, mouseY);
        if (showBuilds) {
            renderBuildTooltip(graphics, mouseX, mouseY);
        }
    }

    /**
     * Returns every index 0..n-1 into BuildRegistry.sortedIds(). Callers map a visible row to a
     * registry index through this list.
     */
    private List<Integer> visibleBuilds() {
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < BuildRegistry.sortedIds().size(); i++) shown.add(i);
        return shown;
    }

    /**
     * Hit test for the build list, returning a registry index or -1. It returns -1 when builds are
     * hidden, when there is no gun, when x falls outside [x, x + 140), or when y is above the
     * list. For example, mouseY = topPos + 50 gives row (50 - 20) / 12 = 2, so the result is index
     * scroll + 2. Rows past VISIBLE_ROWS or past the end of the list also give -1.
     */
    private int buildAt(double mouseX, double mouseY) {
        int x = leftPos + TinkerMenu.PANEL_WIDTH + GAP + 8;
        if (!showBuilds || !menu.hasGun() || mouseX < x || mouseX >= x + STATS_WIDTH - 16
                || mouseY < topPos + LIST_TOP) return -1;
        int row = (int) (mouseY - topPos - LIST_TOP) / ROW;
        List<Integer> shown = visibleBuilds();
        int at = scroll + row;
        return row < VISIBLE_ROWS && at < shown.size() ? shown.get(at) : -1;
    }

    /**
     * Runs inside renderLabels, so y values are relative to the GUI top. `panelX` is the panel's
     * left edge in that same space.
     */
    private void renderBuilds(GuiGraphics graphics, int panelX, int mouseX, int mouseY) {
        int x = panelX + 8;
        int right = panelX + STATS_WIDTH - 8;
        graphics.drawString(this.font,
                Component.translatable("roosters_ratchetguns.tinker.builds"), x, 6, TEXT, false);
        if (!menu.hasGun()) {
            graphics.drawString(this.font,
                    Component.translatable("roosters_ratchetguns.tinker.insert"),
                    x, LIST_TOP, TEXT, false);
            return;
        }
        List<Integer> shown = visibleBuilds();
        if (shown.isEmpty()) {
            graphics.drawWordWrap(this.font,
                    Component.translatable("roosters_ratchetguns.tinker.build.none"),
                    x, LIST_TOP, STATS_WIDTH - 16, TEXT);
            return;
        }
        // Clamps scroll to [0, size - 16] on every draw. With 20 builds the maximum is 4, and with
        // 16 or fewer it is 0. mouseScrolled only enforces the lower bound, so this line supplies
        // the upper one.
        scroll = Math.max(0, Math.min(scroll, Math.max(0, shown.size() - VISIBLE_ROWS)));
        List<ResourceLocation> ids = BuildRegistry.sortedIds();
        int hovered = buildAt(mouseX, mouseY);
        for (int row = 0; row < VISIBLE_ROWS && scroll + row < shown.size(); row++) {
            int index = shown.get(scroll + row);
            BuildDef build = BuildRegistry.get(ids.get(index));
            // A build counts as craftable when BuildCrafter.missing returns an empty list.
            // Craftable builds are drawn green, the rest grey.
            boolean craftable = BuildCrafter.missing(menu.playerOf(), build).isEmpty();
            int y = LIST_TOP + row * ROW;
            // `hovered` is a registry index, so it is compared against `index` rather than against
            // the row number.
            if (index == hovered) {
                // Translucent white highlight, extended 2 px past the text on each side.
                graphics.fill(x - 2, y, right + 2, y + ROW, 0x40FFFFFF);
            }
            graphics.drawString(this.font,
                    Component.translatable(BuildRegistry.translationKey(ids.get(index))),
                    x, y + 2, craftable ? BETTER : GREYED, false);
        }
    }

    /** A build's parts, colour-coded: green for fitted/affordable, white/red otherwise. */
    private void renderBuildTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        // Uses the same hit test as clicks, so the tooltip always describes the build a click
        // would choose.
        int index = buildAt(mouseX, mouseY);
        if (index < 0) return;
        ResourceLocation id = BuildRegistry.sortedIds().get(index);
        BuildDef build = BuildRegistry.get(id);
        List<Component> lines = new ArrayList<>();
        lines.add(Component.translatable(BuildRegistry.translationKey(id)).withStyle(ChatFormatting.GOLD));
        lines.add(Component.translatable("roosters_ratchetguns.tinker.build.modules")
                .withStyle(ChatFormatting.GRAY));
        for (ResourceLocation module : build.modules()) {
            // A module shows green when it is already among the gun's installed modules, and white
            // otherwise.
            boolean fitted = GunConfigurator
                    .modulesOf(menu.gunStack()).contains(module);
            lines.add(Component.literal("  ")
                    .append(Component.translatable(ModuleItem.translationKey(module)))
                    .withStyle(fitted ? ChatFormatting.GREEN : ChatFormatting.WHITE));
        }
        if (!build.items().isEmpty()) {
            lines.add(Component.translatable("roosters_ratchetguns.tinker.build.cost")
                    .withStyle(ChatFormatting.GRAY));
            for (BuildDef.Cost cost : build.items()) {
                // Creative players count as owning every cost item. Everyone else needs at least
                // cost.count() of the item.
                boolean has = menu.playerOf().isCreative()
                        || BuildCrafter.haveItems(menu.playerOf(), cost) >= cost.count();
                lines.add(Component.literal("  " + cost.count() + "x ")
                        .append(BuiltInRegistries.ITEM.get(cost.item()).getDescription())
                        .withStyle(has ? ChatFormatting.GREEN : ChatFormatting.RED));
            }
        }
        if (!build.bonus().isEmpty()) {
            lines.add(Component.translatable("roosters_ratchetguns.tinker.build.bonus")
                    .withStyle(ChatFormatting.GRAY));
            for (StatModifier modifier : build.bonus()) {
                // Each bonus modifier is indented and described through ModuleItem.describe.
                lines.add(Component.literal("  ").append(ModuleItem.describe(modifier)));
            }
        }
        graphics.renderComponentTooltip(this.font, lines, mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button (0) selects a build. Other buttons fall through to normal slot
        // handling.
        int index = button == 0 ? buildAt(mouseX, mouseY) : -1;
        // The null checks avoid a click with no game mode. Returning true consumes the click so
        // the slots underneath never see it. The value sent is the index into
        // BuildRegistry.sortedIds().
        if (index >= 0 && minecraft != null && minecraft.gameMode != null) {
            // The click only sends the chosen build index to the server.
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, index);
            minecraft.getSoundManager().play(
                    SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0f));
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // The scroll area is anything right of the left panel and below the list top. Wheel up
        // (positive scrollY) moves toward the start. signum makes each event move exactly one row,
        // whatever its magnitude.
        if (showBuilds && menu.hasGun()
                && mouseX >= leftPos + TinkerMenu.PANEL_WIDTH + GAP && mouseY >= topPos + LIST_TOP) {
            scroll = Math.max(0, scroll - (int) Math.signum(scrollY));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Both panels are built from regions of the stock chest art (see panel helper);
        // every slot gets the stock slot sprite.
        panel(graphics, leftPos, topPos, TinkerMenu.PANEL_WIDTH, ART_HEIGHT);
        // The stats panel starts PANEL_WIDTH + GAP to the right of the left panel.
        panel(graphics, leftPos + TinkerMenu.PANEL_WIDTH + GAP, topPos, STATS_WIDTH, ART_HEIGHT);
        // Inactive module slots render as ghosts.
        for (Slot slot : menu.slots) {
            // An inactive module slot is drawn at 35% alpha. The colour is reset right after so
            // later draws are not faded. The sprite is offset by -1 because slot x/y marks the
            // item's position inside the 18 px frame.
            boolean ghost = slot instanceof TinkerMenu.ModuleSlot && !slot.isActive();
            if (ghost) graphics.setColor(1, 1, 1, 0.35f);
            graphics.blitSprite(SLOT_SPRITE, leftPos + slot.x - 1, topPos + slot.y - 1, 18, 18);
            if (ghost) graphics.setColor(1, 1, 1, 1);
        }
    }

    /** Panel border thickness. */
    private static final int BORDER = 3;

    /**
     * A stock-art panel with borders on every edge: the corners are the
     * vanilla art's corner patches, the edges are one-pixel strips of the
     * vanilla edges stretched along the panel, and the body is tiled fill.
     */
    private static void panel(GuiGraphics graphics, int x, int y, int w, int h) {
        // The body is inset by BORDER on every side, so the edges and corners drawn afterwards
        // cover its rim.
        fillBody(graphics, x + BORDER, y + BORDER, x + w - BORDER, y + h - BORDER);
        // Each edge stretches a 1x3 or 3x1 strip of the source art along w - 7 or h - 7 pixels.
        // The corners are drawn after the edges so they overwrite the strip ends.
        graphics.blit(PANEL_TEXTURE, x + 4, y, w - 7, BORDER, 4, 0, 1, 3, 256, 256);             // top
        graphics.blit(PANEL_TEXTURE, x + BORDER, y + h - BORDER, w - 7, BORDER, 3, 219, 1, 3, 256, 256); // bottom
        graphics.blit(PANEL_TEXTURE, x, y + 4, BORDER, h - 7, 0, 4, 3, 1, 256, 256);             // left
        graphics.blit(PANEL_TEXTURE, x + w - BORDER, y + BORDER, BORDER, h - 7, 173, 3, 3, 1, 256, 256); // right
        // This overload assumes a 256x256 texture and copies a fixed-size patch, here a 4x4
        // top-left corner.
        graphics.blit(PANEL_TEXTURE, x, y, 0, 0, 4, 4);
        graphics.blit(PANEL_TEXTURE, x + w - BORDER, y, 173, 0, 3, 3);
        graphics.blit(PANEL_TEXTURE, x, y + h - BORDER, 0, 219, 3, 3);
        // The bottom-right corner is a 4x4 patch taken from (172, 218) and placed flush with the
        // panel's lower-right edge.
        graphics.blit(PANEL_TEXTURE, x + w - 4, y + h - 4, 172, 218, 4, 4);
    }

    /** Tiles the fill patch over a region, edge tiles clipped to fit. */
    private static void fillBody(GuiGraphics graphics, int x0, int y0, int x1, int y1) {
        // Tiles the 160x14 patch over the region. For a 221 px panel the body is 215 px tall,
        // which gives 15 full rows plus one 5 px row. A 156 px wide panel has a 150 px body,
        // covered by one clipped tile.
        for (int y = y0; y < y1; y += BODY_H) {
            int h = Math.min(BODY_H, y1 - y);
            for (int x = x0; x < x1; x += BODY_W) {
                int w = Math.min(BODY_W, x1 - x);
                graphics.blit(PANEL_TEXTURE, x, y, w, h, BODY_U, BODY_V, w, h, 256, 256);
            }
        }
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Titles are drawn without shadow in the dark TEXT colour.
        graphics.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, TEXT, false);
        graphics.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, TEXT, false);
        // Draws one category caption per TinkerMenu.ROWS entry, 18 px apart starting at y = 23, so
        // row 2 lands at y = 59.
        for (int row = 0; row < TinkerMenu.ROWS.length; row++) {
            ModuleCategory category = TinkerMenu.ROWS[row];
            graphics.drawString(this.font, Component.translatable(
                            "roosters_ratchetguns.category." + category.getSerializedName()),
                    8, 18 + row * 18 + 5, TEXT, false);
        }
        // Gun-slot caption.
        graphics.drawString(this.font, Component.translatable("roosters_ratchetguns.tinker.gun"),
                146, 47, TEXT, false);
        // The status line is drawn before the right panel, in the left panel's coordinates.
        renderMessage(graphics);
        // Right panel: builds list or stats.
        if (showBuilds) renderBuilds(graphics, 180, mouseX, mouseY);
        else renderStats(graphics, 180);
    }

    /** The stat panel, with deltas against the base profile. */
    private void renderStats(GuiGraphics graphics, int panelX) {
        int x = panelX + 8;
        graphics.drawString(this.font, Component.translatable("roosters_ratchetguns.tinker.stats"),
                x, 6, TEXT, false);
        if (!menu.hasGun()) {
            graphics.drawString(this.font, Component.translatable("roosters_ratchetguns.tinker.insert"),
                    x, 20, TEXT, false);
            return;
        }
        // Stats come from the gun stack's resolved profile. Its release mode and trail feed the
        // header row.
        ResolvedProfile resolved = RatchetgunItem.resolvedOf(menu.gunStack());
        int y = 17;
        // Mode on its own row under the title, with the trail colours beside it.
        graphics.drawString(this.font, Component.translatable(
                "roosters_ratchetguns.tooltip.mode",
                Component.translatable("roosters_ratchetguns.mode."
                        + resolved.release().mode().getSerializedName())), x, y, TEXT, false);
        // The two swatches span 21 px (10 + 1 + 10) and are right-aligned with an 8 px margin. A
        // gun without a trail shows TrailStyle.DEFAULT.
        swatches(graphics, panelX + STATS_WIDTH - 8 - 22, y - 1, resolved.trail()
                .orElse(TrailStyle.DEFAULT));
        y += LINE;
        // The baseline is the base profile resolved with no modules, or GunProfile.DEFAULT when no
        // base is registered. Deltas therefore show what the installed modules change.
        GunProfile base =
                ModuleRegistry.base() == null
                        ? GunProfile.DEFAULT
                        : ProfileResolver
                        .resolve(ModuleRegistry.base(), List.of()).profile();
        Map<StatKey, Float> before = base.toStats();
        Map<StatKey, Float> after = resolved.profile().toStats();
        // Every StatKey gets a row, and a stat missing from either map counts as 0. The 0.0001
        // threshold hides float noise. For example, a change from 1.5 to 1.75 shows "1.50 → 1.75".
        for (StatKey stat : StatKey.values()) {
            float from = before.getOrDefault(stat, 0.0f);
            float to = after.getOrDefault(stat, 0.0f);
            boolean changed = Math.abs(to - from) >= 0.0001f;
            graphics.drawString(this.font, Component.translatable(stat.translationKey()), x, y, TEXT, false);
            String value = changed
                    ? format(stat, from) + " → " + format(stat, to)
                    : format(stat, to);
            // Right-aligned so the deltas stack at the panel edge.
            graphics.drawString(this.font, value,
                    panelX + STATS_WIDTH - 8 - this.font.width(value), y,
                    valueColor(stat, from, to, changed), false);
            y += LINE;
        }
    }

    /**
     * The trail's outer and core colours as two bordered swatches side by side.
     */
    private void swatches(GuiGraphics graphics, int x, int y, TrailStyle trail) {
        // The trail colours are ORed with full alpha so that RGB-only values render opaque.
        swatch(graphics, x, y, 0xFF000000 | trail.outer());
        swatch(graphics, x + 11, y, 0xFF000000 | trail.core());
    }

    private static void swatch(GuiGraphics graphics, int x, int y, int color) {
        // A 10x10 dark square, then an 8x8 colour fill that leaves a 1 px border.
        graphics.fill(x, y, x + 10, y + 10, SLOT_EDGE_DARK);
        graphics.fill(x + 1, y + 1, x + 9, y + 9, color);
    }

    private static int valueColor(StatKey stat, float from, float to,
                                  boolean changed) {
        // Unchanged values keep TEXT. Otherwise the GREEN or RED verdict from
        // ModuleItem.deltaColor is mapped to BETTER or WORSE, and any other verdict falls back to
        // TEXT.
        if (!changed) return TEXT;
        ChatFormatting verdict =
                ModuleItem.deltaColor(stat, from, to);
        return verdict == ChatFormatting.GREEN ? BETTER
                : verdict == ChatFormatting.RED ? WORSE : TEXT;
    }

    private static String format(StatKey stat, float value) {
        // Whole-number stats, and values that are already integral, print rounded with no
        // decimals: 3.0 gives "3", and 2.6 on a whole stat gives "3". Other values print with two
        // decimals, so 2.5 gives "2.50".
        if (stat.isWhole() || value == Math.rint(value)) {
            return String.valueOf((int) Math.rint(value));
        }
        return String.format("%.2f", value);
    }

    /**
     * The status line: either the reason a module can't be installed (while
     * holding one over a module slot) or why the gun's loadout is invalid.
     */
    private void renderMessage(GuiGraphics graphics) {
        String problem = null;
        ItemStack carried = menu.getCarried();
        // A module held over a module slot takes priority: the install errors for that slot and
        // category are checked. Otherwise the gun's current loadout is checked. Only the first
        // error is shown either way.
        if (hoveredSlot instanceof TinkerMenu.ModuleSlot socket && ModuleItem.idOf(carried) != null) {
            List<String> errors = menu.installErrors(socket.getContainerSlot(), socket.category, carried);
            problem = errors.isEmpty() ? null : errors.get(0);
        } else if (menu.hasGun()) {
            List<String> errors = GunConfigurator.resolve(
                    GunConfigurator.modulesOf(menu.gunStack())).errors();
            // Loadout errors get a prefix saying the gun falls back to base stats.
            problem = errors.isEmpty() ? null : "Loadout invalid, using base stats: " + errors.get(0);
        }
        if (problem != null) {
            // The message is cut to 160 px of text and drawn in WORSE colour at (8, 119).
            String line = this.font.plainSubstrByWidth(problem, 160);
            graphics.drawString(this.font, line, 8, 119, WORSE, false);
        }
    }

}
