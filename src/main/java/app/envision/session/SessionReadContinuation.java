package app.envision.session;

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume state for EnvisionSessionManager.readFirmwareVersion. deviceSession is kept here across the
 * suspension.
 */
public final class SessionReadContinuation extends ContinuationImpl {

    public final EnvisionSessionManager session;
    public Object result;
    public DeviceSession deviceSession;
    public int label;

    public SessionReadContinuation(EnvisionSessionManager session, ContinuationImpl completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit marks a resumed call for the suspend function's state machine
        this.label |= 0x80000000;
        return EnvisionSessionManager.readFirmwareVersion(session, null, this);
    }
}
