// Stand-in for Tencent Matrix (not served here): Builder collects the plugins; a(matrix) = init.
package com.tencent.matrix;

import android.app.Application;

import com.tencent.matrix.plugin.Plugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Matrix {
    private static volatile Matrix instance;
    private final Application application;
    private final List<Plugin> plugins;

    private Matrix(Application application, List<Plugin> plugins) {
        this.application = application;
        this.plugins = Collections.unmodifiableList(plugins);
    }

    /** init(matrix). */
    public static Matrix a(Matrix matrix) {
        instance = matrix;
        return matrix;
    }

    public static boolean isInstalled() {
        return instance != null;
    }

    public List<Plugin> getPlugins() {
        return plugins;
    }

    public Application getApplication() {
        return application;
    }

    public static class Builder {
        private final Application application;
        private final List<Plugin> plugins = new ArrayList<>();
        private Object pluginListener;

        public Builder(Application application) {
            this.application = application;
        }

        /** patchListener(listener). */
        public Builder a(Object listener) {
            this.pluginListener = listener;
            return this;
        }

        /** plugin(plugin). */
        public Builder a(Plugin plugin) {
            plugins.add(plugin);
            return this;
        }

        /** build(). */
        public Matrix a() {
            return new Matrix(application, plugins);
        }
    }
}
