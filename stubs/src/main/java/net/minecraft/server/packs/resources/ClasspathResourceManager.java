// Stand-in for the game's pack-backed resource manager: reads <assets|data>/<namespace>/<path> from the classpath.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

public class ClasspathResourceManager implements ResourceManager {
    private final PackType type;
    private final ClassLoader classLoader;

    public ClasspathResourceManager(PackType type, ClassLoader classLoader) {
        this.type = type;
        this.classLoader = classLoader;
    }

    private String fullPath(ResourceLocation location) {
        return type.getDirectory() + "/" + location.getNamespace() + "/" + location.getPath();
    }

    @Override
    public Optional<Resource> getResource(ResourceLocation location) {
        URL url = classLoader.getResource(fullPath(location));
        if (url == null) {
            return Optional.empty();
        }
        return Optional.of(new Resource(url.toString(), url::openStream));
    }

    @Override
    public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
        // Entries are ordered by their namespace:path text, whereas the game's manager sorts by
        // ResourceLocation's natural order, path first.
        Map<ResourceLocation, Resource> found = new TreeMap<>(
                (a, b) -> a.toString().compareTo(b.toString()));
        try {
            for (URL rootUrl : Collections.list(classLoader.getResources(type.getDirectory()))) {
                Path root = toPath(rootUrl);
                if (root == null || !Files.isDirectory(root)) {
                    continue;
                }
                try (Stream<Path> namespaces = Files.list(root)) {
                    for (Path nsDir : namespaces.filter(Files::isDirectory).toList()) {
                        collect(nsDir, path, filter, found);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }

    private void collect(Path nsDir, String path, Predicate<ResourceLocation> filter,
                         Map<ResourceLocation, Resource> found) throws IOException {
        String namespace = nsDir.getFileName().toString().replace("/", "");
        Path start = nsDir.resolve(path);
        if (!Files.isDirectory(start)) {
            return;
        }
        List<Path> files;
        try (Stream<Path> walk = Files.walk(start)) {
            files = walk.filter(Files::isRegularFile).toList();
        }
        for (Path file : files) {
            String relative = nsDir.relativize(file).toString().replace('\\', '/');
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, relative);
            // On a duplicate id the first classpath root found keeps the entry. The game's manager
            // gives later, higher-priority packs precedence, as it also does in getResource, which
            // here takes the class loader's first match.
            if (filter.test(id) && !found.containsKey(id)) {
                found.put(id, new Resource(nsDir.getParent().toString(), () -> Files.newInputStream(file)));
            }
        }
    }

    private static Path toPath(URL url) throws IOException {
        try {
            if ("file".equals(url.getProtocol())) {
                return Path.of(url.toURI());
            }
            if ("jar".equals(url.getProtocol())) {
                String spec = url.toString();
                int sep = spec.indexOf("!/");
                FileSystem fs;
                try {
                    fs = FileSystems.newFileSystem(new java.net.URI(spec.substring(0, sep)), Map.of());
                } catch (FileSystemAlreadyExistsException e) {
                    fs = FileSystems.getFileSystem(new java.net.URI(spec.substring(0, sep)));
                }
                return fs.getPath(spec.substring(sep + 1));
            }
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
        return null;
    }
}
