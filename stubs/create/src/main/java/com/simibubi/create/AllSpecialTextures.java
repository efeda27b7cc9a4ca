// Stand-in for com.simibubi.create.AllSpecialTextures, not the real enum: textures Create lays on outline faces.
package com.simibubi.create;

import net.createmod.catnip.render.BindableTexture;

public enum AllSpecialTextures implements BindableTexture {
    CHECKERED,
    HIGHLIGHT_CHECKERED
}
