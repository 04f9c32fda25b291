package app.ui.navigation;

import androidx.compose.runtime.MutableState;

import app.compose.lambda2.TwoArgFunction;
import intrinsics.CoroutineSingletons;
import lambda.SuspendLambda2;
import app.coroutine2.Continuation2;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that sets both flags to false. It finishes without suspending.
 */
public final class ClearStateJob extends SuspendLambda2 implements TwoArgFunction {

    public final MutableState loading;

    public final MutableState dismissed;

    public ClearStateJob(MutableState loading, MutableState dismissed, Continuation2 continuation) {
        super(2, continuation);
        this.loading = loading;
        this.dismissed = dismissed;
    }

    @Override 
    public final Continuation2 create(Object object, Continuation2 continuation) {
        return new ClearStateJob(loading, dismissed, continuation);
    }

    @Override 
    public final Object invoke(Object object, Object object2) {
        // Each call builds a fresh instance tied to the given continuation.
        return ((ClearStateJob) create((CoroutineScope) object, (Continuation2) object2))
                .invokeSuspend(UnitValue.INSTANCE);
    }

    @Override 
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed result before any state is touched.
        EvUtils.throwIfFailure(object);
        loading.setValue(Boolean.FALSE);
        dismissed.setValue(Boolean.FALSE);
        return UnitValue.INSTANCE;
    }
}
