package addDevice;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app2.UnitValue;

import app.compose.lambda2.TwoArgFunction;

import app.coroutine2.Continuation2;

import app.ui.scaffold.EvUtils;

import coroutine.SuspendLambda2;

import intrinsics.SuspendMarker;

import kotlinx.coroutines.CoroutineScope;

public final class DeviceFoundCoroutine extends SuspendLambda2 implements TwoArgFunction {
    public final State $deviceFound$delegate$1;
    public final MutableState $foundSelectedDevice$delegate;

    /**
     * foundSelectedDevice comes first here, the reverse of field order; create keeps this order
     * when copying.
     */
    public DeviceFoundCoroutine(MutableState foundSelectedDevice, State deviceFound, Continuation2 completion) {
        super(2, completion);
        this.$deviceFound$delegate$1 = deviceFound;
        this.$foundSelectedDevice$delegate = foundSelectedDevice;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        return new DeviceFoundCoroutine(this.$foundSelectedDevice$delegate, this.$deviceFound$delegate$1, completion);
    }

    @Override // app.compose.lambda2.TwoArgFunction
    public final Object invoke(Object p1, Object p2) {
        return ((DeviceFoundCoroutine) create((CoroutineScope) p1, (Continuation2) p2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SuspendMarker suspendMarker = SuspendMarker.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(result);
        // Always writes: true when deviceFound holds a non-null value, false when it holds null.
        this.$foundSelectedDevice$delegate.setValue(Boolean.valueOf(this.$deviceFound$delegate$1.getValue() != null));
        return UnitValue.INSTANCE;
    }
}
