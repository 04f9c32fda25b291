package app.envision.session;

import java.util.Map;
import java.util.UUID;

/**
 * Two-argument suspend lambda over the session map; sessionId and current are copied into each
 * created instance.
 */
public final class ActiveSessionFilter extends la.i implements ta.m {
    public Object sessions;
    public final UUID sessionId;
    public final DeviceSession current;

    public ActiveSessionFilter(UUID sessionId, DeviceSession current, ja.d_2 continuation) {
        super(2, continuation);
        this.sessionId = sessionId;
        this.current = current;
    }

    @Override
    public final ja.d_2 create(Object object, ja.d_2 continuation) {
        ActiveSessionFilter activeSessionFilter = new ActiveSessionFilter(this.sessionId, this.current, continuation);
        activeSessionFilter.sessions = object;
        return activeSessionFilter;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((ActiveSessionFilter)this.create((Map)object, (ja.d_2)object2)).invokeSuspend(app2.G_2.a);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        Map map = (Map)this.sessions;
        ka.a_2 suspended = ka.a_2.COROUTINE_SUSPENDED;
        O1.b.X(object);
        // True when a different session is registered under this id.
        DeviceSession deviceSession = (DeviceSession)map.get(this.sessionId);
        // This is a reference comparison, so an equal but distinct DeviceSession still counts as
        // different; a missing id gives false.
        return deviceSession != null && deviceSession != this.current;
    }
}
