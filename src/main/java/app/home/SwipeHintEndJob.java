/*
 * Coroutine body that ends the Home swipe-up hint when both captured flags are true, logging a
 * debug line first. create copies the flags in constructor order, and invoke runs the copy at once
 * without suspending.
 */
package app.home;

import kotlin.jvm.functions.Function2;
import app.filelog.LogCategory;
import app.logging.MapHelpers;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

// Ends the swipe-up hint once something opens over Home.
public final class SwipeHintEndJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ boolean $isActive;
    public final /* synthetic */ boolean $overlayShown;

    /**
     * The first argument is overlayShown and the second is isActive, the reverse of the field
     * order; create passes them back in that same order.
     */
    public SwipeHintEndJob(boolean z, boolean z2, Continuation continuation) {
        super(2, continuation);
        this.$overlayShown = z;
        this.$isActive = z2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SwipeHintEndJob(this.$overlayShown, this.$isActive, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SwipeHintEndJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The hint ends only while it is active and overlayShown is true. Any other combination
        // does nothing.
        if (this.$overlayShown && this.$isActive) {
            MapHelpers.logDebug("[SwipeUpHint] something opened over Home — hint ended", LogCategory.AppUi);
            // Both flags are values fixed when the job was built, so the hint is ended based on
            // the state at launch, not on a later read.
            HomeScreen.endSwipeUpHint();
        }
        return Unit.INSTANCE;
    }
}
