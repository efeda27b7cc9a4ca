/*
 * Lists the mods a mixin requires. CLASS retention keeps the list in the class file, where
 * CCGMixinPlugin finds it by descriptor and maps each Mods constant's name to a mod id.
 */
package io.github.velrorio.create_cyber_goggles.mixin;

import io.github.velrorio.create_cyber_goggles.foundation.util.Mods;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The mods a mixin needs: the mixin plugin applies it only when every one of them is installed. The plugin reads
 * this from the class bytes, since mixin classes are never loaded.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface MixinCondition {
    Mods[] require();
}
