/*
 * A coroutine body that sets both the status bar and the navigation bar of the captured
 * SystemUiController to transparent, then finishes without suspending.
 */
package app.ui.navigation;

import androidx.compose.ui.graphics.Color;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.systemui.SystemUiController;
import app.systemui.SystemUiEffects;
import app.ui.scaffold.EvUtils;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

/**
 * A suspend lambda of arity two, taking the coroutine scope and the continuation. Its only state
 * is the controller.
 */
public final class TransparentColorJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SystemUiController target;

    public TransparentColorJob(SystemUiController systemUiController, Continuation continuation) {
        super(2, continuation);
        this.target = systemUiController;
    }

    /**
     * Each launch gets a fresh instance carrying the same controller, so no run shares lambda
     * state with another.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new TransparentColorJob(this.target, continuation);
    }

    /**
     * Builds a new instance and runs invokeSuspend directly with Unit. Returning Unit is correct
     * here because the body always returns Unit.
     */
    @Override
    public final Object invoke(Object obj, Object continuation) {
        TransparentColorJob job = (TransparentColorJob) create((CoroutineScope) obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the incoming result carries a failure; the Unit passed by invoke never does.
        ResultKt.throwOnFailure(result);
        // The status bar is set first, then the navigation bar, both to the same transparent color
        // value.
        SystemUiEffects.setStatusBarColor(this.target, Color.Companion.getTransparent_0d7_KjU());

        SystemUiController systemUiController = this.target;
        SystemUiEffects.setNavigationBarColor(systemUiController, Color.Companion.getTransparent_0d7_KjU());
        return Unit.INSTANCE;
    }
}
