package com.intellij.openapi.graph.impl;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Base of the public API's wrappers: each keeps the core object (its delegee) it stands for.
 * unwrap and wrap convert between public-API objects and core objects.
 */
public class GraphBase {
    private static final String API = "com.intellij.openapi.graph.";

    /** Adapters made for objects a caller implements, per object and core type. */
    private static final Map<Object, Map<Class<?>, Object>> ADAPTERS =
            Collections.synchronizedMap(new WeakHashMap<>());

    private final Object delegee;

    public GraphBase(Object delegee) {
        this.delegee = delegee;
    }

    /**
     * The core object behind a public-API object: a wrapper's delegee; an object that already is
     * of the type as it is; an object a caller implements against the public interface adapted to
     * the core interface type, the same adapter each time for the same object.
     *
     * @throws ClassCastException when the object can't stand for the type
     */
    public static Object unwrap(Object object, Class type) {
        if (object instanceof GraphBase) {
            return ((GraphBase) object).delegee;
        }
        // A forwarding proxy gives back its target, so wrap then unwrap returns the core object.
        if (object != null && Proxy.isProxyClass(object.getClass())
                && Proxy.getInvocationHandler(object) instanceof Forwarder) {
            return ((Forwarder) Proxy.getInvocationHandler(object)).target;
        }
        if (object == null || type.isInstance(object)) {
            return object;
        }
        // Only interfaces can be adapted; a class type the object doesn't extend fails here.
        if (!type.isInterface()) {
            throw new ClassCastException(object.getClass().getName() + " does not stand for " + type.getName());
        }
        return ADAPTERS.computeIfAbsent(object, o -> new HashMap<>())
                .computeIfAbsent(type, t -> forwarder(object, t));
    }

    /**
     * The public wrapper of a core object: the API's implementation class for the type when there
     * is one (com.intellij.openapi.graph.a.B is implemented by com.intellij.openapi.graph.impl.a.BImpl,
     * built from the core object), else a forwarding proxy of the interface.
     */
    public static Object wrap(Object object, Class type) {
        if (object == null || type.isInstance(object)) {
            return object;
        }
        if (type.getName().startsWith(API)) {
            // E.g. com.intellij.openapi.graph.a.B$C maps to
            // com.intellij.openapi.graph.impl.a.BImpl$CImpl.
            String impl = API + "impl." + type.getName().substring(API.length()).replace("$", "Impl$") + "Impl";
            // ClassNotFoundException is caught first because it is itself a
            // ReflectiveOperationException.
            try {
                for (Constructor<?> constructor : Class.forName(impl).getConstructors()) {
                    // The first public one-argument constructor taking the object is used; if none
                    // does, a proxy follows.
                    if (constructor.getParameterCount() == 1 && constructor.getParameterTypes()[0].isInstance(object)) {
                        return constructor.newInstance(object);
                    }
                }
            } catch (ClassNotFoundException e) {
                // no implementation class: forward through a proxy
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return forwarder(object, type);
    }

    private static Object forwarder(Object target, Class<?> type) {
        // type must be an interface, or Proxy throws IllegalArgumentException.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new Forwarder(target));
    }

    /** Calls the method of the same name and arity on the target, converting arguments and result. */
    private static final class Forwarder implements InvocationHandler {
        final Object target;

        Forwarder(Object target) {
            this.target = target;
        }

        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Null for no-argument calls; cloned so converting leaves the caller's array
            // unchanged.
            Object[] actual = args == null ? new Object[0] : args.clone();
            switch (method.getName()) {
                case "equals":
                    // equals and hashCode go by proxy identity, not the target's.
                    if (actual.length == 1) return proxy == actual[0];
                    break;
                case "hashCode":
                    if (actual.length == 0) return System.identityHashCode(proxy);
                    break;
                case "toString":
                    if (actual.length == 0) return target.toString();
                    break;
                default:
            }
            for (Method candidate : target.getClass().getMethods()) {
                // Matched by name and argument count only; among overloads of one arity the first
                // listed wins.
                if (candidate.getName().equals(method.getName()) && candidate.getParameterCount() == actual.length) {
                    Class<?>[] types = candidate.getParameterTypes();
                    for (int i = 0; i < actual.length; i++) {
                        actual[i] = convert(actual[i], types[i]);
                    }
                    // Needed to call public methods of a non-public target class.
                    candidate.setAccessible(true);
                    try {
                        return convert(candidate.invoke(target, actual), method.getReturnType());
                    } catch (InvocationTargetException e) {
                        // Rethrows the target's own exception, not the reflective wrapper.
                        throw e.getCause();
                    }
                }
            }
            throw new UnsupportedOperationException(target.getClass().getName() + " has no " + method.getName());
        }

        private static Object convert(Object value, Class<?> type) {
            // Primitive parameters take the boxed values as they are.
            if (value == null || type.isPrimitive() || type.isInstance(value)) {
                return value;
            }
            // Prefers the core object when it fits the parameter, else a public wrapper.
            Object core = unwrap(value, Object.class);
            return type.isInstance(core) ? core : wrap(value, type);
        }
    }
}
