/*
 * Wraps GuiGraphics.renderTooltipInternal so that, when the tooltip has components, Forge's
 * RenderTooltipEvent.Pre is built first and passed to ItemTooltip.renderTooltipPre. The mixin is
 * gated by MixinCondition on Mods.obscure_tooltips.
 */
package io.github.velrorio.create_cyber_goggles.mixin.compact.obscureTooltips;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import io.github.velrorio.create_cyber_goggles.content.goggles.tooltip.ItemTooltip;
import io.github.velrorio.create_cyber_goggles.foundation.util.Mods;
import io.github.velrorio.create_cyber_goggles.foundation.util.Self;
import io.github.velrorio.create_cyber_goggles.mixin.MixinCondition;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.client.event.RenderTooltipEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@MixinCondition(require = Mods.obscure_tooltips)
@Mixin(GuiGraphics.class)
public abstract class GuiGraphicsMixin implements Self<GuiGraphics> {
	/**
	 * remap = false makes the shadow bind to the field by this exact name; it is the item stack
	 * handed to the Forge hook.
	 */
	@Shadow(remap = false)
	private ItemStack tooltipStack;

	/**
	 * WrapMethod wraps the whole method body, so this code runs before every tooltip render.
	 */
	@WrapMethod(method = {"renderTooltipInternal"})
	public void render(Font font, List<ClientTooltipComponent> components, int mouseX, int mouseY,
			ClientTooltipPositioner tooltipPositioner, Operation<Void> original) {
		// With an empty list the hook and ItemTooltip are skipped, but the original still runs.
		if (!components.isEmpty()) {
			// Besides the stack, mouse position, components, font and positioner, the hook is
			// given the GuiGraphics itself and two values read from it.
			RenderTooltipEvent.Pre preEvent = ForgeHooksClient.onRenderTooltipPre(tooltipStack, thiz(), mouseX, mouseY, thiz().m_280182_(),
					thiz().m_280206_(), components, font, tooltipPositioner);
			ItemTooltip.renderTooltipPre(preEvent);
		}
		// The original is called on every path with the arguments as received, so nothing the
		// event returns is used to change or stop the render.
		original.call(font, components, mouseX, mouseY, tooltipPositioner);
	}
}
