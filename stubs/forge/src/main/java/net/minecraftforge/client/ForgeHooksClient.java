// Stand-in for net.minecraftforge.client.ForgeHooksClient, not the real class: the client hooks Forge's
// patches into Minecraft call.
package net.minecraftforge.client;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.common.MinecraftForge;

import org.jetbrains.annotations.NotNull;

public class ForgeHooksClient {
    /** Posts the tooltip pre event on the game bus and hands it back. */
    public static RenderTooltipEvent.Pre onRenderTooltipPre(@NotNull ItemStack stack, GuiGraphics graphics, int x, int y,
                                                            int screenWidth, int screenHeight,
                                                            @NotNull List<ClientTooltipComponent> components,
                                                            @NotNull Font fallbackFont,
                                                            @NotNull ClientTooltipPositioner positioner) {
        // Drops the screen size, components, font and positioner, which Forge's Pre event carries
        // and lets listeners read.
        RenderTooltipEvent.Pre event = new RenderTooltipEvent.Pre(stack, graphics, x, y);
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }
}
