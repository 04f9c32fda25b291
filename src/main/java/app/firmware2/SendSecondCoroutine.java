/*
 * Coroutine body that builds a message with the same fixed arguments as SendCoroutine and sends it
 * with code 0x51 instead of 0x43. It sends through TelescopeCommands.sendWithDefaults and then
 * completes without suspending.
 */
package app.firmware2;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import app.discovery.TelescopeCommands;
import app.observation.EnumLabels;

import messages.Builder;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import extensions.ModifierExtensions;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

public final class SendSecondCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public SendSecondCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    public final Continuation create(Object value, Continuation completion) {
        return new SendSecondCoroutine(2, completion);
    }

    public final Object invoke(Object p1, Object p2) {
        return ((SendSecondCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        Object obj = CoroutineSingletons.COROUTINE_SUSPENDED;

        // The commands object comes from commandsOf applied to the resume value, which is Unit
        // when the body is started through invoke.
        TelescopeCommands commands = ModifierExtensions.commandsOf(result);
        Builder message = EnumLabels.buildMessage(0x42, 0x41, true, false);
        // Only this code differs from SendCoroutine. The payload, null and 16 are passed the same
        // way.
        TelescopeCommands.sendWithDefaults(commands, message, 0x51, message.payload(), null, 16);
        return Unit.INSTANCE;
    }
}
