package app.edit.route;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import app.edit.factory.FragmentFactory;

/**
 * Route paths mapped to the factories of their screens. Subclasses fill {@link #routes} in
 * {@link #registerRoutes()}, which runs once, before the first lookup.
 */
public abstract class FragmentRegistry<T> {
    protected final Map<String, Class<? extends FragmentFactory<T>>> routes = new HashMap<>();
    private boolean mRegistered;

    protected abstract void registerRoutes();

    private synchronized void ensureRegistered() {
        if (!mRegistered) {
            mRegistered = true;
            registerRoutes();
        }
    }

    /** A new screen for the path with the arguments, or null for an unknown path. */
    public T createFragment(String path, Bundle args) {
        ensureRegistered();
        Class<? extends FragmentFactory<T>> factoryClass = path == null ? null : routes.get(path);
        if (factoryClass == null) {
            return null;
        }
        try {
            java.lang.reflect.Constructor<? extends FragmentFactory<T>> ctor = factoryClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance().create(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create factory " + factoryClass.getName(), e);
        }
    }
}
