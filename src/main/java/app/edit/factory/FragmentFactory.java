package app.edit.factory;

import android.os.Bundle;

/**
 * Builds one edit screen with its arguments.
 */
public interface FragmentFactory<T> {
    T create(Bundle args);
}
