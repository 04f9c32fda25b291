/*
 * Removes a link-error listener, held as a view model, from the manager's pendingFrames collection
 * under that collection's own lock. The constructor accepts a LinkErrorListener but keeps it as an
 * AndroidViewModel, and create casts it back, so only objects that are both can be passed. An
 * entry that is absent leaves the collection as it is.
 */
package app.discovery;

import androidx.lifecycle.AndroidViewModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class RemoveViewModelJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Object>, Object> {
    public final ObsaLinManager stateManager;
    public final AndroidViewModel viewModel;

    public RemoveViewModelJob(ObsaLinManager obsaLinManager, LinkErrorListener scanCallback2, Continuation continuation) {
        super(2, continuation);
        this.stateManager = obsaLinManager;
        // The callback is stored as an AndroidViewModel, so the constructor throws
        // ClassCastException if the given LinkErrorListener is not one.
        this.viewModel = (AndroidViewModel) scanCallback2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Cast back to LinkErrorListener to satisfy the constructor's parameter type; it succeeds
        // because the value arrived as one.
        return new RemoveViewModelJob(this.stateManager, (LinkErrorListener) this.viewModel, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Object> continuation) {
        return ((RemoveViewModelJob) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Locks pendingFrames itself, not the manager's state lock, so the check and removal see
        // one consistent collection.
        synchronized (this.stateManager.pendingFrames) {
            ObsaLinManager obsaLinManager = this.stateManager;
            AndroidViewModel androidViewModel = this.viewModel;
            // A single matching entry is removed; if the view model was never added, nothing
            // changes.
            if (obsaLinManager.pendingFrames.contains(androidViewModel)) {
                obsaLinManager.pendingFrames.remove(androidViewModel);
            }
        }
        return Unit.INSTANCE;
    }
}
