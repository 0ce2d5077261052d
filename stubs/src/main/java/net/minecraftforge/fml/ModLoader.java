// Stand-in for net.minecraftforge.fml.ModLoader (Forge 47), written for this project.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/** Boots the mods on the class path: finds them by their META-INF/mods.toml, constructs them and fires the loading events. */
public class ModLoader {
    /**
     * Forge parses mods.toml as TOML, while this pattern only catches a modId key whose quoted
     * value sits on the same line.
     */
    private static final Pattern MOD_ID = Pattern.compile("^modId\\s*=\\s*[\"']([^\"']+)[\"']");

    private static boolean booted;

    /** Boots once per JVM (later calls do nothing); {@code extraLoadedModIds} are reported as loaded by ModList too. */
    public static synchronized void boot(String... extraLoadedModIds) {
        if (booted) {
            return;
        }
        booted = true;
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = ModLoader.class.getClassLoader();
        }
        Set<String> loadedIds = new LinkedHashSet<>(List.of("minecraft", "forge"));
        List<FMLJavaModLoadingContext> mods = new ArrayList<>();
        try {
            // Forge discovers mod files itself rather than asking the class loader for
            // META-INF/mods.toml resources, so here a mod counts only if its root is on this class
            // path.
            Enumeration<URL> tomls = loader.getResources("META-INF/mods.toml");
            List<URL> found = new ArrayList<>();
            while (tomls.hasMoreElements()) {
                found.add(tomls.nextElement());
            }
            List<List<String>> idsPerRoot = new ArrayList<>();
            for (URL toml : found) {
                List<String> ids = readModIds(toml);
                idsPerRoot.add(ids);
                loadedIds.addAll(ids);
            }
            loadedIds.addAll(Arrays.asList(extraLoadedModIds));
            ModList.get().addLoaded(loadedIds);
            for (int i = 0; i < found.size(); i++) {
                List<Class<?>> classes = loadClasses(listClassNames(found.get(i)), loader);
                for (String modId : idsPerRoot.get(i)) {
                    mods.add(construct(modId, modId.equals(idsPerRoot.get(i).get(0)), classes));
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot read the mods on the class path", e);
        }
        // RegisterEvent fires only for these six registries, each one posted to every mod in turn,
        // while Forge fires it for every registry.
        List<ResourceKey<? extends Registry<?>>> registryOrder = List.of(Registries.f_256747_, Registries.f_256913_,
                Registries.f_256939_, Registries.f_256798_, Registries.f_279569_,
                ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS);
        for (ResourceKey<? extends Registry<?>> key : registryOrder) {
            for (FMLJavaModLoadingContext mod : mods) {
                mod.getModEventBus().post(new RegisterEvent(key));
            }
        }
        // Each mod's enqueued work runs straight after its own setup event, while Forge runs
        // enqueued work only after all mods have handled the event.
        for (FMLJavaModLoadingContext mod : mods) {
            FMLCommonSetupEvent commonSetup = new FMLCommonSetupEvent();
            mod.getModEventBus().post(commonSetup);
            commonSetup.runEnqueuedWork();
        }
        // Key mappings and client setup are posted whatever FMLEnvironment.dist is, while Forge
        // posts them only on the physical client and sends FMLDedicatedServerSetupEvent on a
        // dedicated server.
        for (FMLJavaModLoadingContext mod : mods) {
            mod.getModEventBus().post(new RegisterKeyMappingsEvent());
        }
        for (FMLJavaModLoadingContext mod : mods) {
            FMLClientSetupEvent clientSetup = new FMLClientSetupEvent();
            mod.getModEventBus().post(clientSetup);
            clientSetup.runEnqueuedWork();
        }
    }

    /** The modId values of the [[mods]] tables. */
    private static List<String> readModIds(URL toml) throws IOException {
        String text;
        try (InputStream in = toml.openStream()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        List<String> ids = new ArrayList<>();
        boolean inMods = false;
        for (String raw : text.split("\\R")) {
            String line = raw.strip();
            if (line.startsWith("[")) {
                inMods = line.replace(" ", "").equals("[[mods]]");
            } else if (inMods) {
                Matcher m = MOD_ID.matcher(line);
                if (m.find()) {
                    ids.add(m.group(1));
                }
            }
        }
        return ids;
    }

    /** Binary names of every class in the class-path root that holds this mods.toml (a directory or a jar). */
    private static Set<String> listClassNames(URL toml) throws IOException, URISyntaxException {
        Set<String> names = new TreeSet<>();
        if ("jar".equals(toml.getProtocol())) {
            JarURLConnection connection = (JarURLConnection) toml.openConnection();
            connection.setUseCaches(false);
            try (JarFile jar = new JarFile(Paths.get(connection.getJarFileURL().toURI()).toFile())) {
                for (JarEntry entry : (Iterable<JarEntry>) jar.stream()::iterator) {
                    if (entry.getName().endsWith(".class")) {
                        names.add(toClassName(entry.getName()));
                    }
                }
            }
            return names;
        }
        Path root = Paths.get(toml.toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            files.filter(p -> p.toString().endsWith(".class"))
                    .forEach(p -> names.add(toClassName(root.relativize(p).toString().replace('\\', '/'))));
        }
        return names;
    }

    private static String toClassName(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }

    private static List<Class<?>> loadClasses(Set<String> names, ClassLoader loader) {
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            if (name.endsWith("module-info") || name.endsWith("package-info")) {
                continue;
            }
            try {
                classes.add(Class.forName(name, false, loader));
            } catch (ClassNotFoundException | LinkageError e) {
                // a class that cannot load here is not a mod or subscriber class we can use
            }
        }
        return classes;
    }

    /** Constructs the @Mod class with its context set, then registers the mod's event bus subscribers. */
    private static FMLJavaModLoadingContext construct(String modId, boolean firstOfRoot, List<Class<?>> classes) {
        IEventBus modBus = new EventBus();
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(modBus);
        FMLJavaModLoadingContext.setCurrent(context);
        Class<?> modClass = null;
        for (Class<?> c : classes) {
            Mod mod = annotation(c, Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                modClass = c;
            }
        }
        if (modClass == null) {
            throw new IllegalStateException("mods.toml names mod " + modId + " but no @Mod(\"" + modId + "\") class was found");
        }
        try {
            var constructor = modClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            constructor.newInstance();
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Constructing mod " + modId + " failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct mod class " + modClass.getName(), e);
        }
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber subscriber = annotation(c, Mod.EventBusSubscriber.class);
            if (subscriber == null || !Arrays.asList(subscriber.value()).contains(FMLEnvironment.dist)) {
                continue;
            }
            boolean ours = subscriber.modid().isEmpty() ? firstOfRoot : subscriber.modid().equals(modId);
            if (ours) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            }
        }
        return context;
    }

    private static <A extends java.lang.annotation.Annotation> A annotation(Class<?> c, Class<A> type) {
        try {
            return c.getAnnotation(type);
        } catch (RuntimeException | LinkageError e) {
            return null;
        }
    }
}
