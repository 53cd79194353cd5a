// Stand-in for Tencent Matrix (not served here): nothing is monitored, so the Builder keeps no plugins; a(matrix) = init.
package com.tencent.matrix;

import android.app.Application;

import com.tencent.matrix.plugin.Plugin;

public class Matrix {
    /** init(matrix). */
    public static Matrix a(Matrix matrix) {
        return matrix;
    }

    public static class Builder {
        public Builder(Application application) {
        }

        /** patchListener(listener). */
        public Builder a(Object listener) {
            return this;
        }

        /** plugin(plugin). */
        public Builder a(Plugin plugin) {
            return this;
        }

        /** build(). */
        public Matrix a() {
            return new Matrix();
        }
    }
}
