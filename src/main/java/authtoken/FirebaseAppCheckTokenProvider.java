/*
 * Supplies App Check tokens as a Task once the deferred App Check component has arrived; a
 * forceRefresh request applies to the next fetch only.
 */
package authtoken;

import app.media.util.CredentialsProvider;

import appcheck.AppCheckHandler;

import appcheckinterop.AppCheckProvider;

import components.DeferredComponent;

import firestoreapi.TaskContinuation;

import firestoreutil.TaskExecutors;
import firestoreutil.ValueListener;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApiNotAvailableException;

public final class FirebaseAppCheckTokenProvider extends CredentialsProvider {
    public ValueListener callback;
    public final FirebaseAppCheckTokenListener tokenListener;
    public boolean forceRefresh;
    public AppCheckProvider token;

    public FirebaseAppCheckTokenProvider(DeferredComponent registry) {
        // Two listener instances are made: the stored one is registered for token changes, and the
        // other is handed to the registry to receive the component.
        this.tokenListener = new FirebaseAppCheckTokenListener(this);
        registry.whenAvailable(new FirebaseAppCheckTokenListener(this));
    }

    public final synchronized Task getToken() {
        AppCheckProvider tkn = this.token;
        if (tkn == null) {
            return Tasks.forException(new FirebaseApiNotAvailableException("AppCheck is not available"));
        }
        boolean fr = forceRefresh;
        Task appCheckTokenResult = ((AppCheckHandler) tkn).getToken(fr);

        // The flag is cleared after use, so only the one getToken call following a forced refresh
        // asks for a new token.
        this.forceRefresh = false;
        TaskContinuation onSuccess = new TaskContinuation(2);
        return appCheckTokenResult.continueWithTask(TaskExecutors.DIRECT, onSuccess);
    }
}
