// Stand-in for net.minecraft.locale.Language (Minecraft 1.20.1 / Forge 47), written for this project.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** The en_us language: every assets/&lt;namespace&gt;/lang/en_us.json found on the class path, loaded once. */
public class Language {
    private static final Pattern LANG_ENTRY = Pattern.compile("assets/[^/]+/lang/en_us\\.json");
    private static Language instance;

    private final Map<String, String> entries;

    private Language(Map<String, String> entries) {
        this.entries = entries;
    }

    public static synchronized Language getInstance() {
        if (instance == null) {
            // The game starts from the vanilla en_us table only and later swaps in the selected
            // language from resource packs, while here every en_us file on the class path is
            // merged once and never replaced.
            instance = new Language(load());
        }
        return instance;
    }

    /** getOrDefault: the translation, or the key itself when there is none. */
    public String m_6834_(String key) {
        return entries.getOrDefault(key, key);
    }

    private static Map<String, String> load() {
        Set<File> roots = new LinkedHashSet<>();
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (!entry.isEmpty()) roots.add(new File(entry));
        }
        Set<ClassLoader> loaders = new LinkedHashSet<>();
        loaders.add(Language.class.getClassLoader());
        if (Thread.currentThread().getContextClassLoader() != null) {
            loaders.add(Thread.currentThread().getContextClassLoader());
        }
        for (ClassLoader loader : loaders) {
            for (ClassLoader l = loader; l != null; l = l.getParent()) {
                if (l instanceof URLClassLoader ucl) {
                    for (URL url : ucl.getURLs()) addRoot(roots, url, "");
                }
            }
            for (String marker : new String[] {"assets", "META-INF/mods.toml", "assets/minecraft/lang/en_us.json"}) {
                try {
                    for (URL url : Collections.list(loader.getResources(marker))) addRoot(roots, url, marker);
                } catch (IOException ignored) {
                    // an unreadable root adds nothing
                }
            }
        }
        Map<String, String> map = new HashMap<>();
        for (File root : roots) {
            try {
                if (root.isDirectory()) {
                    readDirectory(root.toPath(), map);
                } else if (root.isFile()) {
                    readJar(root, map);
                }
            } catch (IOException e) {
                // The game logs an unreadable language file and goes on with the rest, while here
                // one failure stops the whole load.
                throw new IllegalStateException("Cannot read language files in " + root, e);
            }
        }
        return map;
    }

    /** Adds the class-path root that holds the resource {@code name} found at {@code url}. */
    private static void addRoot(Set<File> roots, URL url, String name) {
        try {
            if ("jar".equals(url.getProtocol())) {
                URL jar = ((JarURLConnection) url.openConnection()).getJarFileURL();
                roots.add(Paths.get(jar.toURI()).toFile());
            } else if ("file".equals(url.getProtocol())) {
                Path path = Paths.get(url.toURI());
                for (int i = name.isEmpty() ? 0 : name.split("/").length; i > 0; i--) {
                    path = path.getParent();
                }
                roots.add(path.toFile());
            }
        } catch (IOException | URISyntaxException | RuntimeException ignored) {
            // not a file or jar root: nothing to scan
        }
    }

    private static void readDirectory(Path root, Map<String, String> map) throws IOException {
        Path assets = root.resolve("assets");
        if (!Files.isDirectory(assets)) return;
        try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(assets)) {
            for (Path ns : namespaces) {
                Path file = ns.resolve("lang").resolve("en_us.json");
                if (Files.isRegularFile(file)) {
                    try (InputStream in = Files.newInputStream(file)) {
                        read(in, map);
                    }
                }
            }
        }
    }

    private static void readJar(File jar, Map<String, String> map) throws IOException {
        if (!jar.getName().endsWith(".jar") && !jar.getName().endsWith(".zip")) return;
        try (ZipFile zip = new ZipFile(jar)) {
            Enumeration<? extends ZipEntry> all = zip.entries();
            while (all.hasMoreElements()) {
                ZipEntry entry = all.nextElement();
                if (LANG_ENTRY.matcher(entry.getName()).matches()) {
                    try (InputStream in = zip.getInputStream(entry)) {
                        read(in, map);
                    }
                }
            }
        }
    }

    private static void read(InputStream in, Map<String, String> map) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                // The game rewrites %d and %f specifiers to %s and rejects non-string values,
                // while here strings are kept as written and non-primitive values are dropped.
                if (e.getValue().isJsonPrimitive()) map.put(e.getKey(), e.getValue().getAsString());
            }
        }
    }
}
