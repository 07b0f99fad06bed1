/*
 * Decodes a whole GIF into a list of full-size frames and their delays, then shows one frame at a
 * time in a Minecraft dynamic texture. Frames are composited on a canvas that follows each frame's
 * offset and disposal method, so every stored frame is a complete picture. The manager calls tick
 * each client tick. Once play has been called, tick advances by wall-clock time, copies the
 * current frame into the texture and uploads it. At the start or end it can also play a sound and
 * notify a listener. pause, stop and play change only the playback state and the frame position.
 */
package com.quateto.gui.component.gif;

import com.mojang.blaze3d.platform.NativeImage;

import dev.architectury.registry.registries.RegistrySupplier;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

import org.jetbrains.annotations.NotNull;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GifTexture {
    /**
     * frames and delays are parallel lists, and delays.get(i) is how long frame i stays on screen,
     * in milliseconds.
     */
    private final List<BufferedImage> frames = new ArrayList<>();
    private final List<Integer> delays = new ArrayList<>();
    private final DynamicTexture texture;
    private final NativeImage image;
    private final ResourceLocation location;
    private int currentFrame = 0;
    /**
     * Time at which the current frame started. tick moves it forward and play resets it.
     */
    private long lastFrameTime = System.currentTimeMillis();
    private int totalFrames;
    private boolean ready = false;
    private boolean playing = false;
    private boolean loop;
    private final RegistrySupplier<SoundEvent> sound;
    private boolean soundPlayed = false;
    private AnimationEndListener endListener;

    /**
     * The texture size comes from the first frame. That size is the GIF's logical screen size,
     * because loadGif stores full-canvas copies. A GIF with no frames makes getFirst throw
     * NoSuchElementException.
     */
    public GifTexture( final BeyondGachaGifs.@NotNull GifBuilder builder) throws IOException {
        var mc = Minecraft.getInstance();
        try (InputStream stream = mc.getResourceManager().getResourceOrThrow(builder.location).open()) {
            loadGif(stream, builder.fps);
        }

        int width = frames.getFirst().getWidth();
        int height = frames.getFirst().getHeight();

        this.texture = new DynamicTexture(width, height, true);
        this.image = texture.getPixels();

        var path = builder.location.getPath();
        // Registers under a name built from the asset path, and keeps the location the texture
        // manager returns. Nothing is drawn into the texture until tick advances a frame or stop
        // is called.
        this.location = mc.getTextureManager().register("gif/" + path, texture);

        this.loop = builder.loop;
        this.sound = builder.sound;
        this.endListener = builder.endListener;
        this.ready = true;
    }

    private void loadGif(InputStream input, int fps) throws IOException {
        // Uses the first reader the platform has for the "gif" format. next() throws
        // NoSuchElementException if none is installed.
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream stream = ImageIO.createImageInputStream(input)) {
            reader.setInput(stream, false);

            int count = reader.getNumImages(true);
            // later frames of an optimized GIF are sub-images, drawn at their offsets over the previous ones
            Node screen = ((IIOMetadataNode) reader.getStreamMetadata().getAsTree("javax_imageio_gif_stream_1.0"))
                    .getElementsByTagName("LogicalScreenDescriptor").item(0);
            BufferedImage canvas = new BufferedImage(attribute(screen, "logicalScreenWidth"), attribute(screen, "logicalScreenHeight"), BufferedImage.TYPE_INT_ARGB);

            for(int q = 0; q < count; q++) {
                BufferedImage frame = reader.read(q);
                int left = 0, top = 0;
                String disposal = "none";

                // Fallback when a frame's metadata gives no delay. fps 55 gives 1000 / 55 = 18 ms.
                int delay = 1000 / fps;
                try {
                    IIOMetadata meta = reader.getImageMetadata(q);
                    Node tree = meta.getAsTree("javax_imageio_gif_image_1.0");
                    Node gce = tree.getFirstChild();

                    if (gce != null) {
                        NodeList children = tree.getChildNodes();
                        for (int c = 0; c < children.getLength(); c++) {
                            Node node = children.item(c);
                            // In this metadata format ImageDescriptor comes before
                            // GraphicControlExtension. So the offsets are already read when the
                            // break below ends the loop.
                            if (node.getNodeName().equals("ImageDescriptor")) {
                                left = attribute(node, "imageLeftPosition");
                                top = attribute(node, "imageTopPosition");
                            }
                            if (node.getNodeName().equals("GraphicControlExtension")) {
                                disposal = node.getAttributes().getNamedItem("disposalMethod").getNodeValue();
                                String delayStr = node.getAttributes().getNamedItem("delayTime").getNodeValue();
                                // delayTime is stored in hundredths of a second and clamped to at
                                // least 50 ms. A value of 3 becomes 30 and then 50, while 8
                                // becomes 80.
                                delay = Math.max(50, Integer.parseInt(delayStr) * 10);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // A snapshot taken before drawing, which the "restoreToPrevious" disposal below
                // goes back to.
                BufferedImage previous = new BufferedImage(canvas.getColorModel(), canvas.copyData(null), false, null);
                Graphics2D graphics = canvas.createGraphics();
                graphics.drawImage(frame, left, top, null);
                // Stores a copy of the whole canvas, so later drawing on the canvas does not
                // change frames already stored.
                frames.add(new BufferedImage(canvas.getColorModel(), canvas.copyData(null), false, null));
                // Disposal is applied after the copy, so clearing this rectangle to transparent
                // affects only the frames that follow.
                if (disposal.equals("restoreToBackgroundColor")) {
                    graphics.setComposite(AlphaComposite.Clear);
                    graphics.fillRect(left, top, frame.getWidth(), frame.getHeight());
                }
                graphics.dispose();
                if (disposal.equals("restoreToPrevious")) canvas = previous;
                delays.add(delay);
            }
        }
        totalFrames = frames.size();
    }

    private static int attribute(Node node, String name) {
        return Integer.parseInt(node.getAttributes().getNamedItem(name).getNodeValue());
    }

    /**
     * Stays idle until play() has been called and the constructor has finished.
     */
    public void tick() {
        if (!this.ready || this.frames.isEmpty()) {
            return;
        }

        if(!this.playing) return;

        long now = System.currentTimeMillis();
        long elapsed = now - lastFrameTime;
        // The current frame's delay is used for every frame skipped in one step. With a delay of
        // 50 ms and 130 ms elapsed, it moves 2 frames ahead and sets lastFrameTime to now - 30.
        int delay = delays.get(currentFrame);

        if (elapsed>=delay) {
            long framesToAdvance = elapsed / delay;
            currentFrame += (int) framesToAdvance;

            // The sound starts on the first advance after play(), not at play() itself.
            if (!this.soundPlayed && this.sound != null) {
                Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(this.sound.get(), 1));
                this.soundPlayed = true;
            }

            // A looping animation wraps with a modulo, and a one-shot animation stays on its last
            // frame and stops. The end listener fires on both paths, so it also fires on every
            // wrap of a looping GIF. Resetting soundPlayed makes a looping GIF play its sound
            // again on the next advance.
            if (currentFrame >= totalFrames) {
                if (loop) {
                    currentFrame %= totalFrames;
                } else {
                    currentFrame = totalFrames - 1;
                    playing = false;
                }

                if (endListener != null) {
                    endListener.onAnimationEnd(this);
                }

                if (soundPlayed) {
                    soundPlayed = false;
                }
            }

            lastFrameTime = now - (elapsed % delay);
            updateTexture();
        }
    }

    /**
     * Every stored frame has the canvas size, which matches the texture size, so x and y stay
     * inside image.
     */
    private void updateTexture() {
        BufferedImage frame = frames.get(currentFrame);
        int width = frame.getWidth();
        int height = frame.getHeight();

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int argb = frame.getRGB(x, y);

                int a = (argb >> 24) & 0xFF;
                int r = (argb >> 16) & 0xFF;
                int g = (argb >> 8) & 0xFF;
                int b = argb & 0xFF;

                // Swaps red and blue to match the pixel layout setPixelRGBA expects. ARGB
                // 0x80FF0000 becomes 0x800000FF.
                int abgr = (a << 24) | (b << 16) | (g << 8) | r;

                image.setPixelRGBA(x, y, abgr);
            }
        }

        // Uploads the whole frame to the GPU each time the frame changes.
        texture.upload();
    }

    /**
     * Resetting the timer means time spent paused is not counted as elapsed. The frame position is
     * kept, so play after pause resumes where it stopped.
     */
    public void play() {
        this.playing = true;
        this.lastFrameTime = System.currentTimeMillis();
        this.soundPlayed = false;
    }

    public void pause() {
        this.playing = false;
    }

    /**
     * Rewinds to frame 0 and shows it at once. It also stops the sound by its id in the MASTER
     * category.
     */
    public void stop() {
        this.playing = false;
        this.currentFrame = 0;
        updateTexture();
        this.soundPlayed = false;
        if (this.sound != null) {
            Minecraft.getInstance().getSoundManager().stop(this.sound.getId(), SoundSource.MASTER);
        }
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setEndListener(AnimationEndListener listener) {
        this.endListener = listener;
    }

    public ResourceLocation getTextureLocation() {
        return location;
    }


    /**
     * Frees the GPU texture and the decoded frames. After this, tick returns early because frames
     * is empty.
     */
    public void close() {
        texture.close();
        frames.clear();
        delays.clear();
    }

    public RegistrySupplier<SoundEvent> getSound() {
        return this.sound;
    }

    /**
     * Called from tick each time the animation reaches its end, with the texture that ended.
     */
    @FunctionalInterface
    public interface AnimationEndListener {
        void onAnimationEnd(GifTexture texture);
    }
}
