// Stand-in for net.minecraft.commands.arguments.EntityArgument: reads @s/@e/@a/@p/@r, a player name or a UUID.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntitySelector> {
    public static final SimpleCommandExceptionType ERROR_NOT_SINGLE_PLAYER =
            new SimpleCommandExceptionType(new LiteralMessage("Only one player is allowed, but the provided selector allows more than one"));
    public static final SimpleCommandExceptionType ERROR_ONLY_PLAYERS_ALLOWED =
            new SimpleCommandExceptionType(new LiteralMessage("Only players may be affected by this command, but the provided selector includes entities"));
    public static final SimpleCommandExceptionType NO_ENTITIES_FOUND =
            new SimpleCommandExceptionType(new LiteralMessage("No entity was found"));
    public static final SimpleCommandExceptionType NO_PLAYERS_FOUND =
            new SimpleCommandExceptionType(new LiteralMessage("No player was found"));
    public static final SimpleCommandExceptionType ERROR_SELECTORS_NOT_ALLOWED =
            new SimpleCommandExceptionType(new LiteralMessage("Selector not allowed"));

    private final boolean single;
    private final boolean playersOnly;

    protected EntityArgument(boolean single, boolean playersOnly) {
        this.single = single;
        this.playersOnly = playersOnly;
    }

    public static EntityArgument entity() {
        return new EntityArgument(true, false);
    }

    public static EntityArgument player() {
        return new EntityArgument(true, true);
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).findSinglePlayer(context.getSource());
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        String token;
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            // Only the one character after @ is read, so selector arguments in brackets are not
            // parsed, and an unknown or missing selector letter is not rejected as it is in
            // Minecraft.
            token = "@" + (reader.canRead() ? reader.read() : "");
        } else {
            token = reader.readUnquotedString();
        }
        boolean selectorPicksOne = token.equals("@s") || token.equals("@p") || token.equals("@r") || !token.startsWith("@");
        if (single && !selectorPicksOne) {
            // Both entity() and player() get the player message here; Minecraft uses a separate
            // not-single-entity error for entity().
            throw ERROR_NOT_SINGLE_PLAYER.createWithContext(reader);
        }
        if (playersOnly && token.equals("@e")) {
            throw ERROR_ONLY_PLAYERS_ALLOWED.createWithContext(reader);
        }
        return new EntitySelector(token, single ? 1 : Integer.MAX_VALUE, playersOnly);
    }
}
