package app.envision.session;

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSession3;

/**
 * Suspension frame for readProtocolInfo; its fields keep state across suspensions.
 */
public final class ResumeStepCont extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final EnvisionSession3 session;
    public int label;
    public Object result;
    public DeviceSession deviceSession;

    public ResumeStepCont(EnvisionSession3 session, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit is set, leaving label's low bits as the resume point.
        label |= 0x80000000;
        return EnvisionSession3.readProtocolInfo(this.session, null, this);
    }
}
