package app.firmware2;

import app2.UnitValue;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app.discovery.TelescopeCommands;
import app.observation.EnumLabels;

import messages.Builder;

import lambdas.SuspendLambda2;

import extensions.ModifierExtensions;

import coroutinestate.CoroutineMarkers;

import kotlinx.coroutines.CoroutineScope;

public final class SendCoroutine extends SuspendLambda2 implements TwoArgFunction {

    public SendCoroutine(int arity, Continuation2 continuation) {
        super(arity, continuation);
    }

    public final Continuation2 create(Object value, Continuation2 completion) {
        return new SendCoroutine(2, completion);
    }

    public final Object invoke(Object p1, Object p2) {
        return ((SendCoroutine) create((CoroutineScope) p1, (Continuation2) p2)).invokeSuspend(UnitValue.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        Object obj = CoroutineMarkers.COROUTINE_SUSPENDED;
        // Here result itself supplies the commands to send through.
        TelescopeCommands commands = ModifierExtensions.commandsOf(result);
        // The same message arguments are used in SendSecondCoroutine.
        Builder message = EnumLabels.buildMessage(0x42, 0x41, true, false);
        // Differs from SendSecondCoroutine only in 0x43. The message's own payload is resent, with
        // null and 16 passed unchanged.
        TelescopeCommands.sendWithDefaults(commands, message, 0x43, message.payload(), null, 16);
        return UnitValue.INSTANCE;
    }
}
