/*
 * Continuation that ignores the incoming task's result and resolves to a new task holding an App
 * Check token result. Unless refresh is forced, it returns the handler's cached token while that
 * token still has enough time left. Otherwise it returns a fixed placeholder token together with
 * an exception saying no provider is installed.
 */
package app.dfu.transport;

import appcheck.AppCheckHandler;
import appcheck.AppCheckToken;
import appcheck.AppCheckTokenResult;

import com.google.android.gms.common.internal.I_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public final class AppCheckTokenContinuation implements Continuation {
    public final Object appCheck;
    public final boolean forceRefresh;

    public AppCheckTokenContinuation(Object appCheck, boolean forceRefresh) {
        this.appCheck = appCheck;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public Object then(Task task) {
        AppCheckHandler appCheckHandler = (AppCheckHandler) appCheck;
        if (forceRefresh) {
            appCheckHandler.getClass();
        } else {
            AppCheckToken appCheckToken = appCheckHandler.cachedToken;
            if (appCheckToken != null) {
                // Absolute expiry in epoch millis. For example, a token received at 1,000,000 with
                // 3,600,000 to live expires at 4,600,000.
                long expiresAt = appCheckToken.receivedAtMillis + appCheckToken.expiresInMillis;
                appCheckHandler.clock.getClass();
                // reuse the cached token while it stays valid for more than five minutes
                if (expiresAt - System.currentTimeMillis() > 300000) {
                    AppCheckToken appCheckToken2 = appCheckHandler.cachedToken;
                    I_2.j(appCheckToken2);
                    return Tasks.forResult(new AppCheckTokenResult(appCheckToken2.token, null));
                }
            }
        }
        // Reached in three cases: refresh is forced, no token is cached, or the cached token has
        // 300,000 ms or less left. The task still succeeds, and the caller finds the error inside
        // the result beside the placeholder token.
        return Tasks.forResult(new AppCheckTokenResult("eyJlcnJvciI6IlVOS05PV05fRVJST1IifQ==", new FirebaseException("No AppCheckProvider installed.")));
    }
}
