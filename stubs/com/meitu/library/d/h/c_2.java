// Stand-in for the Meitu library's obfuscated preferences helper (d.h.c): a(table, key, default) reads, b(table, key, value) writes.
package com.meitu.library.d.h;

import android.content.Context;
import android.content.SharedPreferences;

import com.meitu.library.application.BaseApplication;

public class c_2 {
    private static SharedPreferences prefs(String table) {
        return BaseApplication.getApplication().getSharedPreferences(table, Context.MODE_PRIVATE);
    }

    public static long a(String table, String key, long def) { return prefs(table).getLong(key, def); }
    public static int a(String table, String key, int def) { return prefs(table).getInt(key, def); }
    public static void b(String table, String key, long value) { prefs(table).edit().putLong(key, value).apply(); }
    public static void b(String table, String key, int value) { prefs(table).edit().putInt(key, value).apply(); }
}
