package app.envision.session;

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSession3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume state for EnvisionSession3.readFirmwareVersion. deviceSession is kept here across the
 * suspension.
 */
public final class SessionReadContinuation extends ContinuationImpl {

    public final EnvisionSession3 session;
    public Object result;
    public DeviceSession deviceSession;
    public int label;

    public SessionReadContinuation(EnvisionSession3 session, ContinuationImpl completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit marks a resumed call for the suspend function's state machine
        this.label |= 0x80000000;
        return EnvisionSession3.readFirmwareVersion(session, null, this);
    }
}
