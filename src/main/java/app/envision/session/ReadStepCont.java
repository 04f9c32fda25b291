package app.envision.session;

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSession3;

/**
 * Suspension frame for sendCommand, keeping name and timeout across a suspension.
 */
public final class ReadStepCont extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final EnvisionSession3 session;
    public int label;
    public Object result;
    public String name;
    public long timeout;

    public ReadStepCont(EnvisionSession3 session, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit flags the resumed call and keeps the stored step.
        this.label |= Integer.MIN_VALUE;
        return this.session.sendCommand(null, null, (short)0, (short)0, null, this);
    }
}
