/*
 * Keeps the state of a suspended SkyNavigator.centerOnVisibleObjects call. When it is resumed, it
 * stores the result, sets the label's high bit and calls centerOnVisibleObjects again with this
 * object.
 */
package app.navigation;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationH extends ContinuationImpl {
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return SkyNavigator.centerOnVisibleObjects(null, 0.0d, this);
    }

    public ContinuationH(Continuation continuation) {
        super(continuation);
    }
}
