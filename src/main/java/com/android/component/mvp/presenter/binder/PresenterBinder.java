package com.android.component.mvp.presenter.binder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sets the presenters of a view. The binder of a class {@code X} is the repo's
 * {@code X$$PresenterBinder}, found by name; {@link #bind(Object)} runs the binders of the class
 * and its superclasses, superclass first.
 */
public interface PresenterBinder<T> {
    void bindPresenter(T target);

    /** Runs the binders found for the target's class chain; returns how many ran. */
    static int bind(Object target) {
        return Finder.bind(target);
    }

    /** Looks binder classes up by name and keeps what it found. */
    final class Finder {
        private static final Object NONE = new Object();
        private static final Map<Class<?>, Object> CACHE = new ConcurrentHashMap<>();

        private Finder() {
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        static int bind(Object target) {
            if (target == null) {
                return 0;
            }
            java.util.ArrayDeque<Class<?>> chain = new java.util.ArrayDeque<>();
            for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                String name = c.getName();
                if (name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")) {
                    break;
                }
                chain.push(c);
            }
            int count = 0;
            for (Class<?> c : chain) {
                Object binder = CACHE.get(c);
                if (binder == null) {
                    binder = find(c);
                    CACHE.put(c, binder);
                }
                if (binder != NONE) {
                    ((PresenterBinder) binder).bindPresenter(target);
                    count++;
                }
            }
            return count;
        }

        private static Object find(Class<?> c) {
            try {
                Class<?> binderClass = Class.forName(c.getName() + "$$PresenterBinder", true,
                        c.getClassLoader());
                java.lang.reflect.Constructor<?> ctor = binderClass.getDeclaredConstructor();
                ctor.setAccessible(true);
                return ctor.newInstance();
            } catch (ClassNotFoundException e) {
                return NONE;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create presenter binder of " + c.getName(), e);
            }
        }
    }
}
