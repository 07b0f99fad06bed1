// Stand-in for net.neoforged.bus.EventBus.
package net.neoforged.bus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;

// Reflection-based bus: a listener is a one-parameter @SubscribeEvent method; it receives every
// posted event assignable to its parameter type, in registration order.
public class EventBus implements IEventBus {
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Method method : type.getDeclaredMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class)
                    || Modifier.isStatic(method.getModifiers()) != statics) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method must take one Event: " + method);
            }
            method.setAccessible(true);
            listeners.add(new Listener(statics ? null : target, method, params[0]));
        }
    }

    @Override
    public <T extends Event> T post(T event) {
        // Listeners run regardless of @SubscribeEvent priority and still receive a cancelled
        // event, whereas the NeoForge bus orders them by priority and skips cancelled events for
        // listeners not marked receiveCanceled.
        for (Listener listener : listeners) {
            if (listener.eventType.isInstance(event)) {
                try {
                    listener.method.invoke(listener.owner, event);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof RuntimeException r) {
                        throw r;
                    }
                    throw new IllegalStateException(e.getCause());
                }
            }
        }
        return event;
    }

    private record Listener(Object owner, Method method, Class<?> eventType) {
    }
}
