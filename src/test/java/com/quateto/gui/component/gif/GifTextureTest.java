/*
 * Builds two small animated GIFs in memory with ImageIO and serves them through a stub resource
 * manager. It then checks that playback follows each file's own frame delay. The slow file has two
 * 4x4 frames at 1000 hundredths, which is 10 s each. The other has a 2x2 frame and then a 4x4
 * frame at 5 hundredths each, so its first frame is smaller than the logical screen. After about
 * 200 ms and one tick, only the fast animation is expected to have called its end listener.
 */
package com.quateto.gui.component.gif;

import static com.quateto.BeyondGachaC.rl;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import org.junit.jupiter.api.Test;

class GifTextureTest {
    /**
     * The GIF bytes are generated once, when the class loads. Map.of has no set iteration order,
     * which is why the test compares a list that should hold a single path.
     */
    private static final Map<ResourceLocation, byte[]> GIFS = Map.of(
            rl("textures/gui/slow.gif"), gif(1000, 4, 4),
            rl("textures/gui/optimized.gif"), gif(5, 2, 4));

    // A 4x4 animation whose frames are the given squares, each shown for delay hundredths of a second.
    private static byte[] gif(int delay, int... sizes) {
        try {
            ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ImageOutputStream stream = ImageIO.createImageOutputStream(out)) {
                writer.setOutput(stream);
                IIOMetadata streamMeta = writer.getDefaultStreamMetadata(null);
                // The logical screen is fixed at 4x4 whatever the frame sizes are, so a 2x2 frame
                // is placed on a 4x4 canvas.
                streamMeta.mergeTree("javax_imageio_gif_stream_1.0", node("javax_imageio_gif_stream_1.0", node("LogicalScreenDescriptor",
                        "logicalScreenWidth", "4", "logicalScreenHeight", "4", "colorResolution", "8", "pixelAspectRatio", "0")));
                // prepareWriteSequence has to come before any writeToSequence. endWriteSequence
                // finishes the file before try-with-resources closes the stream, and only after
                // that are the bytes in out complete.
                writer.prepareWriteSequence(streamMeta);
                for (int size : sizes) {
                    BufferedImage frame = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
                    IIOMetadata meta = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(frame), null);
                    // The delay goes in each frame's GraphicControlExtension, so every frame of
                    // one GIF gets the same delay. Disposal none leaves each frame's pixels in
                    // place under the next one.
                    meta.mergeTree("javax_imageio_gif_image_1.0", node("javax_imageio_gif_image_1.0", node("GraphicControlExtension",
                            "disposalMethod", "none", "userInputFlag", "FALSE", "transparentColorFlag", "FALSE",
                            "delayTime", String.valueOf(delay), "transparentColorIndex", "0")));
                    writer.writeToSequence(new IIOImage(frame, null, meta), null);
                }
                writer.endWriteSequence();
            }
            return out.toByteArray();
        } catch (IOException e) {
            // The IOException is wrapped in an unchecked exception because gif is called from a
            // static field initializer.
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds a metadata node from a flat argument list. A node argument becomes a child, and any
     * other argument is read as an attribute name whose value is the next argument. Strings must
     * therefore come in name-value pairs, and a lone trailing name would run past the end of the
     * array.
     */
    private static IIOMetadataNode node(String name, Object... content) {
        IIOMetadataNode node = new IIOMetadataNode(name);
        for (int i = 0; i < content.length; i++) {
            if (content[i] instanceof IIOMetadataNode child) node.appendChild(child);
            else node.setAttribute((String) content[i], (String) content[++i]);
        }
        return node;
    }

    @Test
    void framesKeepTheirFileDelaysAndAPartialFirstFrameSitsOnTheFullScreen() throws InterruptedException {
        new Minecraft(new ResourceManager() {
            @Override
            public Optional<Resource> getResource(ResourceLocation location) {
                // Each open wraps the stored bytes in a fresh stream, so a GIF can be read more
                // than once. An unknown location gives an empty Optional.
                return Optional.ofNullable(GIFS.get(location)).map(bytes -> new Resource("test", () -> new ByteArrayInputStream(bytes)));
            }

            @Override
            public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
                return Map.of();
            }
        });
        List<String> ended = new ArrayList<>();
        List<GifTexture> gifs = new ArrayList<>();
        for (ResourceLocation location : GIFS.keySet()) {
            // Each end listener records the path of its own GIF, so ended lists exactly the
            // animations that finished.
            gifs.add(BeyondGachaGifs.GifBuilder.newBuilder(location).setEndListener(gif -> ended.add(location.getPath())).build());
        }
        gifs.forEach(GifTexture::play);
        // 200 ms is past the fast GIF's two 50 ms frames, 100 ms in total, and far short of the
        // slow GIF's first 10 s frame.
        Thread.sleep(200);
        gifs.forEach(GifTexture::tick);

        assertEquals(List.of("textures/gui/optimized.gif"), ended);
    }
}
