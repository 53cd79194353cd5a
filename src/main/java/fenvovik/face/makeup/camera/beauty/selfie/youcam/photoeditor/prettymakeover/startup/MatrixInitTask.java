/*
 * Configures and starts Tencent Matrix monitoring on the main thread, with a trace plugin and an
 * I/O plugin. One MatrixConfig supplies both plugins' dynamic values and the two flags passed to
 * the trace builder. The built plugins are registered on a Matrix builder, the resulting instance
 * is passed to Matrix.a, and both plugins are started last.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.startup;

import android.content.Context;

import com.lanvaria.library.common.optimize.MatrixEnum;
import com.lanvaria.library.common.optimize.MatrixPluginListener;
import com.meitu.library.application.BaseApplication;
import com.tencent.matrix.Matrix;
import com.tencent.matrix.iocanary.IOCanaryPlugin;
import com.tencent.matrix.iocanary.config.IOConfig;
import com.tencent.matrix.trace.TracePlugin;
import com.tencent.matrix.trace.config.TraceConfig;
import com.tencent.matrix.util.a_2;
import com.tencent.mrs.plugin.IDynamicConfig;

public class MatrixInitTask extends BaseInitTask {
    private static final String TAG = "MatrixSdkInitTask";

    public MatrixInitTask() {
        super(MatrixInitTask.class.getName());
    }

    @Override
    protected void onAppInit(Context context) {
        a_2.b();

        // The same instance serves TraceConfig and IOConfig, so its overrides apply to both
        // plugins.
        MatrixConfig dynamicCinfogFetcher = new MatrixConfig();
        // Going by the code, isTraceEnable is always false here, since it comes from
        // isForceDisabled, and isTraceEnable2 is always true.
        boolean isTraceEnable = dynamicCinfogFetcher.isForceDisabled();
        boolean isTraceEnable2 = dynamicCinfogFetcher.isForceEnabled();
        Matrix.Builder builder = new Matrix.Builder(BaseApplication.getApplication());
        builder.a(new MatrixPluginListener(context));

        // The last argument is the fully qualified startup activity class name, with a trailing
        // semicolon, as one string.
        TraceConfig.Builder traceBuilder = new TraceConfig.Builder()
                .a(dynamicCinfogFetcher)
                .c(isTraceEnable)
                .b(isTraceEnable2)
                .a(isTraceEnable2)
                .d(isTraceEnable2)
                .a("fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.MakeupStartupActivity;");

        TraceConfig.Builder b3 = traceBuilder.e(true).f(false);

        TraceConfig bd = b3.a();

        TracePlugin bb = new TracePlugin(bd);
        builder.a(bb);

        IOConfig.Builder builder2 = new IOConfig.Builder();
        IOConfig bbb = builder2.a(dynamicCinfogFetcher).a();
        IOCanaryPlugin ioCanaryPlugin = new IOCanaryPlugin(bbb);
        builder.a(ioCanaryPlugin);

        Matrix matrix = builder.a();
        Matrix.a(matrix);

        // The plugins are started only after the Matrix instance has been built and passed to
        // Matrix.a.
        bb.start();
        ioCanaryPlugin.start();
    }

    /**
     * Overrides a few values by key, matched against MatrixEnum constant names. Every other key,
     * and every string, boolean and float lookup, gets back the caller's default.
     */
    private class MatrixConfig implements IDynamicConfig {

        /**
         * For int lookups, max detect times becomes 2, the fps report threshold 10000 and the fps
         * time slice 12000. Example: a("clicfg_matrix_trace_fps_time_slice", 5000) returns 12000.
         */
        @Override
        public int a(String key, int defValue) {
            if (MatrixEnum.clicfg_matrix_resource_max_detect_times.name().equals(key)) {
                com.tencent.matrix.util.b_2.c(TAG, "key:" + key + ", before change:" + defValue + ", after change, value:" + 2);
                return 2;
            }
            if (MatrixEnum.clicfg_matrix_trace_fps_report_threshold.name().equals(key)) {
                return 10000;
            }
            if (MatrixEnum.clicfg_matrix_trace_fps_time_slice.name().equals(key)) {
                return 12000;
            }
            return defValue;
        }

        /**
         * Long lookups match a different set: fps report threshold gives 10000 and detect interval
         * gives 2000 ms. The time slice key is not matched here, so a long lookup for it returns
         * its default.
         */
        @Override
        public long a(String key, long defValue) {
            if (MatrixEnum.clicfg_matrix_trace_fps_report_threshold.name().equals(key)) {
                return 10000;
            }
            if (MatrixEnum.clicfg_matrix_resource_detect_interval_millis.name().equals(key)) {
                com.tencent.matrix.util.b_2.c(TAG, key + ", before change:" + defValue + ", after change, value:" + 2000);
                return 2000;
            }
            return defValue;
        }

        @Override
        public String get(String key, String defValue) {
            return defValue;
        }

        public boolean isForceDisabled() {
            return false;
        }

        @Override
        public boolean a(String key, boolean defValue) {
            return defValue;
        }

        public boolean isForceEnabled() {
            return true;
        }

        @Override
        public float a(String key, float defValue) {
            return defValue;
        }
    }
}
