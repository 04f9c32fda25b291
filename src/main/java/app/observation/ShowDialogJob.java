/*
 * Coroutine body for the alignment view model that requests the telescope's status and passes the
 * reply to a dispatcher bound to that view model.
 */
package app.observation;

import app.ui.modifiers.ModifierExtensions;
import app.callbacks.CallbackDispatcher;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ShowDialogJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final AlignmentViewModel owner;

    public ShowDialogJob(AlignmentViewModel owner, Continuation continuation) {
        super(2, continuation);

        this.owner = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each start builds a new job bound to the same owner, and the value argument is ignored.
        return new ShowDialogJob(owner, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Casts the scope and completion, creates a job for that continuation and runs its body
        // immediately with Unit as the result.
        return ((ShowDialogJob) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // result goes straight to commandsOf with no throwOnFailure check. The status reply is
        // handed to a CallbackDispatcher built with owner and 1.
        ModifierExtensions.commandsOf(result).sendGetStatus(
            new CallbackDispatcher(owner, 1));
        return Unit.INSTANCE;
    }
}
