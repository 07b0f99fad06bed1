/*
 * Reads a free-text file describing server changes to the gacha, creating it from a commented
 * template on first use, and turns it into a ServerModInfo. load drops every line whose trimmed
 * form starts with //, keeping only what an admin wrote, and pairs that text with a hash used as
 * its version. Since the template consists only of // lines, a fresh file yields the empty info.
 * The class holds only static members, hence the private constructor.
 */
package com.quateto.config;

import com.quateto.BeyondGachaC;

import dev.architectury.platform.Platform;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.stream.Collectors;

public final class ServerModificationsInfoConfig {

    private static final String FILE_NAME = "Gacha_modifications_info.txt";
    private static final String TEMPLATE = """
            // You need to list all the server modifications that you made to the gacha in this file if approved by Nova Works.
            // Supported formatting:
            // ## large heading
            // # heading
            // -# small text
            // /pagebreak
            // Leave this file blank or with only // comments if no modifications were made.
            """;

    private ServerModificationsInfoConfig() {
    }

    public static ServerModInfo load() {
        Path filePath = Platform.getConfigFolder().resolve("beyond_gacha_c").resolve(FILE_NAME);
        try {
            if (!Files.exists(filePath.getParent())) {
                Files.createDirectories(filePath.getParent());
            }
            if (!Files.exists(filePath)) {
                Files.writeString(filePath, TEMPLATE, StandardCharsets.UTF_8);
            }

            // For example, lines "// note", "## Changes" and "- faster pulls" become "## Changes"
            // and "- faster pulls" joined by a newline; the final trim removes blank lines at
            // either end.
            String text = Files.readString(filePath, StandardCharsets.UTF_8).lines()
                    .filter(line -> !line.trim().startsWith("//"))
                    .collect(Collectors.joining("\n"))
                    .trim();

            if (text.isBlank()) {
                return ServerModInfo.EMPTY;
            }
            // The version is the hash of the cleaned text, so editing only comment lines leaves it
            // unchanged while any change to kept text gives a new one.
            return new ServerModInfo(text, hash(text));
        } catch (IOException e) {
            BeyondGachaC.LOGGER.warn("Unable to read server modification info config {}", filePath, e);
            // Any failure to create, write or read the file is logged and treated as no
            // modifications.
            return ServerModInfo.EMPTY;
        }
    }

    private static String hash(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return HexFormat.of().formatHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Fallback if SHA-256 is unavailable: the hex form of String.hashCode, still derived
            // from the same text.
            return Integer.toHexString(text.hashCode());
        }
    }

    public record ServerModInfo(String text, String version) {
        /**
         * Both fields empty marks the no-modification case; it is private, so only load hands it
         * out.
         */
        private static final ServerModInfo EMPTY = new ServerModInfo("", "");
    }
}
