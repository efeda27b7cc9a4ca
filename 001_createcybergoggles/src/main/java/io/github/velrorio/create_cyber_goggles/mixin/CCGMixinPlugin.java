/*
 * Decides, for each mixin in the config, whether it is applied, from the mods named in its
 * MixinCondition annotation. shouldApplyMixin reads the mixin's class node through Mixin's
 * bytecode provider. It collects the node's annotations and finds the condition by its descriptor.
 * It walks the annotation's raw name/value list and checks each required mod against the loading
 * mod list. All other plugin hooks do nothing or return null. A mixin passes only if none of its
 * listed mods is missing.
 */
package io.github.velrorio.create_cyber_goggles.mixin;

import io.github.velrorio.create_cyber_goggles.CCG;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraftforge.fml.loading.LoadingModList;

import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;
import org.spongepowered.asm.service.MixinService;

/**
 * Applies a mixin only when every mod its {@link MixinCondition} requires is installed. The
 * annotation is read from the mixin's bytes, since mixin classes must never be loaded, and mods
 * are asked of the loading mod list, since the mod list is not ready while mixins are chosen.
 */
public class CCGMixinPlugin implements IMixinConfigPlugin {
    /**
     * Type descriptor of MixinCondition. It is compared with AnnotationNode.desc, which holds
     * descriptors and not dotted class names.
     */
    private static final String CONDITION = "Lio/github/velrorio/create_cyber_goggles/mixin/MixinCondition;";

    @Override
    public void onLoad(String mixinPackage) {
    }

    @Override
    public String getRefMapperConfig() {
        return null;
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        ClassNode mixin;
        try {
            // The second argument, false, asks for the node without running class transformers on
            // it.
            mixin = MixinService.getService().getBytecodeProvider().getClassNode(mixinClassName, false);
        } catch (ClassNotFoundException | IOException e) {
            // A mixin whose bytes cannot be read stops loading with this error, instead of being
            // applied or skipped silently.
            throw new IllegalStateException("Cannot read mixin " + mixinClassName, e);
        }
        // Both lists are gathered. MixinCondition has CLASS retention, so it lands in
        // invisibleAnnotations, and ASM leaves either list null when it is empty.
        List<AnnotationNode> annotations = new ArrayList<>();
        if (mixin.visibleAnnotations != null) annotations.addAll(mixin.visibleAnnotations);
        if (mixin.invisibleAnnotations != null) annotations.addAll(mixin.invisibleAnnotations);
        for (AnnotationNode annotation : annotations) {
            // Other annotations are skipped, and so is a MixinCondition with no values. Several
            // matching annotations would each have to pass.
            if (!annotation.desc.equals(CONDITION) || annotation.values == null) continue;
            // values alternates names and values; require holds one {enum descriptor, constant} pair
            // per mod, also when written as a single value.
            for (int i = 0; i < annotation.values.size(); i += 2) {
                // Only the require element is checked. The step of two keeps i on the name
                // entries.
                if (!annotation.values.get(i).equals("require")) continue;
                for (Object mod : (List<?>) annotation.values.get(i + 1)) {
                    // For example, require = Mods.create gives the pair {enum descriptor,
                    // "create"}. modId gives "create", and a null file lookup means the mod is
                    // absent, so the mixin is refused at the first missing mod.
                    if (LoadingModList.get().getModFileById(modId(((String[]) mod)[1])) == null) return false;
                }
            }
        }
        // Reached when there is no condition or when every required mod was found.
        return true;
    }

    /**
     * Mods' constants are named by their mod ids, except ccg, this addon.
     */
    private static String modId(String constant) {
        // Maps the enum constant's name to the mod id looked up. Every name but "ccg" passes
        // through unchanged.
        return constant.equals("ccg") ? CCG.ID : constant;
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
    }

    @Override
    public List<String> getMixins() {
        return null;
    }

    @Override
    public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }

    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }
}
