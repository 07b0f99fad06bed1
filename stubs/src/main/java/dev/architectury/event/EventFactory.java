// Stand-in for dev.architectury.event.EventFactory.
package dev.architectury.event;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventFactory {
    private EventFactory() {
    }

    // Every listener is called in order; the invoker returns nothing useful.
    @SafeVarargs
    @SuppressWarnings("unchecked")
    public static <T> Event<T> createLoop(T... typeGetter) {
        return createLoop((Class<T>) typeGetter.getClass().getComponentType());
    }

    public static <T> Event<T> createLoop(Class<T> type) {
        return new ListenerEvent<>(type, false);
    }

    // Listeners return EventResult; the first one that interrupts wins, otherwise pass().
    @SafeVarargs
    @SuppressWarnings("unchecked")
    public static <T> Event<T> createEventResult(T... typeGetter) {
        return createEventResult((Class<T>) typeGetter.getClass().getComponentType());
    }

    public static <T> Event<T> createEventResult(Class<T> type) {
        return new ListenerEvent<>(type, true);
    }

    private static final class ListenerEvent<T> implements Event<T>, InvocationHandler {
        private final List<T> listeners = new CopyOnWriteArrayList<>();
        private final boolean result;
        private final T invoker;

        ListenerEvent(Class<T> type, boolean result) {
            if (!type.isInterface()) {
                throw new IllegalArgumentException("Event listener type must be an interface: " + type);
            }
            this.result = result;
            this.invoker = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this));
        }

        @Override
        public T invoker() {
            return invoker;
        }

        @Override
        public void register(T listener) {
            listeners.add(listener);
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getDeclaringClass() == Object.class) {
                return switch (method.getName()) {
                    case "hashCode" -> System.identityHashCode(proxy);
                    case "equals" -> proxy == args[0];
                    default -> "EventInvoker[" + listeners.size() + " listeners]";
                };
            }
            if (method.isDefault()) {
                return InvocationHandler.invokeDefault(proxy, method, args);
            }
            method.trySetAccessible();
            for (T listener : listeners) {
                Object value;
                try {
                    value = method.invoke(listener, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                if (result && value instanceof EventResult r && r.interruptsFurtherEvaluation()) {
                    return r;
                }
            }
            return result ? EventResult.pass() : null;
        }
    }
}
