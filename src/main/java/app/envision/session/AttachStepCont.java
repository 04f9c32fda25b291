/*
 * Holds the resume state for EnvisionSession.attach. On resume it stores the result, flags label
 * and calls attach again with itself as continuation, passing null for the other argument.
 */
package app.envision.session;

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSession;
import device.UniDevice;
import metrics.MetricRegistry;

public final class AttachStepCont extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final EnvisionSession session;
    public int label;
    public Object result;
    public MetricRegistry registry;
    public UniDevice device;

    public AttachStepCont(EnvisionSession session, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // 0x80000000 sets only the sign bit, so a label of 1 becomes -2147483647 while its low 31
        // bits survive.
        label |= 0x80000000;
        return this.session.attach(null, this);
    }
}
