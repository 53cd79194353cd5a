// Stand-in for Glide's ObjectKey (not served here, scrambled name q.e_2): a signature object that makes a cached image stale when it changes.
package com.bumptech.glide.q;

public final class e_2 {
    private final Object mObject;

    public e_2(Object object) {
        mObject = object;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof e_2 && java.util.Objects.equals(mObject, ((e_2) o).mObject);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(mObject);
    }

    @Override
    public String toString() {
        return String.valueOf(mObject);
    }
}
