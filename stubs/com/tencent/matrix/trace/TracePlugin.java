// Stand-in for Tencent Matrix TracePlugin (not served here).
package com.tencent.matrix.trace;

import com.tencent.matrix.plugin.Plugin;
import com.tencent.matrix.trace.config.TraceConfig;

public class TracePlugin extends Plugin {
    public TracePlugin(TraceConfig config) {
    }
}
