/*
 * Coroutine body that clears the should-open-settings flag when both it and the
 * trigger-open-settings flag are true. Both flags are MutableState values holding Boolean. create
 * copies them into each new instance in the same order, and the body never suspends.
 */
package app.home;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ResetFlagJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ MutableState $shouldOpenSettings$delegate;
    public final /* synthetic */ MutableState $triggerOpenSettings$delegate;

    /**
     * The first state argument is the trigger flag and the second is the should-open flag,
     * matching the order create uses below.
     */
    public ResetFlagJob(MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.$triggerOpenSettings$delegate = mutableState;
        this.$shouldOpenSettings$delegate = mutableState2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResetFlagJob(this.$triggerOpenSettings$delegate, this.$shouldOpenSettings$delegate, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResetFlagJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MutableState mutableState = this.$triggerOpenSettings$delegate;
        // If the trigger is false, the should-open flag is left as it is, even when it is true;
        // the nested check skips the write when that flag is already false.
        if (((Boolean) mutableState.getValue()).booleanValue()) {
            MutableState shouldOpenSettings = this.$shouldOpenSettings$delegate;
            if (((Boolean) shouldOpenSettings.getValue()).booleanValue()) {
                this.$shouldOpenSettings$delegate.setValue(Boolean.FALSE);
            }
        }
        return Unit.INSTANCE;
    }
}
