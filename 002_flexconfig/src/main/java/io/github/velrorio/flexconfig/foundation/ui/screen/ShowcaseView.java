/*
 * Draws an optional icon in a framed gradient box, scaled to fit and centred. Nothing is drawn
 * without an icon or with empty bounds.
 */
package io.github.velrorio.flexconfig.foundation.ui.screen;

import io.github.velrorio.flexconfig.foundation.ui.core.UiBounds;
import io.github.velrorio.flexconfig.foundation.ui.core.UiContext;
import io.github.velrorio.flexconfig.foundation.ui.core.UiPainter;
import io.github.velrorio.flexconfig.foundation.ui.core.UiTheme;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public class ShowcaseView {
	private final @Nullable ResourceLocation icon;

	public ShowcaseView(@Nullable ResourceLocation icon) {
		this.icon = icon;
	}

	public void render(UiContext ui, UiBounds bounds) {
		if (icon == null || bounds.width() <= 0 || bounds.height() <= 0) return;
		UiPainter painter = ui.painter;
		painter.gradient(bounds, 0xFF3A3B3C, 0xFF1F2021);
		painter.border(bounds, UiTheme.BORDER);
		UiBounds area = bounds.inset(4, 4);
		int[] size = painter.imageSize(icon);
		// When the image size is missing or invalid, only the frame is drawn.
		if (size == null || size[0] <= 0 || size[1] <= 0) return;
		// Fit the image into the inset area, keeping its aspect ratio
		float scale = Math.min((float) area.width() / size[0], (float) area.height() / size[1]);
		// For example, a 100x48 area and a 64x32 image give scale min(1.5625, 1.5) = 1.5, so the
		// image is drawn at 96x48, 2 px from the left.
		int drawWidth = Math.max(1, Math.round(size[0] * scale));
		int drawHeight = Math.max(1, Math.round(size[1] * scale));
		int x = area.x() + (area.width() - drawWidth) / 2;
		int y = area.y() + (area.height() - drawHeight) / 2;
		// A dark backing is filled under the image.
		painter.rect(x, y, drawWidth, drawHeight, 0xFF1F2021);
		painter.image(icon, new UiBounds(x, y, drawWidth, drawHeight));
		painter.border(x, y, drawWidth, drawHeight, UiTheme.BORDER);
	}
}
