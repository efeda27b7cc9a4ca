// Stand-in for what Forge's loader (ModLauncher with Mixin) does for Mixin, not the real one: the class
// loader of the game. Installed as the JVM's system class loader
// (-Djava.system.class.loader=net.minecraftforge.fml.loading.mixin.TransformingClassLoader), it defines
// Minecraft, Forge, the mods, the host start and the tests itself, each through Mixin's transformer, so all
// of them see the patched classes. The loader side (the JDK, Mixin, MixinExtras, ASM, JUnit, Surefire,
// slf4j, FML's loading package and Dist) stays with the parent, one copy each.
package net.minecraftforge.fml.loading.mixin;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;

import net.minecraftforge.fml.loading.LoadingModList;
import net.minecraftforge.fml.loading.moddiscovery.ModFileInfo;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public class TransformingClassLoader extends ClassLoader {
    private static final String[] PARENT_FIRST = {
            "org.spongepowered.", "com.llamalad7.mixinextras.", "org.objectweb.asm.", "org.junit.", "org.opentest4j.",
            "org.apiguardian.", "org.apache.maven.", "org.slf4j.", "net.minecraftforge.fml.loading.",
            "net.minecraftforge.api.distmarker."
    };
    private static IMixinTransformer transformer;

    static {
        registerAsParallelCapable();
    }

    public TransformingClassLoader(ClassLoader parent) {
        super("forge-game", parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                URL url = getParent().getResource(name.replace('.', '/') + ".class");
                // The JDK's own classes (and whatever has no class file) are the parent's.
                if (url == null || url.getProtocol().equals("jrt")) return super.loadClass(name, resolve);
                byte[] bytes = transform(name, read(url));
                loaded = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(loaded);
            return loaded;
        }
    }

    private static synchronized byte[] transform(String name, byte[] bytes) {
        if (transformer == null) transformer = boot();
        return transformer.transformClassBytes(name, name, bytes);
    }

    /**
     * Boots Mixin once for the JVM (a second transformer is refused): the installed mods' mixin configs are
     * added and the environment moved to DEFAULT, where configs without a "target" phase apply. MixinExtras
     * comes after the transformer (before it, it throws).
     */
    private static IMixinTransformer boot() {
        MixinBootstrap.init();
        // The side is fixed to CLIENT whatever FMLEnvironment.dist holds, so mixins that a config
        // lists only for the server side are never applied.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (ModFileInfo file : LoadingModList.get().getModFiles()) {
            file.mixinConfigs().forEach(Mixins::addConfiguration);
        }
        MixinHostService service = (MixinHostService) MixinService.getService();
        service.gotoPhase(MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer created = service.createTransformer();
        MixinExtrasBootstrap.init();
        return created;
    }

    static byte[] read(URL url) {
        try (InputStream in = url.openStream()) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
