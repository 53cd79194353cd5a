package com.lanvaria.library.common.optimize;

import android.content.Context;

import com.lanvaria.library.common.util.Logger;

/**
 * Receives the performance monitor's plugin events and logs the reported issues.
 */
public class MatrixPluginListener {
    private static final String TAG = "MatrixPluginListener";
    private final Context mContext;

    public MatrixPluginListener(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void onReportIssue(Object issue) {
        Logger.w(TAG, "issue: " + issue);
    }
}
