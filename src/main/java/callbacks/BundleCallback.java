/*
 * Receives one Android Bundle through its single method, onBundleReceived.
 */
package callbacks;

import android.os.Bundle;

public interface BundleCallback {
    void onBundleReceived(Bundle bundle);
}
