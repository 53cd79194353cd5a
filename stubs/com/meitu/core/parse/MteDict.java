// Stand-in for the Meitu SDK's MteDict (parsed plist node): an ordered dictionary or array of plist values.
package com.meitu.core.parse;

import java.util.ArrayList;

public class MteDict {
    private final ArrayList<String> keys = new ArrayList<>();
    private final ArrayList<Object> values = new ArrayList<>();

    void put(String key, Object value) {
        keys.add(key);
        values.add(value);
    }

    public int size() {
        return values.size();
    }

    public Object objectForIndex(int index) {
        return index >= 0 && index < values.size() ? values.get(index) : null;
    }

    public Object objectForKey(String key) {
        int i = keys.indexOf(key);
        return i < 0 ? null : values.get(i);
    }

    public boolean booleanValueForKey(String key) {
        Object v = objectForKey(key);
        if (v instanceof Boolean) return (Boolean) v;
        if (v instanceof Number) return ((Number) v).intValue() != 0;
        return v != null && Boolean.parseBoolean(v.toString());
    }

    public String stringValueForKey(String key) {
        Object v = objectForKey(key);
        return v == null ? null : v.toString();
    }

    public float floatValueForKey(String key) {
        Object v = objectForKey(key);
        if (v instanceof Number) return ((Number) v).floatValue();
        try {
            return v == null ? 0f : Float.parseFloat(v.toString());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
