// Stand-in for the host (Forge), not rebuilt: holds only what cordyceps calls.
package host;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    private static final String[] VANILLA = {
            "net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items", "net.minecraft.world.effect.MobEffects",
            "net.minecraft.world.entity.EntityType", "net.minecraft.core.particles.ParticleTypes", "net.minecraft.sounds.SoundEvents"};
    public static final Map<ResourceKey<CreativeModeTab>, List<Item>> TAB_CONTENTS = new LinkedHashMap<>();
    public static Object modInstance;

    private ModLoader() {
    }

    public static synchronized void load(Path runDir) {
        if (modInstance != null) return;
        ClassLoader loader = ModLoader.class.getClassLoader();
        URL modsToml = loader.getResource("META-INF/mods.toml");
        if (modsToml == null) throw new IllegalStateException("No META-INF/mods.toml on the class path");
        String id;
        try (Reader reader = new InputStreamReader(modsToml.openStream(), StandardCharsets.UTF_8)) {
            List<Config> mods = new TomlParser().parse(reader).get("mods");
            // Only the first mod entry in mods.toml is used here, while Forge loads every mod the
            // file lists.
            id = mods.get(0).get("modId");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String name : VANILLA) forName(name, true, loader);

        Class<?> modClass = null;
        List<Class<?>> subscribers = new ArrayList<>();
        for (String name : annotatedClassNames(modsToml)) {
            Class<?> c = forName(name, false, loader);
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(id)) modClass = c;
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(id)) && Arrays.asList(sub.value()).contains(FMLEnvironment.dist))
                subscribers.add(c);
        }
        if (modClass == null) throw new IllegalStateException("No class annotated @Mod(\"" + id + "\")");

        IEventBus bus = new EventBus();
        FMLJavaModLoadingContext.setCurrent(new FMLJavaModLoadingContext(bus));
        ModLoadingContext.get().activeModId = id;
        try {
            modInstance = modClass.getConstructor().newInstance();
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Constructing " + modClass.getName() + " failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct " + modClass.getName(), e);
        }
        for (Class<?> c : subscribers)
            (c.getAnnotation(Mod.EventBusSubscriber.class).bus() == Mod.EventBusSubscriber.Bus.MOD ? bus : MinecraftForge.EVENT_BUS).register(c);

        // RegisterEvent is posted for these five registries only, while Forge posts it once for
        // every registry, including those that mods add.
        for (IForgeRegistry<?> registry : List.of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS, ForgeRegistries.MOB_EFFECTS,
                ForgeRegistries.ENTITY_TYPES, ForgeRegistries.PARTICLE_TYPES))
            bus.post(new RegisterEvent(registry));

        // Contents are built only for the tab keys declared as public static fields of
        // CreativeModeTabs, while Forge posts this event for every registered tab, modded tabs
        // included.
        for (Field f : CreativeModeTabs.class.getFields()) {
            if (!Modifier.isStatic(f.getModifiers()) || f.getType() != ResourceKey.class) continue;
            @SuppressWarnings("unchecked") ResourceKey<CreativeModeTab> key = (ResourceKey<CreativeModeTab>) get(f);
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(key);
            bus.post(event);
            TAB_CONTENTS.put(key, Collections.unmodifiableList(event.getEntries()));
        }

        for (ModConfig config : ModLoadingContext.get().configs)
            if (config.getType() != ModConfig.Type.SERVER) config.getSpec().load(runDir.resolve("config").resolve(config.getFileName()));

        if (FMLEnvironment.dist == Dist.CLIENT) {
            bus.post(new RegisterKeyMappingsEvent());
            bus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
            bus.post(new EntityRenderersEvent.RegisterRenderers());
            bus.post(new RegisterColorHandlersEvent.Block());
            bus.post(new RegisterParticleProvidersEvent());
            FMLClientSetupEvent setup = new FMLClientSetupEvent();
            bus.post(setup);
            setup.runQueuedWork();
        }
    }

    /**
     * Server configs are read from a serverconfig folder under the run directory, while Forge
     * reads them from the serverconfig folder inside the world being loaded.
     */
    public static void startServer(Path runDir, MinecraftServer server) {
        for (ModConfig config : ModLoadingContext.get().configs)
            if (config.getType() == ModConfig.Type.SERVER) config.getSpec().load(runDir.resolve("serverconfig").resolve(config.getFileName()));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands()));
    }

    private static List<String> annotatedClassNames(URL modsToml) {
        List<String> names = new ArrayList<>();
        try {
            if (modsToml.getProtocol().equals("jar")) {
                JarURLConnection connection = (JarURLConnection) modsToml.openConnection();
                connection.setUseCaches(false);
                try (JarFile jar = connection.getJarFile()) {
                    for (JarEntry entry : Collections.list(jar.entries()))
                        if (entry.getName().endsWith(".class")) {
                            try (InputStream in = jar.getInputStream(entry)) {
                                if (annotated(in.readAllBytes())) names.add(className(entry.getName()));
                            }
                        }
                }
            } else {
                Path root = Path.of(modsToml.toURI()).getParent().getParent();
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path p : files.filter(p -> p.toString().endsWith(".class")).sorted().toList())
                        if (annotated(Files.readAllBytes(p))) names.add(className(root.relativize(p).toString().replace('\\', '/')));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return names;
    }

    /**
     * Classes are picked by a plain text search of the raw class-file bytes for the annotation
     * descriptors, while Forge reads annotations from scan data it builds by parsing each class
     * file.
     */
    private static boolean annotated(byte[] classFile) {
        String text = new String(classFile, StandardCharsets.ISO_8859_1);
        return text.contains("Lnet/minecraftforge/fml/common/Mod;") || text.contains("Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;");
    }

    private static String className(String entry) {
        return entry.substring(0, entry.length() - ".class".length()).replace('/', '.');
    }

    private static Class<?> forName(String name, boolean initialize, ClassLoader loader) {
        try {
            return Class.forName(name, initialize, loader);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Missing class " + name, e);
        }
    }

    private static Object get(Field f) {
        try {
            return f.get(null);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
