/*
 * Coroutine body that requests the opposite of the button's activated state from the telescope and
 * logs it as use_vvt. It builds an inner table with that setting, then an outer table recording
 * the inner size, and sends the result as one command with a null callback.
 */
package app.observation;

import android.os.Bundle;

import app.discovery.AnalyticsTracker;
import app.discovery.TelescopeCommands;
import app.json.binding.Builder;
import app.helpers.BuilderFactory;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class UseVvtJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final MagnifyModeButtonState state;

    public UseVvtJob(MagnifyModeButtonState state, Continuation continuation) {
        super(2, continuation);

        this.state = state;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new UseVvtJob(state, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((UseVvtJob)create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;

        ResultKt.throwOnFailure(result);

        AnalyticsTracker analyticsTracker = (AnalyticsTracker) AnalyticsTracker.instanceProvider.get();
        Bundle data = new Bundle();
        boolean activated = state.isActivated;
        // Logs and sends the opposite of the current value: an activated button gives false, an
        // inactive one gives true.
        data.putBoolean("use_vvt", !activated);
        analyticsTracker.addDeviceInfo(data, "usr_req_isp_mode");

        TelescopeCommands commands = new TelescopeCommands();

        Builder builder = BuilderFactory.startTableWithFlag(2, 1, !activated, false);
        builder.addFlag(0, true, false);
        
        // The size is read before the second begin, so field 61 records the size reached by the
        // inner table alone.
        int payloadSize = builder.size();
        builder.begin(66);
        builder.addVarInt(61, payloadSize);
        builder.addFlag(65, true, false);
        // The length passed is read after the outer fields are added.
        commands.sendCommand(builder, 100, builder.size(), false, null);

        return Unit.INSTANCE;
    }
}
