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
 * Coroutine body that shows the window and selects the sky window type. It finishes without
 * suspending.
 */
public final class SkyWindowInitJob extends SuspendLambda2 implements TwoArgFunction {

    public final MutableState visible;

    public final MutableState windowType;

    public SkyWindowInitJob(
            MutableState visible, MutableState windowType, Continuation2 continuation) {
        super(2, continuation);
        this.visible = visible;
        this.windowType = windowType;
    }

    @Override 
    public final Continuation2 create(Object object, Continuation2 continuation) {
        return new SkyWindowInitJob(visible, windowType, continuation);
    }

    @Override 
    public final Object invoke(Object object, Object object2) {
        // Each call builds a fresh instance tied to the given continuation.
        return ((SkyWindowInitJob) create((CoroutineScope) object, (Continuation2) object2))
                .invokeSuspend(UnitValue.INSTANCE);
    }

    @Override 
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed result before any state is touched.
        EvUtils.throwIfFailure(object);
        MainNavigation.setBooleanState(visible, true);
        windowType.setValue(SettingsStorageKey.SkyWindow);
        return UnitValue.INSTANCE;
    }
}
