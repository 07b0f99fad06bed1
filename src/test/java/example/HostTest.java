/*
 * Starts an ExampleHost on a temporary world and config folder once per test class, and stops it
 * afterwards. It also provides helpers the tests share: reading the player's gacha info and save
 * file, binding companions, killing mobs, pressing screen widgets, and recording what a screen
 * draws. Client-side helpers first run the client's queued tasks, so they see what the server has
 * sent.
 */
package example;

import static com.quateto.BeyondGachaC.rl;

import com.quateto.database.contracts.CharacterContract;
import com.quateto.database.playerInfo.PlayerGachaInfo;
import com.quateto.database.playerInfo.PlayerInfoStorage;
import com.quateto.entity.GachaCharacterEntity;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

// The mod loaded through its Fabric entry points, and one player on a fresh world, for a test class.
public abstract class HostTest {
    /**
     * Static temp folders are shared by all tests of one class, so tests in a class see each
     * other's saved state.
     */
    @TempDir
    protected static Path world;
    @TempDir
    protected static Path config;
    /**
     * Static and replaceable: a test may stop the host and reopen it on the same world, and stop()
     * then closes whichever host is current.
     */
    protected static ExampleHost host;

    @BeforeAll
    static void start() throws Exception {
        // The property is set before the mod loads, so its config goes into the temp folder.
        System.setProperty("architectury.configDir", config.toString());
        ExampleHost.loadFabric();
        host = new ExampleHost(world, "Player");
    }

    @AfterAll
    static void stop() {
        host.stop();
    }

    /**
     * Loaded by the player's UUID, so after a restart it reads the reopened player's data.
     */
    protected static PlayerGachaInfo info() {
        return PlayerInfoStorage.getOrLoad(host.player.getUUID());
    }

    protected static Path playerFile() {
        return world.resolve("beyond_gacha_c/players_gacha_info/" + host.player.getUUID() + ".json");
    }

    // Bound to the player as ContractUtils binds a deployed companion (the deploy packet is the real path).
    protected static <T extends GachaCharacterEntity> T companion(EntityType<T> type, CharacterContract contract) {
        // The entity is bound to the contract before it is added to the world. The contract is
        // registered with the player first.
        T entity = type.create(host.server.overworld());
        info().addContractSync(contract);
        entity.setContractOwner(host.player.getUUID(), contract);
        host.server.overworld().addFreshEntity(entity);
        return entity;
    }

    protected static <T extends GachaCharacterEntity> T companion(EntityType<T> type, String hero) {
        return companion(type, new CharacterContract(rl(hero)));
    }

    /**
     * Each mob is created but never added to the world. It is killed by 1000 damage with the
     * player as the attacker. Running the client tasks afterwards lets the synced quest progress
     * arrive.
     */
    protected static void kill(EntityType<?> type, int count) {
        for (int i = 0; i < count; i++) {
            ((LivingEntity) type.create(host.server.overworld())).hurt(host.player.damageSources().mobAttack(host.player), 1000);
        }
        Minecraft.getInstance().runAllTasks();
    }

    // The client's screen once it has handled what the server sent
    protected static Screen screen() {
        // Running the queued tasks first applies any screen the server has opened.
        Minecraft.getInstance().runAllTasks();
        return Minecraft.getInstance().screen;
    }

    /**
     * widget indexes the screen's renderables, which must be an AbstractButton there. press
     * returns whatever screen is showing after the press has been handled.
     */
    protected static Screen press(Screen screen, int widget) {
        ((AbstractButton) screen.renderables.get(widget)).onPress();
        return screen();
    }

    // What a frame of the screen draws: its texts and textures.
    protected static List<String> drawn(Screen screen) {
        List<String> out = new ArrayList<>();
        // Only drawString and blit are overridden to record their text and texture ids. Other
        // drawing calls go to GuiGraphics itself.
        screen.render(new GuiGraphics(Minecraft.getInstance(), null) {
            @Override
            public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
                out.add(text.getString());
                return x;
            }

            @Override
            public void blit(ResourceLocation texture, int x, int y, int w, int h, float u, float v, int uw, int vh, int tw, int th) {
                out.add(texture.toString());
            }
        }, 0, 0, 0);
        return out;
    }
}
