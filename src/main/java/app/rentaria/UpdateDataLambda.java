/*
 * Coroutine body that writes a captured PFViewPoint into ModuleContainer.mutableState. create
 * makes a fresh instance per launch that carries the container and the viewpoint. invoke runs
 * invokeSuspend at once and returns Unit. The body never suspends, so the read, copy and write all
 * happen within one call.
 */
package app.rentaria;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.Unit;


import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

import fennerex.models.PFState;
import fennerex.models.PFViewPoint;
import kotlin.ResultKt;

public final class UpdateDataLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ModuleContainer this$0;
    public final PFViewPoint $viewPoint;

    public UpdateDataLambda(ModuleContainer moduleContainer, PFViewPoint pfViewPoint, Continuation continuation2) {
        super(2, continuation2);
        this.this$0 = moduleContainer;
        this.$viewPoint = pfViewPoint;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new UpdateDataLambda(this.this$0, this.$viewPoint, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        UpdateDataLambda lambda = (UpdateDataLambda) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unitValue = Unit.INSTANCE;
        lambda.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result is rethrown before the state is read.
        ResultKt.throwOnFailure(obj);
        ModuleContainer moduleContainer = this.this$0;
        MutableStateFlow mutableStateFlow = moduleContainer.mutableState;
        // The viewpoint goes into the third argument slot of copy$default; the other arguments are
        // null or false, plus the mask. The result replaces the flow value, so collectors of
        // mutableState see the new viewpoint.
        mutableStateFlow.setValue(PFState.copy$default((PFState) mutableStateFlow.getValue(), null, null, this.$viewPoint, null, null, null, null, null, null, null, null, false, false, false, false, null, 131067));
        return Unit.INSTANCE;
    }
}
