/*
 * Coroutine effect that checks a message state each time it is launched. It acts only when the
 * message holds a non-null string, and then it reads from the announcer and the announcement type
 * list without changing any state. It completes with Unit and never suspends.
 */
package app.observation.ui;

import androidx.compose.runtime.State;

import announce.AnnouncementType;
import announce.Announcer;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AnnouncementEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Announcer announcer;
    public final State message;

    public AnnouncementEffect(Announcer announcer, State state, Continuation continuation) {
        super(2, continuation);
        this.announcer = announcer;
        message = state;
    }

    @Override
    public final Continuation create(Object o, Continuation continuation) {
        // Copies the announcer and message references into a new instance bound to the given
        // continuation.
        return new AnnouncementEffect(announcer, message, continuation);
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        AnnouncementEffect effect = (AnnouncementEffect) create((CoroutineScope) o, (Continuation) o1);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(o);
        float spacing = ObservationScreenKt.DEFAULT_SPACING;
        // A null message skips the block entirely.
        if ((String) message.getValue() != null) {
            announcer.getClass();
            AnnouncementType[] types = AnnouncementType.values();
        }
        return Unit.INSTANCE;
    }
}
