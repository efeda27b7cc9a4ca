// Stand-in for Obscure Tooltips' takeover of tooltip drawing, not the real mod: it draws every tooltip its own way
// (that drawing is not rebuilt here), so Minecraft's own tooltip code, and with it Forge's tooltip pre event,
// never runs.
package com.obscuria.tooltips.mixin;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GuiGraphics.class)
public abstract class GuiGraphicsMixin {
    @Inject(method = "renderTooltipInternal", at = @At("HEAD"), cancellable = true)
    private void obscure_tooltips$renderTooltip(Font font, List<ClientTooltipComponent> components, int x, int y,
                                                ClientTooltipPositioner positioner, CallbackInfo ci) {
        // Cancelling at the head leaves no tooltip drawn at all in this stub, whereas the real mod
        // draws its own.
        ci.cancel();
    }
}
