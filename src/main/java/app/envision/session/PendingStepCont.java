/*
 * Resume state for StringUtils.awaitThird: invokeSuspend saves the result, sets the sign bit of
 * label and calls awaitThird with null and itself, returning its value.
 */
package app.envision.session;

import reflect.StringUtils;

public final class PendingStepCont extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public Object result;
    public DeviceSession deviceSession;

    public PendingStepCont(kotlin.coroutines.Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return StringUtils.awaitThird(null, this);
    }
}
