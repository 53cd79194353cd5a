// Stand-in for Tencent Matrix IOConfig (not served here): nothing is watched, so the builder keeps nothing.
package com.tencent.matrix.iocanary.config;

import com.tencent.mrs.plugin.IDynamicConfig;

public class IOConfig {

    public static class Builder {
        public Builder a(IDynamicConfig dynamicConfig) {
            return this;
        }

        /** build(). */
        public IOConfig a() {
            return new IOConfig();
        }
    }
}
