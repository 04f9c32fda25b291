/*
 * Resume state for EnvisionSessionClassifier.classify. Each resume records the result, sets the
 * sign bit of label and calls classify with three nulls and itself.
 */
package app.envision.session;

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionClassifier;

public final class StartStepCont extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final EnvisionSessionClassifier classifier;
    public int label;
    public Object result;
    public DeviceSession deviceSession;

    public StartStepCont(EnvisionSessionClassifier classifier, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.classifier = classifier;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return this.classifier.classify(null, null, null, this);
    }
}
