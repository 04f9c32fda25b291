/*
 * Resume state for EnvisionSessionManager.sendCommand. Each resume stores the result, sets the
 * sign bit of label and calls sendCommand with nulls, two zero shorts and itself.
 */
package app.envision.session;

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager;

public final class ReadStepCont extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final EnvisionSessionManager session;
    public int label;
    public Object result;
    public String name;
    public long timeout;

    public ReadStepCont(EnvisionSessionManager session, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Whatever sendCommand returns, including COROUTINE_SUSPENDED, goes straight back to the
        // caller.
        return this.session.sendCommand(null, null, (short)0, (short)0, null, this);
    }
}
