/*
 * Resume state for EnvisionSessionClassifier.classifyBootloader. On resume it saves the result,
 * sets the sign bit of label and calls classifyBootloader with null and this continuation.
 */
package app.envision.session;

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionClassifier;

public final class StopStepCont extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final EnvisionSessionClassifier classifier;
    public int label;
    public Object result;
    public DeviceSession deviceSession;
    /**
     * deviceSession and target are public and never assigned in this class.
     */
    public EnvisionSessionClassifier target;

    public StopStepCont(EnvisionSessionClassifier classifier, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.classifier = classifier;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return this.classifier.classifyBootloader(null, this);
    }
}
