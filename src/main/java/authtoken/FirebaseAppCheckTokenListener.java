/*
 * Serves FirebaseAppCheckTokenProvider in two roles, both locked on that provider. When the
 * deferred App Check component resolves, it stores the component as the provider's token and
 * registers the provider's tokenListener on it. When a token changes, it logs any error and passes
 * the result's token on to the provider's callback.
 */
package authtoken;

import app.util2.AppUtils;

import appcheck.AppCheckHandler;
import appcheck.AppCheckResult;

import appcheckinterop.AppCheckProvider;
import appcheckinterop.TokenListener;

import deferred.DeferredHandler;
import deferred.Provider;

import firestoreutil.ValueListener;

public final class FirebaseAppCheckTokenListener implements TokenListener, DeferredHandler {
    public final FirebaseAppCheckTokenProvider provider;

    public FirebaseAppCheckTokenListener(FirebaseAppCheckTokenProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void handle(Provider deferredProvider) {
        FirebaseAppCheckTokenProvider firebaseAppCheckTokenProvider = this.provider;
        synchronized (firebaseAppCheckTokenProvider) {
            AppCheckProvider appCheck = (AppCheckProvider) deferredProvider.get();
            firebaseAppCheckTokenProvider.token = appCheck;
            // A null component leaves the token null, so getToken keeps failing with
            // FirebaseApiNotAvailableException.
            if (appCheck != null) {
                ((AppCheckHandler) appCheck).addTokenListener(firebaseAppCheckTokenProvider.tokenListener);
            }
        }
    }

    @Override
    public final void onTokenChanged(AppCheckResult result) {
        FirebaseAppCheckTokenProvider firebaseAppCheckTokenProvider = this.provider;
        synchronized (firebaseAppCheckTokenProvider) {
            String message = "Error getting App Check token; using placeholder token instead. Error: " + result.error;
            if (result.error != null) {
                AppUtils.logFormatted(2, "FirebaseAppCheckTokenProvider", message);
            }
            ValueListener callback = firebaseAppCheckTokenProvider.callback;
            // The token is forwarded even when an error was logged, and nothing is delivered while
            // no callback is set.
            if (callback != null) {
                callback.onValue(result.token);
            }
        }
    }
}
