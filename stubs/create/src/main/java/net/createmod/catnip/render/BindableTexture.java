// Stand-in for net.createmod.catnip.render.BindableTexture, not the real interface: a texture an outline face can
// be drawn with.
package net.createmod.catnip.render;

public interface BindableTexture {
}
