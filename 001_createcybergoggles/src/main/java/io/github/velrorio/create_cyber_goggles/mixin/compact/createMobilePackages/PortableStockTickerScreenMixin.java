/*
 * Adds clipboard-driven replenishment to the portable stock ticker screen. At the end of init, if
 * ReplenishPlanner finds a clipboard on the player, a one-shot schematic fill is marked pending.
 * If autoReplenishStock is also on, a button is added that opens ReplenishScreen. Each container
 * tick checks the pending flag and, once stock has arrived, replaces itemsToOrder with the
 * clipboard's schematic orders. The ReplenishTree methods give ReplenishScreen the stock summary,
 * recipe choices and order sending through the mobile-packages packet channel.
 */
package io.github.velrorio.create_cyber_goggles.mixin.compact.createMobilePackages;

import com.mojang.logging.LogUtils;
import com.simibubi.create.content.logistics.BigItemStack;
import com.simibubi.create.content.logistics.packager.InventorySummary;
import com.simibubi.create.content.logistics.stockTicker.PackageOrderWithCrafts;
import com.simibubi.create.foundation.gui.AllIcons;
import com.simibubi.create.foundation.gui.menu.AbstractSimiContainerScreen;
import com.simibubi.create.foundation.gui.widget.IconButton;

import de.theidler.create_mobile_packages.index.CMPPackets;
import de.theidler.create_mobile_packages.items.portable_stock_ticker.PortableStockTickerMenu;
import de.theidler.create_mobile_packages.items.portable_stock_ticker.PortableStockTickerScreen;
import de.theidler.create_mobile_packages.items.portable_stock_ticker.SendPackage;

import io.github.velrorio.create_cyber_goggles.CCG;
import io.github.velrorio.create_cyber_goggles.content.replenish.ReplenishGroup;
import io.github.velrorio.create_cyber_goggles.content.replenish.ReplenishPlanner;
import io.github.velrorio.create_cyber_goggles.content.replenish.ReplenishScreen;
import io.github.velrorio.create_cyber_goggles.content.replenish.ReplenishTree;
import io.github.velrorio.create_cyber_goggles.foundation.lang.CCGLang;
import io.github.velrorio.create_cyber_goggles.foundation.util.ClientUtil;
import io.github.velrorio.create_cyber_goggles.foundation.util.Mods;
import io.github.velrorio.create_cyber_goggles.foundation.util.Self;
import io.github.velrorio.create_cyber_goggles.mixin.MixinCondition;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;

import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.zznty.create_factory_abstractions.generic.support.BigGenericStack;
import ru.zznty.create_factory_abstractions.generic.support.GenericOrder;

@MixinCondition(require = {Mods.create_mobile_packages, Mods.create_factory_abstractions})
@Pseudo
@Mixin(PortableStockTickerScreen.class)
public abstract class PortableStockTickerScreenMixin
        extends AbstractSimiContainerScreen<PortableStockTickerMenu>
        implements Self<PortableStockTickerScreen>, ReplenishTree {

    @Unique
    private static final Logger CCG$LOGGER = LogUtils.getLogger();

    // Set in init only when a clipboard exists and cleared on the first tick that gets past the
    // stock check, so each init fills the order list at most once.
    @Unique
    private boolean ccg$schematicPending;

    public PortableStockTickerScreenMixin(PortableStockTickerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Inject(method = "init", at = @At("TAIL"))
    private void portableReplenishInit(CallbackInfo ci) {
        // Without a clipboard, neither the pending fill nor the button is set up.
        if (ReplenishPlanner.clipboardOf(ClientUtil.mc.f_91074_) == null) return;
        ccg$schematicPending = true;
        // The pending flag is set before this check, so the schematic fill still runs on tick when
        // the button is turned off in config.
        if (!CCG.config.misc.autoReplenishStock) return;
        IconButton btn = new IconButton(f_97735_ + f_97726_ - 10, f_97736_ + 20, AllIcons.I_ADD);
        btn.withCallback(() -> {
            // Groups are built on click, not in init, so they reflect the stock and clipboard at
            // the moment the button is pressed.
            List<ReplenishGroup> groups = ccg$buildGroups();
            CCG$LOGGER.info("AutoReplenish opened with {} groups", groups.size());
            // The screen is passed twice: as the PortableStockTickerScreen through thiz() and as
            // the ReplenishTree through this.
            ClientUtil.mc.m_91152_(new ReplenishScreen(thiz(), this, groups));
        });
        btn.setToolTip(CCGLang.translateDirect("gui.autoReplenish.title"));
        m_142416_(btn);
    }

    @Override
    @Unique
    public List<ReplenishGroup> ccg$buildGroups() {
        // The clipboard is looked up again on every call rather than taken from init.
        return ReplenishPlanner.build(ReplenishPlanner.clipboardOf(ClientUtil.mc.f_91074_), ccg$summary());
    }

    @Override
    @Unique
    public void ccg$setRecipeChoice(Item output, ResourceLocation recipeId) {
        ReplenishPlanner.setRecipeChoice(output, recipeId);
    }

    @Override
    @Unique
    public InventorySummary ccg$summary() {
        return thiz().stockSnapshot().asSummary();
    }

    @Override
    @Unique
    public void ccg$sendOrder(PackageOrderWithCrafts order, String address) {
        // The order is wrapped with GenericOrder.of and sent to the server with the given address
        // and a false flag.
        CMPPackets.getChannel().sendToServer(
                new SendPackage(GenericOrder.of(order), address, false)
        );
    }

    @Inject(method = "containerTick", at = @At("TAIL"))
    private void applySchematicOrder(CallbackInfo ci) {
        if (!ccg$schematicPending) return;
        InventorySummary summary = ccg$summary();
        // Wait until the stock snapshot has been received
        if (summary != null && summary.isEmpty()) return;
        // Only an empty, non-null summary defers the fill; a null summary falls through and is
        // handed to schematicOrders as is. The flag is cleared before orders are computed, so an
        // empty result is not retried on later ticks.
        ccg$schematicPending = false;
        List<BigItemStack> orders = ReplenishPlanner.schematicOrders(
                ReplenishPlanner.clipboardOf(ClientUtil.mc.f_91074_), summary);
        // If there are no orders, the order list the user already has is left untouched.
        if (orders.isEmpty()) return;
        // The list is cleared, then refilled, so the whole list is replaced; each BigItemStack is
        // converted with BigGenericStack::of.
        thiz().itemsToOrder.clear();
        thiz().itemsToOrder.addAll(orders.stream().map(BigGenericStack::of).toList());
        CCG$LOGGER.info("Schematic: filled {} order entries from clipboard", orders.size());
    }
}
