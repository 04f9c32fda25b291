/*
 * Sends one timed telescope command for a manually entered RA/Dec position, using catalog id 0,
 * the label Manual RA/Dec and mode 0. invoke builds a fresh instance through create and runs
 * invokeSuspend directly, returning Unit. The TelescopeCommands receiver is whatever
 * ModifierExtensions.commandsOf returns for invokeSuspend's argument.
 */
package app.observation3;

import app.discovery.TelescopeCommands;
import app.maps.util.MapUtils;
import app.util.SkyCoordinates;
import app.ui.modifiers.ModifierExtensions;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SendManualRaDecCommand extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SkyCoordinates $target;

    public SendManualRaDecCommand(SkyCoordinates skyCoordinates, Continuation continuation) {
        super(2, continuation);
        this.$target = skyCoordinates;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SendManualRaDecCommand(this.$target, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SendManualRaDecCommand sendManualRaDecCommand = (SendManualRaDecCommand) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        sendManualRaDecCommand.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // No throwOnFailure check runs before this call, so the incoming result object goes
        // straight to commandsOf. The list always holds exactly the one captured target.
        TelescopeCommands.sendTimedCommand(ModifierExtensions.commandsOf(obj), 0L, "Manual RA/Dec", kotlin.collections.CollectionsKt.listOf(this.$target), (byte) 0, 0.0d, null, 32);
        return Unit.INSTANCE;
    }
}
