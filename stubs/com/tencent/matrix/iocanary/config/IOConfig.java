// Stand-in for Tencent Matrix IOConfig (not served here).
package com.tencent.matrix.iocanary.config;

import com.tencent.mrs.plugin.IDynamicConfig;

public class IOConfig {
    public IDynamicConfig dynamicConfig;

    public static class Builder {
        private final IOConfig config = new IOConfig();

        public Builder a(IDynamicConfig dynamicConfig) {
            config.dynamicConfig = dynamicConfig;
            return this;
        }

        /** build(). */
        public IOConfig a() {
            return config;
        }
    }
}
