// Stand-in for net.minecraft.server.level.ServerPlayer (connection-free: chat sent to it is recorded).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player implements CommandSource {
    public final MinecraftServer server;
    private final List<Component> receivedMessages = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile gameProfile) {
        super(level, BlockPos.ZERO, 0.0F, gameProfile);
        this.server = server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    @Override
    public void sendSystemMessage(Component message) {
        sendSystemMessage(message, false);
    }

    public void sendSystemMessage(Component message, boolean overlay) {
        receivedMessages.add(message);
    }

    @Override
    public void displayClientMessage(Component message, boolean overlay) {
        sendSystemMessage(message, overlay);
    }

    // Everything sent to this player's chat or action bar, oldest first.
    public List<Component> getReceivedMessages() {
        return receivedMessages;
    }

    public CommandSourceStack createCommandSourceStack() {
        // Any operator gets level 4 here, whereas the game uses that operator's own level from the
        // ops list.
        int permission = server.getPlayerList().isOp(this) ? 4 : 0;
        return new CommandSourceStack(this, position(), serverLevel(), permission, getScoreboardName(),
                getDisplayName(), server, this);
    }
}
