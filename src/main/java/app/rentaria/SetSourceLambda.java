package app.rentaria;

import app.compose.lambda2.TwoArgFunction;

import app.coroutine2.Continuation2;

import app2.UnitValue;

import app.ui.scaffold.EvUtils;

import app.coroutine2.intrinsics.CoroutineSingletons2;

import app.coroutine2.internal.SuspendLambda2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

import fennerex.models.FetchAction;
import fennerex.models.PFState;

/**
 * Coroutine body that replaces only the fetch source in FenneRexModule.state.
 */
public final class SetSourceLambda extends SuspendLambda2 implements TwoArgFunction {
    public final FetchAction $source;
    public final FenneRexModule this$0;

    public SetSourceLambda(FenneRexModule fenneRexModule, FetchAction fetchAction, Continuation2 continuation2) {
        super(2, continuation2);
        this.this$0 = fenneRexModule;
        this.$source = fetchAction;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new SetSourceLambda(this.this$0, this.$source, continuation2);
    }

    /**
     * Runs the body immediately and returns Unit whatever invokeSuspend returns. The body itself
     * never suspends.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        SetSourceLambda lambda = (SetSourceLambda) create((CoroutineScope) obj, (Continuation2) obj2);
        UnitValue unitValue = UnitValue.INSTANCE;
        lambda.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons2 coroutineSingletons = CoroutineSingletons2.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        FenneRexModule fenneRexModule = this.this$0;
        MutableStateFlow mutableStateFlow = fenneRexModule.state;
        // Mask 131069 is 0x1FFFD, with every bit from 0 to 16 set except bit 1. So only the second
        // field takes $source, and every other field is copied from the current state.
        mutableStateFlow.setValue(PFState.copy$default((PFState) mutableStateFlow.getValue(), null, this.$source, null, null, null, null, null, null, null, null, null, false, false, false, false, null, 131069));
        return UnitValue.INSTANCE;
    }
}
