// Stand-in for net.minecraftforge.eventbus.api.BusBuilder, not the real class: builds a plain event bus.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class BusBuilder {
    private BusBuilder() {
    }

    public static BusBuilder builder() {
        return new BusBuilder();
    }

    public IEventBus build() {
        return new Bus();
    }

    private static final class Bus implements IEventBus {
        private final Map<Class<?>, List<Consumer<Event>>> listeners = new ConcurrentHashMap<>();

        @Override
        public void register(Object target) {
            boolean isClass = target instanceof Class<?>;
            Class<?> type = isClass ? (Class<?>) target : target.getClass();
            for (Method method : type.getDeclaredMethods()) {
                if (!method.isAnnotationPresent(SubscribeEvent.class)) continue;
                if (Modifier.isStatic(method.getModifiers()) != isClass) continue;
                Class<?>[] params = method.getParameterTypes();
                if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                    throw new IllegalArgumentException("Method " + method + " has @SubscribeEvent but does not take one Event");
                }
                method.setAccessible(true);
                Object receiver = isClass ? null : target;
                listeners.computeIfAbsent(params[0], k -> new CopyOnWriteArrayList<>()).add(event -> invoke(method, receiver, event));
            }
        }

        private static void invoke(Method method, Object receiver, Event event) {
            try {
                method.invoke(receiver, event);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException re) throw re;
                if (e.getCause() instanceof Error err) throw err;
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public boolean post(Event event) {
            // Walks from the event's own class up through its superclasses, so listeners of the
            // exact class run before those of a supertype whatever order they were registered in;
            // Forge orders them by priority instead.
            for (Class<?> type = event.getClass(); type != Object.class; type = type.getSuperclass()) {
                List<Consumer<Event>> list = listeners.get(type);
                if (list != null) list.forEach(listener -> listener.accept(event));
            }
            return event.isCanceled();
        }
    }
}
