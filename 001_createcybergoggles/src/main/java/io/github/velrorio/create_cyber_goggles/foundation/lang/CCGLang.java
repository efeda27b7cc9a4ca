/*
 * Starting points for this addon's text. of starts a line builder and translateDirect makes one
 * translated component; both prefix the key with the addon id and a dot.
 */
package io.github.velrorio.create_cyber_goggles.foundation.lang;

import io.github.velrorio.create_cyber_goggles.foundation.util.Mods;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Text in this addon's namespace: keys are given without the "create_cyber_goggles." prefix.
 */
public class CCGLang {
    public static CCGLangBuilder of() {
        return new CCGLangBuilder(Mods.ccg.id());
    }

    public static MutableComponent translateDirect(String key, Object... args) {
        return Component.m_237110_(Mods.ccg.id() + "." + key, args);
    }
}
