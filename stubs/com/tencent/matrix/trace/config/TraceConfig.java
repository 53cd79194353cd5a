// Stand-in for Tencent Matrix TraceConfig (not served here): nothing is traced, so the obfuscated builder
// setters keep nothing.
package com.tencent.matrix.trace.config;

import com.tencent.mrs.plugin.IDynamicConfig;

public class TraceConfig {

    public static class Builder {
        public Builder a(IDynamicConfig dynamicConfig) {
            return this;
        }

        public Builder a(boolean enable) {
            return this;
        }

        public Builder b(boolean enable) {
            return this;
        }

        public Builder c(boolean enable) {
            return this;
        }

        public Builder d(boolean enable) {
            return this;
        }

        public Builder e(boolean enable) {
            return this;
        }

        public Builder f(boolean enable) {
            return this;
        }

        /** splashActivities. */
        public Builder a(String activities) {
            return this;
        }

        /** build(). */
        public TraceConfig a() {
            return new TraceConfig();
        }
    }
}
