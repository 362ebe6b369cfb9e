// Stand-in for the Icepick 3 runtime (not served by any registry here): custom storage of one
// @State value in a Bundle.
package icepick;

import android.os.Bundle;

public interface Bundler<T> {
    void put(String key, T value, Bundle bundle);

    T get(String key, Bundle bundle);
}
