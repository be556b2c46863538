// Stand-in for the host (Forge), not rebuilt: holds only what cordyceps calls.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Listeners run in registration order with no priorities, and a canceled event stops all later
 * listeners; Forge orders by priority and lets listeners opt in to canceled events.
 */
public class EventBus implements IEventBus {
    private interface Listener {
        void offer(Event event);
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Object instance = statics ? null : target;
        for (Class<?> c = statics ? (Class<?>) target : target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.isAnnotationPresent(SubscribeEvent.class)) continue;
                if (Modifier.isStatic(m.getModifiers()) != statics)
                    throw new IllegalArgumentException(m + (statics ? " must be static" : " must not be static") + " for register(" + (statics ? "Class" : "Object") + ")");
                if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                    throw new IllegalArgumentException(m + " must take exactly one Event");
                Class<?> type = m.getParameterTypes()[0];
                m.setAccessible(true);
                listeners.add(event -> {
                    if (type.isInstance(event)) invoke(m, instance, event);
                });
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        // Forge reads the event type from the lambda's generic signature; here every event is
        // tried and a class is dropped once the cast fails on entry.
        Map<Class<?>, Boolean> accepts = new ConcurrentHashMap<>();
        listeners.add(event -> {
            if (Boolean.FALSE.equals(accepts.get(event.getClass()))) return;
            try {
                ((Consumer<Event>) consumer).accept(event);
                accepts.put(event.getClass(), true);
            } catch (ClassCastException e) {
                if (accepts.containsKey(event.getClass()) || !failedOnEntry(e)) throw e;
                accepts.put(event.getClass(), false);
            }
        });
    }

    private static boolean failedOnEntry(ClassCastException e) {
        StackTraceElement[] trace = e.getStackTrace();
        return trace.length > 0 && trace[0].getClassName().equals(EventBus.class.getName());
    }

    @Override
    public boolean post(Event event) {
        for (Listener listener : listeners) {
            if (event.isCanceled()) break;
            listener.offer(event);
        }
        return event.isCanceled();
    }

    private static void invoke(Method m, Object instance, Event event) {
        try {
            m.invoke(instance, event);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException r) throw r;
            if (e.getCause() instanceof Error err) throw err;
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
