package app.ui.navigation;

import androidx.compose.ui.graphics.Color;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app.intrinsics.CoroutineSingletons;
import app.suspend.SuspendLambda2;
import app.systemui.SystemUiController;
import app.systemui.SystemUiEffects;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that sets both the status bar and the navigation bar of target to fully
 * transparent. It never suspends, so one invokeSuspend call finishes the whole job and returns
 * Unit.
 */
public final class TransparentColorJob extends SuspendLambda2 implements TwoArgFunction {
    public final SystemUiController target;

    public TransparentColorJob(SystemUiController systemUiController, Continuation2 continuation) {
        super(2, continuation);
        this.target = systemUiController;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new TransparentColorJob(this.target, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Each call builds a fresh instance bound to the given continuation. The result of
        // invokeSuspend is dropped and Unit is returned.
        TransparentColorJob job = (TransparentColorJob) create((CoroutineScope) obj, (Continuation2) continuation);
        UnitValue unit = UnitValue.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, before either bar color is changed.
        EvUtils.throwIfFailure(result);
        SystemUiEffects.setStatusBarColor(this.target, Color.Companion.getTransparent_0d7_KjU());

        SystemUiController systemUiController = this.target;
        SystemUiEffects.setNavigationBarColor(systemUiController, Color.Companion.getTransparent_0d7_KjU());
        return UnitValue.INSTANCE;
    }
}
