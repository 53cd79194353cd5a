// Stand-in for ButterKnife (not served here, no annotation processor): bind() finds the repo's checked-in X_ViewBinding class by name and constructs it.
package butterknife;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ButterKnife {
    private static final Map<Class<?>, Object> BINDINGS = new ConcurrentHashMap<>();
    private static final Object NONE = new Object();

    private ButterKnife() {
    }

    public static Unbinder bind(Activity target) {
        return bind(target, target.getWindow().getDecorView());
    }

    /** Constructs {@code X_ViewBinding(X, View)} for the target's class or its nearest superclass that has one. */
    public static Unbinder bind(Object target, View source) {
        Constructor<?> ctor = findBindingConstructor(target.getClass());
        if (ctor == null) {
            return Unbinder.EMPTY;
        }
        try {
            return (Unbinder) ctor.newInstance(target, source);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException("Unable to create binding instance.", cause);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to invoke " + ctor, e);
        }
    }

    private static Constructor<?> findBindingConstructor(Class<?> cls) {
        Object cached = BINDINGS.get(cls);
        if (cached != null) {
            return cached == NONE ? null : (Constructor<?>) cached;
        }
        String name = cls.getName();
        Constructor<?> ctor = null;
        if (!name.startsWith("android.") && !name.startsWith("androidx.") && !name.startsWith("java.")) {
            try {
                // Class.forName with true as its second argument initializes the binding class as
                // soon as it is found, whereas ButterKnife looks it up with ClassLoader.loadClass,
                // which leaves initialization until the constructor first runs.
                Class<?> bindingClass = Class.forName(name + "_ViewBinding", true, cls.getClassLoader());
                ctor = bindingClass.getConstructor(cls, View.class);
            } catch (ClassNotFoundException e) {
                ctor = cls.getSuperclass() == null ? null : findBindingConstructor(cls.getSuperclass());
            } catch (NoSuchMethodException e) {
                throw new RuntimeException("Unable to find binding constructor for " + name, e);
            }
        }
        BINDINGS.put(cls, ctor == null ? NONE : ctor);
        return ctor;
    }
}
