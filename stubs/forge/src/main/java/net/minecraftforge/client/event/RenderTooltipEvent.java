// Stand-in for net.minecraftforge.client.event.RenderTooltipEvent, not the real class: posted on the game bus
// while a tooltip is drawn.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public abstract class RenderTooltipEvent extends Event {
    protected final ItemStack itemStack;
    protected final GuiGraphics graphics;
    protected final int x;
    protected final int y;

    protected RenderTooltipEvent(ItemStack itemStack, GuiGraphics graphics, int x, int y) {
        this.itemStack = itemStack;
        this.graphics = graphics;
        this.x = x;
        this.y = y;
    }

    /** The stack the tooltip is for; empty when it is for no item. */
    public ItemStack getItemStack() {
        return itemStack;
    }

    public GuiGraphics getGraphics() {
        return graphics;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /** Before the tooltip is drawn. */
    public static class Pre extends RenderTooltipEvent {
        /**
         * Unlike Forge's Pre, this one cannot be cancelled and has no setters for the position or
         * font.
         */
        public Pre(ItemStack stack, GuiGraphics graphics, int x, int y) {
            super(stack, graphics, x, y);
        }
    }
}
