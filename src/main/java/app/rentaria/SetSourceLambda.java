/*
 * Each launch calls create to get a fresh instance that carries the module and the source. invoke
 * then runs invokeSuspend at once and returns Unit. The body never suspends, so its whole work
 * finishes inside that single call: reading state, copying it and writing it back.
 */
package app.rentaria;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import app.ui.scaffold.EvUtils;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

import fennerex.models.FetchAction;
import fennerex.models.PFState;
import kotlin.ResultKt;

/**
 * Coroutine body that replaces only the fetch source in FenneRexModule.state.
 */
public final class SetSourceLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FetchAction $source;
    public final FenneRexModule this$0;

    public SetSourceLambda(FenneRexModule fenneRexModule, FetchAction fetchAction, Continuation continuation2) {
        super(2, continuation2);
        this.this$0 = fenneRexModule;
        this.$source = fetchAction;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new SetSourceLambda(this.this$0, this.$source, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must pass the cast to CoroutineScope, though the body never uses it.
        SetSourceLambda lambda = (SetSourceLambda) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unitValue = Unit.INSTANCE;
        lambda.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result is rethrown here, before state is touched.
        ResultKt.throwOnFailure(obj);
        FenneRexModule fenneRexModule = this.this$0;
        MutableStateFlow mutableStateFlow = fenneRexModule.state;
        // The current PFState is read, copied with the source in the second argument slot, and
        // written back. Collectors of state then see the new source.
        mutableStateFlow.setValue(PFState.copy$default((PFState) mutableStateFlow.getValue(), null, this.$source, null, null, null, null, null, null, null, null, null, false, false, false, false, null, 131069));
        return Unit.INSTANCE;
    }
}
