package app.envision.session;

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume state for EnvisionSessionManager.readSerialNumber. deviceSession is kept here across the
 * suspension.
 */
public final class SessionWriteContinuation extends ContinuationImpl {

    public final EnvisionSessionManager session;
    public DeviceSession deviceSession;
    public Object result;
    public int label;

    public SessionWriteContinuation(EnvisionSessionManager session, ContinuationImpl completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit marks a resumed call for the suspend function's state machine
        this.label |= 0x80000000;
        return EnvisionSessionManager.readSerialNumber(session, null, this);
    }
}
