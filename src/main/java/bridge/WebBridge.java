/*
 * Receives boolean values from WebView JavaScript and posts each one, with its key, to the main
 * thread as a DispatchTask, which removes that key from pending.
 */
package bridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class WebBridge {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ConcurrentHashMap pending = new ConcurrentHashMap<>();

    public WebBridge() {
        new AtomicLong(0);
    }

    @JavascriptInterface
    public final void sendBooleanValue(long key, boolean value) {
        handler.post(new DispatchTask(this, key, value));
    }

}
