/*
 * Shows the groups ReplenishPlanner built and turns them into a crafting order. The screen keeps
 * its own copy of the groups and replaces a group whenever its recipe is cycled. Each choice is
 * reported back through ReplenishTree, so later builds keep it. On send, order turns every group
 * that has a recipe into ingredient stacks and a crafting entry, the tree sends the result to the
 * typed address, and the parent screen is restored. init and render both place rows with top, so
 * buttons and text line up.
 */
package io.github.velrorio.create_cyber_goggles.content.replenish;

import com.simibubi.create.content.logistics.BigItemStack;
import com.simibubi.create.content.logistics.packager.InventorySummary;
import com.simibubi.create.content.logistics.stockTicker.PackageOrderWithCrafts;
import com.simibubi.create.content.logistics.stockTicker.PackageOrderWithCrafts.CraftingEntry;
import com.simibubi.create.foundation.gui.AllIcons;
import com.simibubi.create.foundation.gui.widget.IconButton;

import io.github.velrorio.create_cyber_goggles.foundation.lang.CCGLang;
import io.github.velrorio.create_cyber_goggles.foundation.util.ClientUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;

import org.jetbrains.annotations.Nullable;

/**
 * One row per group: the item, how many are missing and the chosen recipe, with a button that
 * switches to the next recipe when there are several. Send orders what every chosen recipe takes to
 * the address typed below, with a craft per group, and returns to the ticker, as back does.
 */
public class ReplenishScreen extends Screen {
    /**
     * The height of one row in pixels; the title, each group and the address line each take one
     * row.
     */
    private static final int ROW_HEIGHT = 20;

    private final Screen parent;
    private final ReplenishTree tree;
    private final List<ReplenishGroup> groups;
    private @Nullable EditBox address;

    public ReplenishScreen(Screen parent, ReplenishTree tree, List<ReplenishGroup> groups) {
        super(CCGLang.translateDirect("gui.autoReplenish.title"));
        this.parent = parent;
        this.tree = tree;
        // Copied so that nextRecipe can replace rows without changing the caller's list.
        this.groups = new ArrayList<>(groups);
    }

    @Override
    protected void init() {
        // The left edge of a block centred on the screen, 110 pixels left of the middle; render
        // uses the same value.
        int left = f_96543_ / 2 - 110;
        for (int i = 0; i < groups.size(); i++) {
            // A copy of the index that the lambda can capture.
            int row = i;
            // A group with one recipe or none gets no cycle button.
            if (groups.get(row).recipes().size() > 1)
                m_142416_(new IconButton(left + 202, top(row), AllIcons.I_REFRESH).withCallback(() -> nextRecipe(row)));
        }
        // top(groups.size()) is the row just after the last group, and 4 pixels more leave a gap
        // above the address box.
        int bottom = top(groups.size()) + 4;
        // Rebuilt on resize, so the typed address is carried over.
        String typed = address == null ? "" : address.m_94155_();
        address = m_142416_(new EditBox(ClientUtil.mc.f_91062_, left, bottom, 160, 18, Component.m_237113_("")));
        address.m_94144_(typed);
        m_142416_(new IconButton(left + 166, bottom, AllIcons.I_CONFIRM).withCallback(this::send));
        m_142416_(new IconButton(left + 202, bottom, AllIcons.I_MTD_LEFT).withCallback(this::onClose));
    }

    private void nextRecipe(int row) {
        ReplenishGroup group = groups.get(row);
        List<Recipe<?>> recipes = group.recipes();
        // Moves to the next recipe and wraps around: with 3 recipes and index 2 chosen, (2 + 1) %
        // 3 picks index 0.
        Recipe<?> next = recipes.get((recipes.indexOf(group.recipe()) + 1) % recipes.size());
        tree.ccg$setRecipeChoice(group.item(), next.m_6423_());
        // The record cannot change, so the row is replaced with a new group that holds the next
        // recipe.
        groups.set(row, new ReplenishGroup(group.item(), group.missing(), recipes, next));
    }

    private void send() {
        // init sets address, and init runs before any button can call this.
        tree.ccg$sendOrder(order(), address.m_94155_());
        onClose();
    }

    /**
     * Each chosen recipe runs often enough to make the missing count. Of an ingredient's
     * alternatives, the one the stock holds most of is ordered.
     */
    private PackageOrderWithCrafts order() {
        InventorySummary stock = tree.ccg$summary();
        RegistryAccess access = ClientUtil.mc.f_91073_.m_9598_();
        Map<Item, BigItemStack> stacks = new LinkedHashMap<>();
        List<CraftingEntry> crafts = new ArrayList<>();
        for (ReplenishGroup group : groups) {
            // Groups that have no recipe are left out of the order.
            if (group.recipe() == null) continue;
            int made = group.recipe().m_8043_(access).m_41613_();
            // Ceiling division: 10 missing with a recipe making 4 runs 3 times and makes 12.
            int times = (group.missing() + made - 1) / made;
            List<BigItemStack> pattern = new ArrayList<>();
            for (Ingredient ingredient : group.recipe().m_7527_()) {
                // Of the ingredient's item options, the one with the highest stock count is
                // picked; an ingredient with no options gives an empty pick.
                Optional<ItemStack> pick = Arrays.stream(ingredient.m_43908_()).max(Comparator.comparingInt(stock::getCountOf));
                // An empty slot of a shaped recipe takes nothing.
                if (pick.isEmpty()) continue;
                // The pattern lists one of each picked item per craft, in the recipe's ingredient
                // order.
                pattern.add(new BigItemStack(pick.get(), 1));
                // Totals merge by item across all groups: an item used in two slots of a recipe
                // run 3 times adds 6.
                stacks.computeIfAbsent(pick.get().m_41720_(), item -> new BigItemStack(pick.get(), 0)).count += times;
            }
            crafts.add(new CraftingEntry(pattern, times));
        }
        // The stacks keep their first-use order from the LinkedHashMap.
        return new PackageOrderWithCrafts(new ArrayList<>(stacks.values()), crafts);
    }

    @Override
    public void onClose() {
        // Makes the parent the current screen again instead of closing to the game.
        ClientUtil.mc.m_91152_(parent);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
        int left = f_96543_ / 2 - 110;
        graphics.m_280430_(ClientUtil.mc.f_91062_, title, left, top(-1) + 6, 0xFFFFFF);
        for (int i = 0; i < groups.size(); i++) {
            ReplenishGroup group = groups.get(i);
            // The row shows the recipe's id, or "-" when no recipe makes the item.
            String recipe = group.recipe() == null ? "-" : group.recipe().m_6423_().toString();
            graphics.m_280430_(ClientUtil.mc.f_91062_, group.item().m_41466_(), left, top(i) + 5, 0xFFFFFF);
            graphics.m_280430_(ClientUtil.mc.f_91062_, Component.m_237113_("x" + group.missing() + "  " + recipe), left + 110, top(i) + 5, 0xA0A0A0);
        }
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    // Rows are centred in the window, with room for the title above and the address below.
    private int top(int row) {
        // With a height of 240 and 3 groups, the block's top is 120 - 5 * 20 / 2 = 70. The title
        // row (-1) is at 70, group 0 at 90, and the address row at 150, which init moves to 154.
        return f_96544_ / 2 - (groups.size() + 2) * ROW_HEIGHT / 2 + (row + 1) * ROW_HEIGHT;
    }
}
