// Stand-in for ButterKnife's internal Utils (not served here): the view lookups the checked-in X_ViewBinding classes call (a = castView / 3-arg findRequiredView, c = findRequiredViewAsType).
package butterknife.internal;

import android.view.View;

public final class Utils {
    private Utils() {
    }

    public static View findRequiredView(View source, int id, String who) {
        View view = source.findViewById(id);
        if (view != null) {
            return view;
        }
        String name = getResourceEntryName(source, id);
        throw new IllegalStateException("Required view '" + name + "' with ID " + id + " for " + who
                + " was not found. If this view is optional add '@Nullable' (fields) or '@Optional'"
                + " (methods) annotation.");
    }

    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        View view = findRequiredView(source, id, who);
        return castView(view, id, who, cls);
    }

    public static <T> T castView(View view, int id, String who, Class<T> cls) {
        try {
            return cls.cast(view);
        } catch (ClassCastException e) {
            String name = getResourceEntryName(view, id);
            throw new IllegalStateException("View '" + name + "' with ID " + id + " for " + who
                    + " was of the wrong type. See cause for more info.", e);
        }
    }

    /** Obfuscated findRequiredView. */
    public static View a(View source, int id, String who) {
        return findRequiredView(source, id, who);
    }

    /**
     * Obfuscated castView. Called both with the found view and with the root; a root whose id
     * differs is searched first.
     */
    public static <T> T a(View view, int id, String who, Class<T> cls) {
        if (view.getId() != id) {
            return findRequiredViewAsType(view, id, who, cls);
        }
        return castView(view, id, who, cls);
    }

    /** Obfuscated findRequiredViewAsType. */
    public static <T> T c(View source, int id, String who, Class<T> cls) {
        return findRequiredViewAsType(source, id, who, cls);
    }

    private static String getResourceEntryName(View view, int id) {
        if (view.isInEditMode() || view.getResources() == null) {
            return "<unavailable while editing>";
        }
        try {
            return view.getResources().getResourceEntryName(id);
        } catch (Exception e) {
            return String.valueOf(id);
        }
    }
}
