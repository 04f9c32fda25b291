/*
 * Resume state for EnvisionSessionClassifier.probeUpdateStatus. On resume it stores the delivered
 * result, sets the sign bit of label and calls probeUpdateStatus with null and this continuation.
 */
package app.envision.session;

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionClassifier;

public final class ProbeStepCont extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final EnvisionSessionClassifier classifier;
    public int label;
    public Object result;
    public DeviceSession deviceSession;

    public ProbeStepCont(EnvisionSessionClassifier classifier, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.classifier = classifier;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return this.classifier.probeUpdateStatus(null, this);
    }
}
