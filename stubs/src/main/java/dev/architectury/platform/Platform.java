// Stand-in for dev.architectury.platform.Platform.
package dev.architectury.platform;

import java.nio.file.Path;

import net.neoforged.api.distmarker.Dist;

public final class Platform {
    private Platform() {
    }

    // Physical side: client unless -Darchitectury.env=server is given.
    public static Dist getEnv() {
        return "server".equalsIgnoreCase(System.getProperty("architectury.env"))
                ? Dist.DEDICATED_SERVER : Dist.CLIENT;
    }

    // <working dir>/config unless -Darchitectury.configDir=<path> is given.
    public static Path getConfigFolder() {
        String override = System.getProperty("architectury.configDir");
        Path base = override != null ? Path.of(override) : Path.of("").resolve("config");
        return base.toAbsolutePath();
    }
}
