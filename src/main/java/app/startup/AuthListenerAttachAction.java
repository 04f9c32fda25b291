/*
 * Attaches a new auth-state listener and process lifecycle observer to the AccountRepository taken
 * from AppServices.settingsStore, without suspending. invokeSuspend first detaches and clears any
 * listener and observer the repository already holds. It then creates, stores and registers new
 * ones, logging the stop and the start. The repository fields are read and written in place, so a
 * second run replaces the registrations rather than adding to them.
 */
package app.startup;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.auth.AccountRepository;
import app.auth.AuthStateHandler;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.logging.MapHelpers;
import kotlin.ResultKt;
import app.retry.LifecycleDispatcher;
import kotlin.Lazy;
import kotlin.Unit;

import com.google.firebase.auth.FirebaseAuth;

import kotlinx.coroutines.CoroutineScope;

/**
 * Wires the AccountRepository's auth listener and lifecycle observer,
 * replacing any previously registered ones.
 */
public final class AuthListenerAttachAction extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Arity 2 matches Function2; create always passes 2.
     */
    public AuthListenerAttachAction(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The value argument is ignored, so each run gets a fresh instance that holds no state of
        // its own.
        return new AuthListenerAttachAction(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Runs the body at once on a new instance. The body has no suspension point, so Unit is
        // returned and the body's own result is discarded.
        AuthListenerAttachAction action = (AuthListenerAttachAction) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure; otherwise $result is not used.
        ResultKt.throwOnFailure($result);
        // Getting the Lazy value creates the repository on first access.
        AccountRepository accountRepo = (AccountRepository) ((Lazy) AppServices.settingsStore).getValue();
        AuthStateHandler existingListener = accountRepo.authListener;
        FirebaseAuth firebaseAuth = accountRepo.firebaseAuth;
        // Removing the previous listener first keeps at most one handler from this repository
        // registered with firebaseAuth after repeated runs.
        if (existingListener != null) {
            firebaseAuth.removeAuthStateListener(existingListener);
            accountRepo.authListener = null;
            AppLogger logger = AppLogger.instance;
            String string = "Stopped listening for auth state changes";
            LogCategory logCategory = LogCategory.General;
            MapHelpers.logInfo(logger, string, logCategory);
        }

        // Same rule for the process lifecycle: at most one LifecycleDispatcher from this repository
        // stays attached.
        DefaultLifecycleObserver previousObserver = accountRepo.lifecycleObserver;
        if (previousObserver != null) {
            ProcessLifecycleOwner.Companion.get().getLifecycle().removeObserver(previousObserver);
            accountRepo.lifecycleObserver = null;
        }

        // The new listener is stored on the repository before it is registered, so the repository
        // field names it by the time firebaseAuth may call it.
        AuthStateHandler newListener = new AuthStateHandler(accountRepo);
        accountRepo.authListener = newListener;
        // Added only after it is stored; firebaseAuth calls it right away with the current user.
        firebaseAuth.addAuthStateListener(newListener);
        // lifecycleObserver is checked again after the listener is added. Any observer found at
        // this point is detached, so only newObserver stays attached.
        DefaultLifecycleObserver currentObserver = accountRepo.lifecycleObserver;
        if (currentObserver != null) {
            ProcessLifecycleOwner.Companion.get().getLifecycle().removeObserver(currentObserver);
            accountRepo.lifecycleObserver = null;
        }

        LifecycleDispatcher newObserver = new LifecycleDispatcher(accountRepo, 2);
        accountRepo.lifecycleObserver = newObserver;
        // Registered only after being stored, so the repository field always names the attached
        // observer.
        ProcessLifecycleOwner.Companion.get().getLifecycle().addObserver(newObserver);

        AppLogger logger = AppLogger.instance;
        String string = "Started listening for auth state changes";
        LogCategory logCategory = LogCategory.General;
        MapHelpers.logInfo(logger, string, logCategory);
        return Unit.INSTANCE;
    }
}
