/*
 * Resume state for StringUtils.awaitFirst: it records the result, sets the sign bit of label and
 * re-enters awaitFirst with two nulls and this continuation.
 */
package app.envision.session;

import reflect.StringUtils;

public final class AwaitStepCont extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public Object result;

    public AwaitStepCont(kotlin.coroutines.Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return StringUtils.awaitFirst(null, null, this);
    }
}
