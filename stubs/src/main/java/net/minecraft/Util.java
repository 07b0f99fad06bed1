// Stand-in for net.minecraft.Util.
package net.minecraft;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.function.Consumer;

public final class Util {
    private Util() {
    }

    public static <T> T make(T object, Consumer<? super T> initializer) {
        initializer.accept(object);
        return object;
    }

    public static long getMillis() {
        return System.nanoTime() / 1_000_000L;
    }

    public static OS getPlatform() {
        String name = System.getProperty("os.name", "").toLowerCase();
        if (name.contains("win")) {
            return OS.WINDOWS;
        }
        if (name.contains("mac")) {
            return OS.OSX;
        }
        // No SOLARIS constant exists here, unlike the game's enum, so a Solaris or SunOS name
        // falls through to UNKNOWN.
        return name.contains("linux") || name.contains("unix") ? OS.LINUX : OS.UNKNOWN;
    }

    public enum OS {
        LINUX, WINDOWS, OSX, UNKNOWN;

        // Browser stand-in: remembers the last link instead of launching anything.
        private static volatile URI lastOpenedUri;

        public void openUri(URI uri) {
            lastOpenedUri = uri;
        }

        public void openUri(String uri) {
            try {
                openUri(new URI(uri));
            } catch (URISyntaxException e) {
                // a real launcher only logs a bad link
            }
        }

        public static URI getLastOpenedUri() {
            return lastOpenedUri;
        }
    }
}
