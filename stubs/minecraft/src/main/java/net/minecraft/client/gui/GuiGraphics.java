// Stand-in for net.minecraft.client.gui.GuiGraphics, not the real class: draws into a BufferedImage. GUI
// coordinates pass through the pose (translate, scale) and the GUI scale; the shader colour multiplies every
// draw; scissors nest (each one cut by its parent) and are not moved by the pose. Draws land in call order
// (z is not used: no depth test). Tooltips follow Forge's patched class (tooltipStack, the tooltip pre event).
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Optional;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private static final java.awt.Font GLYPHS = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9);
    private static final java.awt.Font ITALIC_GLYPHS = GLYPHS.deriveFont(java.awt.Font.ITALIC);
    /** Whether AWT can draw glyphs here (it needs system fonts); without them each glyph is a filled cell. */
    private static volatile Boolean glyphs;
    /** Forge's ForgeHooksClient.onRenderTooltipPre when Forge is on the class path (found by name: Forge sits above this). */
    private static final Method TOOLTIP_PRE = tooltipHook();
    /** Right of and above the mouse, moved inside the screen. */
    private static final ClientTooltipPositioner DEFAULT_POSITIONER = (screenWidth, screenHeight, mouseX, mouseY, width, height) ->
            new Point(mouseX + 12 + width + 4 > screenWidth ? Math.max(4, mouseX - 16 - width) : mouseX + 12,
                    Math.max(4, Math.min(mouseY - 12, screenHeight - height - 4)));

    private final BufferedImage image;
    private final Graphics2D g;
    private final float guiScale;
    private final PoseStack pose = new PoseStack();
    private final Deque<Rectangle> scissors = new ArrayDeque<>();
    private final List<DrawnText> drawnText = new ArrayList<>();
    /** The stack the tooltip being drawn is for (Forge); empty otherwise. */
    private ItemStack tooltipStack = ItemStack.f_41583_;

    /** Stand-in constructor: draws into the image, GUI coordinates times guiScale giving pixels. */
    public GuiGraphics(BufferedImage image, float guiScale) {
        this.image = image;
        this.g = image.createGraphics();
        this.guiScale = guiScale;
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
    }

    public PoseStack pose() {
        return pose;
    }

    /** guiWidth: the GUI width the image holds. */
    public int m_280182_() {
        return (int) Math.ceil(image.getWidth() / guiScale);
    }

    /** guiHeight: the GUI height the image holds. */
    public int m_280206_() {
        return (int) Math.ceil(image.getHeight() / guiScale);
    }

    /**
     * Stand-in record for tests: one entry per drawString, in call order, with the plain text and its box in
     * GUI coordinates after the pose (where a mouse would hit it). Scissors do not remove entries.
     */
    public List<DrawnText> drawnText() {
        return Collections.unmodifiableList(drawnText);
    }

    public record DrawnText(String text, int x, int y, int width) {
    }

    /** Draws go straight into the image, so there is nothing to flush. */
    public void flush() {
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        Graphics2D g = prepare();
        g.setColor(color(color));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** A vertical gradient from the top colour to the bottom one. */
    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        Graphics2D g = prepare();
        g.setPaint(new GradientPaint(0, y1, color(colorFrom), 0, y2, color(colorTo)));
        g.fillRect(x1, y1, x2 - x1, y2 - y1);
        g.setPaint(null);
    }

    /** The GUI sprite stretched over the box. */
    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
        // The sprite's scaling metadata is not read, so every sprite is stretched. The game tiles
        // or nine-slices sprites whose metadata asks for that.
        BufferedImage image = Minecraft.getInstance().getGuiSprites().getSprite(sprite).contents().image();
        draw(image, x, y, width, height, 0, 0, image.getWidth(), image.getHeight());
    }

    /** The region (u, v, uWidth, vHeight) of a textureWidth x textureHeight texture stretched over the box. */
    public void blit(ResourceLocation texture, int x, int y, int width, int height, float uOffset, float vOffset,
                     int uWidth, int vHeight, int textureWidth, int textureHeight) {
        BufferedImage image = Minecraft.getInstance().getTextureManager().image(texture);
        double sx = image.getWidth() / (double) textureWidth;
        double sy = image.getHeight() / (double) textureHeight;
        draw(image, x, y, width, height, (int) Math.round(uOffset * sx), (int) Math.round(vOffset * sy),
                (int) Math.round((uOffset + uWidth) * sx), (int) Math.round((vOffset + vHeight) * sy));
    }

    /**
     * Draws the text left to right from (x, y), each character in its style's colour (else the given one);
     * returns the x after it. As the game's font does, an alpha below 4 counts as opaque.
     */
    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getVisualOrderText(), x, y, color, dropShadow);
    }

    /** drawString with a shadow. */
    public int m_280430_(Font font, Component text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        if (dropShadow) drawChars(text, x + 1, y + 1, color, true);
        int end = drawChars(text, x, y, color, false);
        StringBuilder plain = new StringBuilder();
        text.accept((index, style, codePoint) -> {
            plain.appendCodePoint(codePoint);
            return true;
        });
        AffineTransform transform = pose.transform();
        Point2D at = transform.transform(new Point2D.Double(x, y), null);
        drawnText.add(new DrawnText(plain.toString(), (int) Math.round(at.getX()), (int) Math.round(at.getY()),
                (int) Math.round((end - x) * transform.getScaleX())));
        return dropShadow ? end + 1 : end;
    }

    /** Forge: a tooltip of text lines for a stack, at the mouse. */
    public void renderComponentTooltip(Font font, List<? extends FormattedText> lines, int mouseX, int mouseY,
                                       ItemStack stack) {
        tooltipStack = stack;
        List<ClientTooltipComponent> components = new ArrayList<>();
        // Each line goes straight in as a text component. Forge's class gathers the lines through
        // ForgeHooksClient.gatherTooltipComponents instead, which fires the gather-components
        // event and wraps long lines to the screen.
        for (FormattedText line : lines) components.add(ClientTooltipComponent.create(sequence(line)));
        renderTooltipInternal(font, components, mouseX, mouseY, DEFAULT_POSITIONER);
        tooltipStack = ItemStack.f_41583_;
    }

    /** Draws a tooltip box with its lines; with Forge present the tooltip pre event goes first, as in Forge. */
    private void renderTooltipInternal(Font font, List<ClientTooltipComponent> components, int mouseX, int mouseY,
                                       ClientTooltipPositioner positioner) {
        if (components.isEmpty()) return;
        if (TOOLTIP_PRE != null) {
            try {
                // The value the hook returns is ignored here. A cancelled event still draws, and a
                // font or position the event changes is not used. Forge returns on cancel and
                // draws with the event's values.
                TOOLTIP_PRE.invoke(null, tooltipStack, this, mouseX, mouseY, m_280182_(), m_280206_(), components, font,
                        positioner);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        int width = 0;
        int height = components.size() == 1 ? -2 : 0;
        for (ClientTooltipComponent component : components) {
            width = Math.max(width, component.getWidth(font));
            height += component.getHeight();
        }
        Point at = positioner.positionTooltip(m_280182_(), m_280206_(), mouseX, mouseY, width, height);
        pose.pushPose();
        pose.translate(0f, 0f, 400f);
        // This draws a flat box with one line above and one below. The game's tooltip background
        // is more elaborate, with a gradient border.
        fill(at.x - 3, at.y - 3, at.x + width + 3, at.y + height + 3, 0xF0100010);
        fill(at.x - 3, at.y - 3, at.x + width + 3, at.y - 2, 0x505000FF);
        fill(at.x - 3, at.y + height + 2, at.x + width + 3, at.y + height + 3, 0x505000FF);
        int y = at.y;
        for (int i = 0; i < components.size(); i++) {
            components.get(i).renderText(font, at.x, y, this);
            y += components.get(i).getHeight() + (i == 0 ? 2 : 0);
        }
        pose.popPose();
    }

    /** renderItem: the stand-in knows no item models, so a stack shows as a flat grey square. */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (stack.m_41619_()) return;
        fill(x, y, x + 16, y + 16, 0xFF373737);
        fill(x + 1, y + 1, x + 15, y + 15, 0xFF8B8B8B);
    }

    /** The new scissor is cut by the current one; drawing outside it is dropped. */
    public void enableScissor(int x1, int y1, int x2, int y2) {
        Rectangle box = new Rectangle(Math.round(x1 * guiScale), Math.round(y1 * guiScale),
                Math.round((x2 - x1) * guiScale), Math.round((y2 - y1) * guiScale));
        Rectangle parent = scissors.peek();
        if (parent != null) {
            box = box.intersection(parent);
            if (box.isEmpty()) box = new Rectangle(0, 0, 0, 0);
        }
        scissors.push(box);
    }

    public void disableScissor() {
        // With no scissor enabled, this pops an empty ArrayDeque and throws
        // NoSuchElementException. The game throws IllegalStateException for a scissor stack
        // underflow.
        scissors.pop();
    }

    private int drawChars(FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        Graphics2D g = prepare();
        int[] cursor = {x};
        text.accept((index, style, codePoint) -> {
            int argb = (color & 0xFF000000) | (style.getColor() != null ? style.getColor().getValue() : color & 0xFFFFFF);
            if (shadow) argb = (argb & 0xFF000000) | ((argb & 0xFCFCFC) >> 2);
            glyph(g, codePoint, cursor[0], y, color(argb), style);
            cursor[0] += Font.advance(style);
            return true;
        });
        return cursor[0];
    }

    private static void glyph(Graphics2D g, int codePoint, int x, int y, Color color, Style style) {
        g.setColor(color);
        int advance = Font.advance(style);
        if (!Character.isWhitespace(codePoint)) {
            for (int dx = 0; dx < (style.isBold() ? 2 : 1); dx++) {
                if (glyphs()) {
                    g.setFont(style.isItalic() ? ITALIC_GLYPHS : GLYPHS);
                    g.drawString(new String(Character.toChars(codePoint)), x + dx, y + 7);
                } else {
                    g.fillRect(x + dx, y + 1, 5, 7);
                }
            }
        }
        if (style.isUnderlined()) g.fillRect(x - 1, y + 8, advance, 1);
        if (style.isStrikethrough()) g.fillRect(x - 1, y + 3, advance, 1);
    }

    private static FormattedCharSequence sequence(FormattedText text) {
        if (text instanceof Component component) return component.getVisualOrderText();
        List<int[]> codePoints = new ArrayList<>();
        List<Style> styles = new ArrayList<>();
        text.visit((style, piece) -> {
            piece.codePoints().forEach(cp -> {
                codePoints.add(new int[]{cp});
                styles.add(style);
            });
            return Optional.empty();
        }, Style.EMPTY);
        return sink -> {
            for (int i = 0; i < codePoints.size(); i++) {
                if (!sink.accept(i, styles.get(i), codePoints.get(i)[0])) return false;
            }
            return true;
        };
    }

    private static Method tooltipHook() {
        try {
            return Class.forName("net.minecraftforge.client.ForgeHooksClient", false, GuiGraphics.class.getClassLoader())
                    .getMethod("onRenderTooltipPre", ItemStack.class, GuiGraphics.class, int.class, int.class, int.class,
                            int.class, List.class, Font.class, ClientTooltipPositioner.class);
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }

    private static boolean glyphs() {
        if (glyphs == null) {
            try {
                Graphics2D probe = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB).createGraphics();
                probe.setFont(GLYPHS);
                probe.drawString("A", 0, 7);
                probe.dispose();
                glyphs = true;
            } catch (Throwable t) {
                glyphs = false;
            }
        }
        return glyphs;
    }

    private void draw(BufferedImage image, int x, int y, int width, int height, int u1, int v1, int u2, int v2) {
        float[] shader = RenderSystem.getShaderColor();
        if (shader[0] != 1f || shader[1] != 1f || shader[2] != 1f || shader[3] != 1f) {
            image = new RescaleOp(shader, new float[4], null).filter(image, null);
        }
        prepare().drawImage(image, x, y, x + width, y + height, u1, v1, u2, v2, null);
    }

    /** Sets the clip (in pixels) and the transform (GUI scale, then the pose) for the next draw. */
    private Graphics2D prepare() {
        g.setTransform(new AffineTransform());
        g.setClip(scissors.peek());
        AffineTransform transform = AffineTransform.getScaleInstance(guiScale, guiScale);
        transform.concatenate(pose.transform());
        g.setTransform(transform);
        return g;
    }

    /** An ARGB colour times the shader colour. */
    private static Color color(int argb) {
        float[] shader = RenderSystem.getShaderColor();
        return new Color(channel(argb >> 16, shader[0]), channel(argb >> 8, shader[1]), channel(argb, shader[2]),
                channel(argb >>> 24, shader[3]));
    }

    private static int channel(int value, float factor) {
        return Math.max(0, Math.min(255, Math.round((value & 0xFF) * factor)));
    }
}
