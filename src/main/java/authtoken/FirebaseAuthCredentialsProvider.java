/*
 * Supplies Firebase Auth ID tokens and the current user once the deferred auth component is set. A
 * generation counter, raised by invalidateToken, marks user changes. Each getToken call records
 * the counter, and TokenChangeCallback drops a result whose generation is out of date and asks
 * again. All public methods lock on this object.
 */
package authtoken;

import app.holder.AuthProvider;
import app.holder.SessionUser;

import app.media.util.CredentialsProvider;

import authmodel.CurrentSession;

import components.DeferredComponent;

import firestoreapi.DeferredCallback;

import firestoreutil.TaskExecutors;
import firestoreutil.ValueListener;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApiNotAvailableException;
import com.google.firebase.auth.FirebaseAuth;

public final class FirebaseAuthCredentialsProvider extends CredentialsProvider {
    public ValueListener listener;
    public AuthProvider auth;
    public int generation;
    public boolean forceRefresh;
    public final AuthProviderHolder holder;

    public FirebaseAuthCredentialsProvider(DeferredComponent registry) {
        this.holder = new AuthProviderHolder(this);
        registry.whenAvailable(new DeferredCallback(this, 3));
    }

    public final synchronized Task getToken() {
        AuthProvider tokenProvider = this.auth;
        if (tokenProvider == null) {
            return Tasks.forException(new FirebaseApiNotAvailableException("auth is not available"));
        }
        boolean forceRefresh = this.forceRefresh;
        // The task comes from h, given the session f and the forceRefresh flag.
        Task result = ((FirebaseAuth) tokenProvider).h(((FirebaseAuth) tokenProvider).f, forceRefresh);

        this.forceRefresh = false;
        int tokenGeneration = this.generation;

        // The captured generation lets the continuation tell whether invalidateToken ran before
        // the token arrived.
        TokenChangeCallback tokenChangeCallback = new TokenChangeCallback(this, tokenGeneration, 0);
        return result.continueWithTask(TaskExecutors.DIRECT, tokenChangeCallback);
    }

    public final synchronized AuthUser getCurrentUser() {
        AuthProvider authProvider = this.auth;
        CurrentSession user = null;
        if (authProvider != null) {
            CurrentSession o = ((FirebaseAuth) authProvider).f;
            user = o;
        }
        // Missing auth, no session or a null uid all give ANONYMOUS.
        String tokenUid = user != null ? ((SessionUser) user).info.uid : null;
        return tokenUid != null ? new AuthUser(tokenUid) : AuthUser.ANONYMOUS;
    }

    public final synchronized void invalidateToken() {
        // Raising the generation causes any token request still in flight to be discarded and
        // retried.
        this.generation++;
        ValueListener observer = this.listener;
        if (observer != null) {
            AuthUser user = getCurrentUser();
            observer.onValue(user);
        }
    }
}
