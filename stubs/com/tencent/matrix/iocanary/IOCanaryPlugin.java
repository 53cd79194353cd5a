// Stand-in for Tencent Matrix IOCanaryPlugin (not served here).
package com.tencent.matrix.iocanary;

import com.tencent.matrix.iocanary.config.IOConfig;
import com.tencent.matrix.plugin.Plugin;

public class IOCanaryPlugin extends Plugin {
    public IOCanaryPlugin(IOConfig config) {
    }
}
