/*
 * Coroutine body that resets a progress state to 0.0 and sets a visibility state to true,
 * completing without suspending. create binds the same two states to a new continuation, and
 * invoke runs that copy at once.
 */
package app.ui.navigation;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ResetProgressJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final MutableState progress;

    public final MutableState visible;

    public ResetProgressJob(
            MutableState progress, MutableState visible, Continuation continuation) {
        super(2, continuation);
        this.progress = progress;
        this.visible = visible;
    }

    @Override 
    public final Continuation create(Object object, Continuation continuation) {
        return new ResetProgressJob(progress, visible, continuation);
    }

    @Override 
    public final Object invoke(Object object, Object object2) {
        return ((ResetProgressJob) create((CoroutineScope) object, (Continuation) object2))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override 
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // An exception carried in the incoming result is rethrown before either state changes.
        ResultKt.throwOnFailure(object);
        // The progress value is stored as a boxed Float, so readers of this state must cast it to
        // Float.
        progress.setValue(Float.valueOf(0.0f));
        visible.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
