/*
 * Unregisters a frame listener from the manager's pendingStates collection, holding that
 * collection's lock so removal cannot overlap with a notification loop that locks the same
 * collection. Removing a listener that is not present does nothing.
 */
package app.discovery;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class RemoveFrameListenerJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Object>, Object> {
    public final ObsaLinManager stateManager;
    /**
     * Typed as Object but always set from a FrameListener, which create casts it back to.
     */
    public final Object listener;

    /**
     * Parameter order differs from the other jobs: continuation first, manager last.
     */
    public RemoveFrameListenerJob(Continuation continuation, FrameListener frameListener, ObsaLinManager obsaLinManager) {
        super(2, continuation);
        this.stateManager = obsaLinManager;
        this.listener = frameListener;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RemoveFrameListenerJob(continuation, (FrameListener) this.listener, this.stateManager);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Object> continuation) {
        return ((RemoveFrameListenerJob) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        synchronized (this.stateManager.pendingStates) {
            ObsaLinManager obsaLinManager = this.stateManager;
            Object frameListener = this.listener;
            // contains and remove both run under the lock, so they see the same contents;
            // Collection.remove takes out a single matching entry.
            if (obsaLinManager.pendingStates.contains(frameListener)) {
                obsaLinManager.pendingStates.remove(frameListener);
            }
        }
        return Unit.INSTANCE;
    }
}
