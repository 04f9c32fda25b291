/*
 * Resume state for the static EnvisionSessionManager.readProtocolInfo. Each resume stores the
 * result, sets the sign bit of label and calls readProtocolInfo with this.session, null and
 * itself.
 */
package app.envision.session;

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager;

public final class ResumeStepCont extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final EnvisionSessionManager session;
    public int label;
    public Object result;
    public DeviceSession deviceSession;

    public ResumeStepCont(EnvisionSessionManager session, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return EnvisionSessionManager.readProtocolInfo(this.session, null, this);
    }
}
