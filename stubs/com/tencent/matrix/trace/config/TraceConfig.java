// Stand-in for Tencent Matrix TraceConfig (not served here): the obfuscated builder setters only store flags.
package com.tencent.matrix.trace.config;

import com.tencent.mrs.plugin.IDynamicConfig;

public class TraceConfig {
    public IDynamicConfig dynamicConfig;
    public boolean[] flags = new boolean[6];
    public String splashActivities = "";

    public static class Builder {
        private final TraceConfig config = new TraceConfig();

        public Builder a(IDynamicConfig dynamicConfig) {
            config.dynamicConfig = dynamicConfig;
            return this;
        }

        public Builder a(boolean enable) {
            config.flags[0] = enable;
            return this;
        }

        public Builder b(boolean enable) {
            config.flags[1] = enable;
            return this;
        }

        public Builder c(boolean enable) {
            config.flags[2] = enable;
            return this;
        }

        public Builder d(boolean enable) {
            config.flags[3] = enable;
            return this;
        }

        public Builder e(boolean enable) {
            config.flags[4] = enable;
            return this;
        }

        public Builder f(boolean enable) {
            config.flags[5] = enable;
            return this;
        }

        /** splashActivities. */
        public Builder a(String activities) {
            config.splashActivities = activities;
            return this;
        }

        /** build(). */
        public TraceConfig a() {
            return config;
        }
    }
}
