/*
 * Takes an analytics tracker out of the manager's pendingEvents collection under that collection's
 * own lock. Nothing happens if the tracker is not present, and the manager's state lock is never
 * taken.
 */
package app.discovery;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class RemoveStateListenerJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Object>, Object> {
    public final ObsaLinManager stateManager;
    /**
     * Entry to remove; matched against pendingEvents by the collection's own contains and remove.
     */
    public final AnalyticsTracker tracker;

    public RemoveStateListenerJob(ObsaLinManager obsaLinManager, AnalyticsTracker analyticsTracker, Continuation continuation) {
        super(2, continuation);
        this.stateManager = obsaLinManager;
        this.tracker = analyticsTracker;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RemoveStateListenerJob(this.stateManager, this.tracker, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Object> continuation) {
        return ((RemoveStateListenerJob) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Locks pendingEvents rather than the state lock, so this job does not wait on code that
        // holds only the state lock.
        synchronized (this.stateManager.pendingEvents) {
            ObsaLinManager obsaLinManager = this.stateManager;
            AnalyticsTracker analyticsTracker = this.tracker;
            if (obsaLinManager.pendingEvents.contains(analyticsTracker)) {
                // A single matching entry is removed; the check and removal run under one lock
                // hold.
                obsaLinManager.pendingEvents.remove(analyticsTracker);
            }
        }
        return Unit.INSTANCE;
    }
}
