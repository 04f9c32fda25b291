/*
 * Resume state for EnvisionSessionClassifier.probeFirmware. On resume it saves the result, sets
 * the sign bit of label and calls probeFirmware with three nulls and this continuation.
 */
package app.envision.session;

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionClassifier;

public final class RestartStepCont extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final EnvisionSessionClassifier classifier;
    public int label;
    public Object result;
    public DeviceSession deviceSession;
    /**
     * deviceSession and probeResult are public and unassigned in this class.
     */
    public ProbeResult probeResult;

    public RestartStepCont(EnvisionSessionClassifier classifier, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.classifier = classifier;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return this.classifier.probeFirmware(null, null, null, this);
    }
}
