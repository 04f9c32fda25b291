/*
 * Places a command in the session's pending list, replacing the first queued command of the same
 * type, and then restarts the session or resets its command list. The new command goes to the
 * front when atFront is set; otherwise it takes the removed command's slot, or goes to the end if
 * no command of that type was queued. The list is changed under its own lock, and the session is
 * acted on only after that lock is released.
 */
package app.discovery;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class InsertOrderJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Object>, Object> {
    public final CommandSession session;
    /**
     * When true the command goes first in the list, whatever position the replaced command had.
     */
    public final boolean atFront;
    public final CommandToSend command;

    public InsertOrderJob(CommandSession commandSession, boolean atFront, CommandToSend commandToSend, Continuation continuation) {
        super(2, continuation);
        this.session = commandSession;
        this.atFront = atFront;
        this.command = commandToSend;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new InsertOrderJob(this.session, this.atFront, this.command, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Object> continuation) {
        return ((InsertOrderJob) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CommandSession commandSession = this.session;
        boolean atFront = this.atFront;
        CommandToSend commandToSend = this.command;
        // Search, removal and insert all happen under the list's lock, so no other writer sees the
        // list without either command.
        synchronized (commandSession.pendingCommands) {
            Iterator<CommandToSend> it = commandSession.pendingCommands.iterator();
            Object obj2 = null;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Object next = it.next();
                // Matches on getType only and stops at the first hit; later entries of the same
                // type, if any, stay queued.
                if (((CommandToSend) next).getType() == commandToSend.getType()) {
                    obj2 = next;
                    break;
                }
            }
            CommandToSend commandToSend2 = (CommandToSend) obj2;
            int index = -1;
            if (commandToSend2 != null) {
                // The index is taken before removal, so it names the slot the new command refills;
                // e.g. [A1, B, C] with a new A and atFront false becomes [A2, B, C].
                index = commandSession.pendingCommands.indexOf(commandToSend2);
                commandSession.pendingCommands.remove(commandToSend2);
            }
            if (atFront) {
                // With atFront set, [B, A1, C] becomes [A2, B, C]: the old A1 is dropped and the
                // new command leads.
                commandSession.pendingCommands.add(0, commandToSend);
            } else if (index >= 0) {
                commandSession.pendingCommands.add(index, commandToSend);
            } else {
                // No command of that type was queued, so the new one is appended at the end.
                commandSession.pendingCommands.add(commandToSend);
            }
        }
        // Runs after the lock is released. Only a session that is neither connecting nor listening
        // is restarted. Every other case resets the list with "104".
        if (!this.session.connecting) {
            if (this.session.listening) {
                this.session.resetCommandList("104", false);
            } else {
                this.session.restart();
            }
        } else {
            this.session.resetCommandList("104", false);
        }
        return Unit.INSTANCE;
    }
}
