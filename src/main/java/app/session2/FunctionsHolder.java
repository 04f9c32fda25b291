/*
 * Creates the shared FirmwareDownloader. While the class initializes, it also makes sure the
 * registry's FunctionsCache holds a client under the us-central1 key.
 */
package app.session2;

import app.functions.FunctionsCache;
import app.functions.FunctionsClient;
import app.ui.scaffold.ButtonReason;

import com.google.android.gms.common.internal.I_2;
import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class FunctionsHolder {
    public static final FirmwareDownloader functions = new FirmwareDownloader();

    static {
        // Reading the static field makes sure the client class is initialized first.
        TaskCompletionSource initSource = FunctionsClient.initSource;
        FunctionsCache cache = (FunctionsCache) ButtonReason.getComponentRegistry().getComponent(FunctionsCache.class);
        I_2.k(cache, "Functions component does not exist.");
        // Checking and inserting under the cache's own lock stops two threads from each creating a
        // client. An entry that already exists is left in place.
        synchronized (cache) {
            if (cache.instances.get("us-central1") == null) {
                FunctionsClient client = cache.factory.create();
                cache.instances.put("us-central1", client);
            }
        }
    }
}
