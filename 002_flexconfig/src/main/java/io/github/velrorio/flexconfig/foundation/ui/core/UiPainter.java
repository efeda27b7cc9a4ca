package io.github.velrorio.flexconfig.foundation.ui.core;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.logging.LogUtils;

import io.github.velrorio.flexconfig.foundation.client.ClientUtil;
import io.github.velrorio.flexconfig.foundation.client.MinecraftTextEngine;

import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * UI painter
 */
public class UiPainter {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Shared by every painter. A texture that is missing or fails to decode is cached as empty, so
     * it warns once, is never read again, and image draws nothing for it.
     */
    private static final Map<ResourceLocation, Optional<int[]>> IMAGE_SIZES = new HashMap<>();

    /**
     * Below this multiplied alpha, text is dropped entirely
     */
    private static final int MIN_TEXT_ALPHA = 8;

    private final GuiGraphics gui;

    /**
     * One saved alpha per pushAlpha; popAlpha restores the one beneath.
     */
    private final ArrayDeque<Float> alphaStack = new ArrayDeque<>();
    /**
     * Product of every open pushAlpha factor, applied to colours by col; 1 leaves colours as
     * given.
     */
    private float alpha = 1f;
    /**
     * Product of the pushScale factors, kept so scissorOn can turn canvas coordinates into screen
     * ones.
     */
    private float scale = 1f;
    /**
     * One saved scale per open pushScale; popScale restores the one beneath and ignores calls
     * beyond it.
     */
    private final ArrayDeque<Float> scaleStack = new ArrayDeque<>();

    public UiPainter(GuiGraphics gui) {
        this.gui = gui;
    }

    // ───────────────────────────────────────────────────────────────────────
    // transform stack — every pose push is preceded by a flush so queued geometry keeps the
    // matrix it was drawn under
    // ───────────────────────────────────────────────────────────────────────

    public void pushAlpha(float factor) {
        alphaStack.push(alpha);
        // Factors multiply: 0.5 inside 0.5 gives 0.25. Clamping keeps alpha within 0..1.
        alpha *= Math.clamp(factor, 0f, 1f);
    }

    public void popAlpha() {
        // An unmatched pop leaves alpha unchanged instead of failing.
        if (!alphaStack.isEmpty()) alpha = alphaStack.pop();
    }

    /**
     * Folded through High Contrast, then alpha-multiplied.
     */
    private int col(int argb) {
        int mapped = UiPrefs.highContrastColor(argb);
        // Only the alpha byte is scaled: 0x80FFFFFF at alpha 0.5 gives round(128 × 0.5) = 64, so
        // 0x40FFFFFF. A colour with a zero alpha byte stays invisible.
        int a = Math.round(((mapped >>> 24) & 0xFF) * alpha);
        return (a << 24) | (mapped & 0x00FFFFFF);
    }

    public void pushScale(float factor) {
        flush();
        gui.pose().pushPose();
        scaleStack.push(scale);
        // A factor of 1 still pushes a pose, so every pushScale is matched by exactly one popPose.
        if (factor != 1f) {
            gui.pose().scale(factor, factor, 1f);
            scale *= factor;
        }
    }

    public void popScale() {
        if (scaleStack.isEmpty()) return;
        flush();
        gui.pose().popPose();
        scale = scaleStack.pop();
    }

    /**
     * Moves the origin for everything drawn until {@link #popTranslate()}
     */
    public void pushTranslate(float x, float y) {
        flush();
        gui.pose().pushPose();
        gui.pose().translate(x, y, 0f);
    }

    public void popTranslate() {
        flush();
        gui.pose().popPose();
    }

    /**
     * Lifts everything drawn until {@link #popZ()} above anything drawn before
     */
    public void pushZ(float z) {
        flush();
        gui.pose().pushPose();
        gui.pose().translate(0f, 0f, z);
    }

    public void popZ() {
        flush();
        gui.pose().popPose();
    }

    // ───────────────────────────────────────────────────────────────────────
    // primitives
    // ───────────────────────────────────────────────────────────────────────

    public void rect(UiBounds b, int color) {
        rect(b.x(), b.y(), b.width(), b.height(), color);
    }

    public void rect(int x, int y, int w, int h, int color) {
        // 0.004 × 255 is about 1, so at or below it even an opaque colour keeps at most one alpha
        // step. Zero or negative sizes draw nothing.
        if (w <= 0 || h <= 0 || alpha <= 0.004f) return;
        gui.fill(x, y, x + w, y + h, col(color));
    }

    /**
     * (width, height) of a gui sprite, or null for a null sprite
     */
    public int @Nullable [] spriteSize(@Nullable ResourceLocation sprite) {
        if (sprite == null) return null;
        // For a non-null sprite the size is never null; it comes from the atlas contents.
        SpriteContents contents = ClientUtil.mc.getGuiSprites().getSprite(sprite).contents();
        return new int[]{contents.width(), contents.height()};
    }

    /**
     * (width, height) of a standalone texture, read once and cached
     */
    public int @Nullable [] imageSize(@Nullable ResourceLocation texture) {
        if (texture == null) return null;
        return IMAGE_SIZES.computeIfAbsent(texture, id -> {
            Optional<Resource> resource = ClientUtil.mc.getResourceManager().getResource(id);
            if (resource.isEmpty()) {
                LOGGER.warn("Missing texture {}", id);
                return Optional.empty();
            }
            // try-with-resources closes the stream and the decoded image; only its dimensions are
            // kept.
            try (InputStream stream = resource.get().open(); NativeImage image = NativeImage.read(stream)) {
                return Optional.of(new int[]{image.getWidth(), image.getHeight()});
            } catch (Exception e) {
                LOGGER.warn("Failed to read texture {}", id, e);
                return Optional.empty();
            }
        }).orElse(null);
    }

    public void sprite(@Nullable ResourceLocation sprite, UiBounds b) {
        if (sprite == null || b.width() <= 0 || b.height() <= 0 || alpha <= 0.004f) return;
        // Painter alpha only decides whether this draws; the sprite is not faded. icon tints
        // through the shader colour instead.
        gui.blitSprite(sprite, b.x(), b.y(), b.width(), b.height());
    }

    /**
     * A whole standalone texture stretched into the bounds
     */
    public void image(@Nullable ResourceLocation texture, UiBounds b) {
        if (texture == null || b.width() <= 0 || b.height() <= 0 || alpha <= 0.004f) return;
        int[] size = imageSize(texture);
        if (size == null) return;
        // The source region and the texture size are both the full image, so the whole texture is
        // stretched into the bounds.
        gui.blit(texture, b.x(), b.y(), b.width(), b.height(), 0f, 0f, size[0], size[1], size[0], size[1]);
    }

    public void gradient(UiBounds b, int top, int bottom) {
        if (b.width() <= 0 || b.height() <= 0 || alpha <= 0.004f) return;
        gui.fillGradient(b.x(), b.y(), b.right(), b.bottom(), col(top), col(bottom));
    }

    // ───────────────────────────────────────────────────────────────────────
    // building blocks
    // ───────────────────────────────────────────────────────────────────────

    /**
     * One-pixel outline
     */
    public void border(UiBounds b, int color) {
        border(b.x(), b.y(), b.width(), b.height(), color);
    }

    public void border(int x, int y, int w, int h, int color) {
        // With h of 1 or 2 the side strips get zero or negative height and rect skips them,
        // leaving only the top and bottom lines.
        if (w <= 0 || h <= 0) return;
        rect(x, y, w, 1, color);
        rect(x, y + h - 1, w, 1, color);
        rect(x, y + 1, 1, h - 2, color);
        rect(x + w - 1, y + 1, 1, h - 2, color);
    }

    /**
     * A carved panel: a solid outline, a face inset by one pixel, a highlight rim along the top and
     * both sides, a shine line along the bottom, and a depth slab under the face that disappears
     * when pressed (the panel drops by {@code depth} instead).
     *
     * @param shine lit bottom edge; faded toward the face while pressed
     * @return the face rect, where content paints
     */
    public UiBounds bevel(UiBounds b, int outline, int face, int highlight, int shine,
            int depthColor, int depth, boolean pressed) {
        // Pressing moves the top edge down by depth while the bottom edge stays put.
        int top = pressed ? b.y() + depth : b.y();
        border(b.x(), top, b.width(), b.bottom() - top, outline);

        int fx0 = b.x() + 1, fx1 = b.right() - 1;
        // Example: bounds (0, 0, 20, 16), depth 2. Raised: face x 1..19, y 1..13, slab rows
        // 13..14. Pressed: top 2, face y 3..15, no slab. Both return an 18×12 face.
        int fy0 = top + 1, fy1 = b.bottom() - 1 - (pressed ? 0 : depth);
        // Too small for a rim: fill the inner area with the face colour and skip highlight, shine
        // and slab.
        if (fx1 - fx0 < 2 || fy1 - fy0 < 2) {
            rect(fx0, fy0, fx1 - fx0, b.bottom() - 1 - fy0, face);
            return new UiBounds(fx0, fy0, Math.max(0, fx1 - fx0), Math.max(0, fy1 - fy0));
        }

        // highlight across the top and down both sides, shine across the bottom, then the face.
        // A pressed panel drops the depth slab and softens the shine toward the face.
        rect(fx0, fy0, fx1 - fx0, 1, highlight);
        rect(fx0, fy0 + 1, 1, fy1 - fy0 - 2, highlight);
        rect(fx1 - 1, fy0 + 1, 1, fy1 - fy0 - 2, highlight);
        rect(fx0, fy1 - 1, fx1 - fx0, 1, pressed ? UiTheme.fadeToward(shine, face, 0.55f) : shine);
        // Inset by one on every side so it does not cover the rim drawn above.
        rect(fx0 + 1, fy0 + 1, fx1 - fx0 - 2, fy1 - fy0 - 2, face);
        if (!pressed) rect(fx0, fy1, fx1 - fx0, b.bottom() - 1 - fy1, depthColor);
        return new UiBounds(fx0, fy0, Math.max(0, fx1 - fx0), Math.max(0, fy1 - fy0));
    }

    /**
     * A two-pixel horizontal groove: a dark cut over a lighter line
     */
    public void groove(int x1, int x2, int y) {
        // Fixed colours still go through col, so High Contrast and painter alpha apply. x2 is
        // exclusive.
        rect(x1, y, x2 - x1, 1, UiTheme.SEP);   // the cut, up at the top
        rect(x1, y + 1, x2 - x1, 1, UiTheme.GROOVE_LIGHT); // the lighter line under it
    }

    /**
     * A sunken well: the border colour, an inner fill shaded by {@code light}, and a dark line
     * along the inner top edge.
     */
    public void well(UiBounds b, int borderColor, float light) {
        rect(b, borderColor);
        rect(b.x() + 1, b.y() + 1, b.width() - 2, b.height() - 2, UiTheme.fadeToward(0xFF48494A, 0xFF313233, light));
        // one shade in at the top
        rect(b.x() + 1, b.y() + 1, b.width() - 2, 1, 0xFF242425);
    }

    /**
     * Down-pointing chevron, drawn pixel by pixel
     */
    public void chevron(int x, int y, int argb) {
        // Row i sets pixels at x+i and x+6-i, giving a V 7 pixels wide and 4 rows tall with its
        // tip at (x+3, y+3).
        for (int i = 0; i < 4; i++) {
            rect(x + i, y + i, 1, 1, argb);
            rect(x + 6 - i, y + i, 1, 1, argb);
        }
    }

    // ───────────────────────────────────────────────────────────────────────
    // text
    // ───────────────────────────────────────────────────────────────────────

    public void text(String s, int x, int y, int color) {
        text(UiText.literal(s), x, y, color);
    }

    public void text(String s, int x, int y, int color, boolean shadow) {
        text(UiText.literal(s), x, y, color, shadow);
    }

    public void text(UiText t, int x, int y, int color) {
        text(t, x, y, color, false);
    }

    /**
     * Empty or nearly invisible text is dropped, not drawn
     */
    public void text(UiText t, int x, int y, int color, boolean shadow) {
        if (t == null || t.isEmpty()) return;
        int argb = col(color); // alpha * High Contrast
        // Checked after High Contrast and alpha, so text under an outer pushAlpha vanishes once
        // its alpha byte falls below 8.
        if ((argb >>> 24) < MIN_TEXT_ALPHA) return;
        gui.drawString(ClientUtil.mc.font, MinecraftTextEngine.toComponent(t), x, y, argb, shadow);
    }

    /**
     * Inline emphasis: bold
     */
    public void textEmphasis(String s, int x, int y, int color) {
        text(UiText.literal(s).withStyle(UiStyle.BOLD), x, y, color);
    }

    public void textEmphasis(UiText t, int x, int y, int color) {
        text(t.copy().withStyle(UiStyle.BOLD), x, y, color);
    }

    public int textWidthEmphasis(String s) {
        return textWidth(UiText.literal(s).withStyle(UiStyle.BOLD));
    }

    /**
     * Drawn by its measured right edge, so a column of value strings lines up their last char
     */
    public void textRight(UiText t, int right, int y, int color) {
        // x is right minus the measured width, so the text ends exactly at right.
        text(t, right - textWidth(t), y, color);
    }

    public int textWidth(String s) {
        return UiTexts.width(s);
    }

    public int textWidth(UiText t) {
        return UiTexts.width(t);
    }

    public int lineHeight() {
        return UiTexts.lineHeight();
    }

    public String trim(String s, int maxWidth) {
        return UiTexts.trim(s, maxWidth);
    }

    public List<UiText> split(UiText t, int maxWidth) {
        return UiTexts.split(t, maxWidth);
    }

    // ───────────────────────────────────────────────────────────────────────
    // icons
    // ───────────────────────────────────────────────────────────────────────

    /**
     * A gui-sprite icon, centred in the bounds and tinted with one colour.
     * <p>
     * The shader colour is reset to white afterwards so later sprites draw untinted.
     */
    public void icon(@Nullable ResourceLocation sprite, UiBounds b, int argb) {
        if (sprite == null || alpha <= 0.004f) return;
        int[] size = spriteSize(sprite);
        if (size == null) return;
        // The tint multiplies the sprite through the shader colour; this is the only way alpha and
        // High Contrast reach it.
        int color = col(argb);
        RenderSystem.setShaderColor(
                ((color >> 16) & 0xFF) / 255f, ((color >> 8) & 0xFF) / 255f,
                (color & 0xFF) / 255f, ((color >>> 24) & 0xFF) / 255f);
        // Integer centring: bounds 20 wide and a sprite 16 wide give offset 2; a sprite wider than
        // the bounds overhangs them.
        sprite(sprite, new UiBounds(
                b.x() + (b.width() - size[0]) / 2, b.y() + (b.height() - size[1]) / 2,
                size[0], size[1]));
        // Runs even when sprite skipped drawing, so the tint never carries into later draws.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
    }

    // ───────────────────────────────────────────────────────────────────────
    // scissor
    // ───────────────────────────────────────────────────────────────────────

    /**
     * Open a clip window. Flushes first, same rule as {@link #pushScale(float)}. Pair with
     * {@link #scissorOff()}.
     */
    public void scissorOn(UiBounds b) {
        // Under scale 2, a bounds x of 10 becomes screen x 20.
        flush();
        // Coordinates are canvas-logical; under a scale the window shrinks with them
        gui.enableScissor(Math.round(b.x() * scale), Math.round(b.y() * scale),
                Math.round(b.right() * scale), Math.round(b.bottom() * scale));
    }

    public void scissorOff() {
        // Flush so geometry queued inside the window is drawn before the clip is removed.
        flush();
        gui.disableScissor();
    }

    public void flush() {
        // Draws everything buffered so far; every pose or clip change calls this first.
        gui.flush();
    }
}
