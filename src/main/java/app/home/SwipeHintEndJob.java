package app.home;

import app.compose.lambda2.TwoArgFunction;
import app.filelog.LogCategory;
import app.logging.MapHelpers;
import app.coroutine2.Continuation2;
import app2.UnitValue;
import app.ui.scaffold.EvUtils;
import intrinsics.CoroutineSingletons;
import lambdas.SuspendLambda2;

import kotlinx.coroutines.CoroutineScope;

// Ends the swipe-up hint once something opens over Home.
public final class SwipeHintEndJob extends SuspendLambda2 implements TwoArgFunction {
    public final /* synthetic */ boolean $isActive;
    public final /* synthetic */ boolean $overlayShown;

    public SwipeHintEndJob(boolean z, boolean z2, Continuation2 continuation) {
        // The first argument is overlayShown and the second is isActive. create passes them back
        // in the same order, so swapping them at a call site inverts the check.
        this.$overlayShown = z;
        this.$isActive = z2;
        super(2, continuation);
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new SwipeHintEndJob(this.$overlayShown, this.$isActive, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SwipeHintEndJob) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        // The hint ends only while it is active and overlayShown is false. Any other combination
        // does nothing.
        if (!this.$overlayShown && this.$isActive) {
            MapHelpers.logDebug("[SwipeUpHint] something opened over Home — hint ended", LogCategory.AppUi);
            HomeScreen.endSwipeUpHint();
        }
        return UnitValue.INSTANCE;
    }
}
