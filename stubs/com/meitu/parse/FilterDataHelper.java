// Stand-in for the Meitu SDK's FilterDataHelper: reads a filter's plist (file or asset) into FilterData.
package com.meitu.parse;

import com.meitu.core.parse.MteDict;
import com.meitu.core.parse.MtePlistParser;
import com.meitu.library.application.BaseApplication;

public class FilterDataHelper {
    private static MteDict entry(String plistPath, int index) {
        android.app.Application app = BaseApplication.getApplication();
        MteDict root = new MtePlistParser().parse(plistPath, app == null ? null : app.getAssets());
        if (root == null) return null;
        Object o = root.objectForIndex(Math.max(0, index));
        return o instanceof MteDict ? (MteDict) o : root;
    }

    /** (material dir, plist path). */
    public static FilterData parserFilterData(String materialDir, String plistPath) {
        return new FilterData(0, plistPath, materialDir, entry(plistPath, 0));
    }

    /** (filter id, plist path, index of the entry, type). */
    public static FilterData parserFilterData(int filterId, String plistPath, int index, int type) {
        return new FilterData(filterId, plistPath, null, entry(plistPath, index));
    }

    /** (material dir, plist path, filter id, type). */
    public static FilterData parserFilterData(String materialDir, String plistPath, int filterId, int type) {
        return new FilterData(filterId, plistPath, materialDir, entry(plistPath, 0));
    }

    /** (filter id, plist path, material dir, type). */
    public static FilterData parserFilterData(int filterId, String plistPath, String materialDir, int type) {
        return new FilterData(filterId, plistPath, materialDir, entry(plistPath, 0));
    }
}
