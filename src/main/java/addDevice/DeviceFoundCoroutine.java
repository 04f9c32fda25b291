/*
 * Mirrors whether a device is present into a boolean state. Each run writes true to
 * foundSelectedDevice when deviceFound holds any non-null value, and false otherwise, then returns
 * Unit without suspending.
 */
package addDevice;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;


import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class DeviceFoundCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final State $deviceFound$delegate$1;
    public final MutableState $foundSelectedDevice$delegate;

    /**
     * Takes foundSelectedDevice before deviceFound, the reverse of the field order. create passes
     * them in this parameter order.
     */
    public DeviceFoundCoroutine(MutableState foundSelectedDevice, State deviceFound, Continuation completion) {
        super(2, completion);
        this.$deviceFound$delegate$1 = deviceFound;
        this.$foundSelectedDevice$delegate = foundSelectedDevice;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new DeviceFoundCoroutine(this.$foundSelectedDevice$delegate, this.$deviceFound$delegate$1, completion);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        return ((DeviceFoundCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Only nullness is checked. For example, null gives FALSE and any device object gives
        // TRUE.
        this.$foundSelectedDevice$delegate.setValue(Boolean.valueOf(this.$deviceFound$delegate$1.getValue() != null));
        return Unit.INSTANCE;
    }
}
