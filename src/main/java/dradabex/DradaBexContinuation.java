/*
 * Holds the suspended state for StringUtils.resolve: invokeSuspend saves the resumed result, sets
 * the top bit of label2 and calls resolve again with null arguments and this object.
 */
package dradabex;

import reflect.StringUtils;

import app.catalog3.SkyObject;

import kotlin.coroutines.Continuation;

public final class DradaBexContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public SkyObject dradaBexObject;
    public Object result2;
    public int label2;

    public DradaBexContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int label;
        this.result2 = obj;
        label = this.label2 | Integer.MIN_VALUE;
        this.label2 = label;
        return StringUtils.resolve(null, null, this);
    }
}
