/*
 * Coroutine that, when launched, has a VisionViewModel sync its current values and runs to
 * completion without suspending.
 */
package app.observation.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.observation.VisionViewModel;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class ResetPanelCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final VisionViewModel panelController;

    public ResetPanelCoroutine(VisionViewModel visionViewModel, Continuation continuation2) {
        // Arity 2 fits the Function2 call shape used by invoke: a CoroutineScope and a
        // continuation.
        super(2, continuation2);
        this.panelController = visionViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        // The scope argument is not stored; each new instance keeps only the shared
        // panelController and the continuation passed in.
        return new ResetPanelCoroutine(this.panelController, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation2 = (Continuation) obj2;
        ResetPanelCoroutine coroutine = (ResetPanelCoroutine) create(coroutineScope, continuation2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result passed in on resume is rethrown here, before syncCurrentValues is
        // reached.
        ResultKt.throwOnFailure(obj);
        this.panelController.syncCurrentValues();
        return Unit.INSTANCE;
    }
}
