/*
 * Coroutine body that builds one message through EnumLabels.buildMessage and sends it with command
 * code 0x43 through TelescopeCommands.sendWithDefaults. The send goes to the commands object taken
 * from the resume value, and the body finishes without suspending.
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

public final class SendCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public SendCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    public final Continuation create(Object value, Continuation completion) {
        return new SendCoroutine(2, completion);
    }

    public final Object invoke(Object p1, Object p2) {
        return ((SendCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        Object obj = CoroutineSingletons.COROUTINE_SUSPENDED;
        TelescopeCommands commands = ModifierExtensions.commandsOf(result);
        // The message uses the fixed arguments 0x42, 0x41, true and false, the same as the sibling
        // send body that uses code 0x51.
        Builder message = EnumLabels.buildMessage(0x42, 0x41, true, false);
        // The message's own payload is passed alongside it, and null and 16 fill the last two
        // arguments on every call.
        TelescopeCommands.sendWithDefaults(commands, message, 0x43, message.payload(), null, 16);
        return Unit.INSTANCE;
    }
}
