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
 * Coroutine body that resets progress to 0 and then shows it. It finishes without suspending.
 */
public final class ResetProgressJob extends SuspendLambda2 implements TwoArgFunction {

    public final MutableState progress;

    public final MutableState visible;

    public ResetProgressJob(
            MutableState progress, MutableState visible, Continuation2 continuation) {
        super(2, continuation);
        this.progress = progress;
        this.visible = visible;
    }

    @Override 
    public final Continuation2 create(Object object, Continuation2 continuation) {
        return new ResetProgressJob(progress, visible, continuation);
    }

    @Override 
    public final Object invoke(Object object, Object object2) {
        // Each call builds a fresh instance tied to the given continuation.
        return ((ResetProgressJob) create((CoroutineScope) object, (Continuation2) object2))
                .invokeSuspend(UnitValue.INSTANCE);
    }

    @Override 
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed result before any state is touched.
        EvUtils.throwIfFailure(object);
        progress.setValue(Float.valueOf(0.0f));
        visible.setValue(Boolean.TRUE);
        return UnitValue.INSTANCE;
    }
}
