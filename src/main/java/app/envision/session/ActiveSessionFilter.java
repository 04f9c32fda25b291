/*
 * Tests, inside a coroutine, whether a session map holds some other DeviceSession under a given
 * id. invoke builds a fresh copy through create, so each call gets its own sessions value, then
 * runs invokeSuspend on it at once; the lambda never suspends.
 */
package app.envision.session;

import java.util.Map;
import java.util.UUID;
import kotlin.ResultKt;

public final class ActiveSessionFilter extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object sessions;
    public final UUID sessionId;
    public final DeviceSession current;

    public ActiveSessionFilter(UUID sessionId, DeviceSession current, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.sessionId = sessionId;
        this.current = current;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object object, kotlin.coroutines.Continuation continuation) {
        ActiveSessionFilter activeSessionFilter = new ActiveSessionFilter(this.sessionId, this.current, continuation);
        // The map is kept in a field because invokeSuspend receives only the resume value.
        activeSessionFilter.sessions = object;
        return activeSessionFilter;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((ActiveSessionFilter)this.create((Map)object, (kotlin.coroutines.Continuation)object2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        Map map = (Map)this.sessions;
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when the resume value carries a failure, before the map is read.
        ResultKt.throwOnFailure(object);
        // True when a different session is registered under this id.
        DeviceSession deviceSession = (DeviceSession)map.get(this.sessionId);
        // Compares by reference, not equals: an equal but distinct object still counts, and a
        // missing entry gives false.
        return deviceSession != null && deviceSession != this.current;
    }
}
