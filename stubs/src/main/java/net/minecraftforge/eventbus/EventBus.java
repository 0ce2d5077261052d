// Stand-in for net.minecraftforge.eventbus.EventBus (Forge 47), written for this project.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Listeners run strictly in the order they were added, because this bus has no priorities and no
 * unregister, while Forge's bus sorts listeners by EventPriority.
 */
public class EventBus implements IEventBus {
    /** One listener: the event class it takes, an optional generic filter, and how to call it. */
    private record Listener(Class<?> eventType, Type genericFilter, boolean receiveCanceled, Consumer<Event> call) {
        boolean accepts(Event event) {
            if (!eventType.isInstance(event)) {
                return false;
            }
            if (genericFilter != null && (!(event instanceof GenericEvent<?> generic)
                    || !genericFilter.equals(generic.getGenericType()))) {
                return false;
            }
            return receiveCanceled || !event.isCanceled();
        }
    }

    private final Set<Object> registeredTargets = Collections.newSetFromMap(new IdentityHashMap<>());
    private volatile Listener[] listeners = new Listener[0];

    @Override
    public synchronized void register(Object target) {
        if (!registeredTargets.add(target)) {
            return;
        }
        boolean isClass = target instanceof Class<?>;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        List<Listener> found = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = isClass ? null : c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(SubscribeEvent.class)
                        && Modifier.isStatic(method.getModifiers()) == isClass) {
                    found.add(listenerFor(method, isClass ? null : target));
                }
            }
        }
        if (found.isEmpty()) {
            throw new IllegalArgumentException(type.getName() + " has no " + (isClass ? "static" : "instance")
                    + " @SubscribeEvent methods, but register was called");
        }
        add(found);
    }

    private static Listener listenerFor(Method method, Object instance) {
        Class<?>[] params = method.getParameterTypes();
        if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
            throw new IllegalArgumentException("@SubscribeEvent method " + method
                    + " must take exactly one Event parameter");
        }
        Type filter = null;
        if (GenericEvent.class.isAssignableFrom(params[0])
                && method.getGenericParameterTypes()[0] instanceof ParameterizedType parameterized) {
            Type arg = parameterized.getActualTypeArguments()[0];
            if (!(arg instanceof WildcardType)) {
                filter = arg instanceof ParameterizedType p ? p.getRawType() : arg;
            }
        }
        method.setAccessible(true);
        boolean receiveCanceled = method.getAnnotation(SubscribeEvent.class).receiveCanceled();
        return new Listener(params[0], filter, receiveCanceled, event -> invoke(method, instance, event));
    }

    private static void invoke(Method method, Object instance, Event event) {
        try {
            method.invoke(instance, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException runtime) {
                throw runtime;
            }
            if (cause instanceof Error error) {
                throw error;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot call listener " + method, e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        Class<?> eventType = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
        if (eventType == TypeResolver.Unknown.class || !Event.class.isAssignableFrom(eventType)) {
            throw new IllegalStateException("Failed to resolve the event type of consumer " + consumer);
        }
        Consumer<Event> call = event -> ((Consumer<Event>) (Consumer<?>) consumer).accept(event);
        synchronized (this) {
            add(List.of(new Listener(eventType, null, false, call)));
        }
    }

    private void add(List<Listener> more) {
        Listener[] next = new Listener[listeners.length + more.size()];
        System.arraycopy(listeners, 0, next, 0, listeners.length);
        for (int i = 0; i < more.size(); i++) {
            next[listeners.length + i] = more.get(i);
        }
        listeners = next;
    }

    @Override
    public boolean post(Event event) {
        for (Listener listener : listeners) {
            if (listener.accepts(event)) {
                listener.call().accept(event);
            }
        }
        return event.isCanceled();
    }
}
