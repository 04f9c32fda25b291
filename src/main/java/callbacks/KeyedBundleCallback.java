/*
 * Receives an Android Bundle paired with a String key in one call.
 */
package callbacks;

import android.os.Bundle;

public interface KeyedBundleCallback {
    void onKeyedBundle(Bundle data, String key);
}
