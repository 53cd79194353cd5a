// Stand-in for the Meitu SDK's FilterData (a parsed filter description): the plist entry the filter was read from.
package com.meitu.parse;

import com.meitu.core.parse.MteDict;

public class FilterData {
    private final int filterId;
    private final String configPath;
    private final String materialDir;
    private final MteDict config;

    public FilterData(int filterId, String configPath, String materialDir, MteDict config) {
        this.filterId = filterId;
        this.configPath = configPath;
        this.materialDir = materialDir;
        this.config = config;
    }

    public int getFilterId() { return filterId; }
    public String getConfigPath() { return configPath; }
    public String getMaterialDir() { return materialDir; }

    public String getDarkStyle() {
        return config == null ? null : config.stringValueForKey("DarkStyle");
    }

    public float getDarkAlpha() {
        return config == null ? 0f : config.floatValueForKey("DarkAlpha");
    }
}
