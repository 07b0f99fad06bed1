// Stand-in for io.github.manasmods.manascore.command.api.CommandRegistry.
package io.github.manasmods.manascore.command.api;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.architectury.event.events.common.CommandRegistrationEvent;

import io.github.manasmods.manascore.command.api.parameter.EntityArg;
import io.github.manasmods.manascore.command.api.parameter.SenderArg;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Parameter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.selector.EntitySelector;

// Turns @Command classes into brigadier literals: each @Execute method becomes a branch whose
// @EntityArg parameters are nested entity arguments and whose @SenderArg receives the source.
public class CommandRegistry {
    private static final List<Class<?>> COMMANDS = new CopyOnWriteArrayList<>();
    private static boolean listening;

    public static synchronized void registerCommand(Class<?> commandClass) {
        if (!commandClass.isAnnotationPresent(Command.class)) {
            throw new IllegalArgumentException(commandClass.getName() + " is not annotated with @Command");
        }
        COMMANDS.add(commandClass);
        if (!listening) {
            listening = true;
            CommandRegistrationEvent.EVENT.register((dispatcher, context, selection) -> {
                for (Class<?> command : COMMANDS) {
                    dispatcher.register(build(command));
                }
            });
        }
    }

    private static LiteralArgumentBuilder<CommandSourceStack> build(Class<?> commandClass) {
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.literal(commandClass.getAnnotation(Command.class).value());
        Object instance = null;
        for (Method method : commandClass.getDeclaredMethods()) {
            if (!method.isAnnotationPresent(Execute.class)) {
                continue;
            }
            method.setAccessible(true);
            Object target = null;
            if (!Modifier.isStatic(method.getModifiers())) {
                if (instance == null) {
                    instance = createInstance(commandClass);
                }
                target = instance;
            }
            Object receiver = target;
            Parameter[] params = method.getParameters();
            com.mojang.brigadier.Command<CommandSourceStack> executor = ctx -> invoke(receiver, method, params, ctx);
            ArgumentBuilder<CommandSourceStack, ?> node = null;
            for (int i = params.length - 1; i >= 0; i--) {
                EntityArg entityArg = params[i].getAnnotation(EntityArg.class);
                if (entityArg == null) {
                    if (!params[i].isAnnotationPresent(SenderArg.class)) {
                        throw new IllegalArgumentException("Unsupported parameter " + params[i] + " in " + method);
                    }
                    continue;
                }
                RequiredArgumentBuilder<CommandSourceStack, EntitySelector> argument =
                        Commands.argument(params[i].getName(), entityArgument(entityArg.value()));
                if (node == null) {
                    argument.executes(executor);
                } else {
                    argument.then(node);
                }
                node = argument;
            }
            if (node == null) {
                root.executes(executor);
            } else {
                root.then(node);
            }
        }
        return root;
    }

    private static EntityArgument entityArgument(EntityArg.Type type) {
        return switch (type) {
            case ENTITY -> EntityArgument.entity();
        };
    }

    private static Object createInstance(Class<?> commandClass) {
        try {
            var constructor = commandClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create command " + commandClass.getName(), e);
        }
    }

    private static int invoke(Object target, Method method, Parameter[] params, CommandContext<CommandSourceStack> ctx)
            throws CommandSyntaxException {
        Object[] args = new Object[params.length];
        for (int i = 0; i < params.length; i++) {
            args[i] = params[i].isAnnotationPresent(SenderArg.class)
                    ? ctx.getSource()
                    : ctx.getArgument(params[i].getName(), EntitySelector.class);
        }
        Object result;
        try {
            result = method.invoke(target, args);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof CommandSyntaxException syntax) {
                throw syntax;
            }
            if (e.getCause() instanceof RuntimeException runtime) {
                throw runtime;
            }
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (result instanceof Boolean success) {
            return success ? 1 : 0;
        }
        return result instanceof Integer value ? value : 1;
    }
}
