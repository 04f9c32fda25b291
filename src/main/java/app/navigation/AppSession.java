/*
 * Keeps the state of a suspended SkyNavigator.animateOrbit call. When it is resumed, it stores the
 * incoming result, sets the label's high bit and calls animateOrbit again with null and zero
 * arguments and this object as the continuation.
 */
package app.navigation;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AppSession extends ContinuationImpl {
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return SkyNavigator.animateOrbit(null, 0.0f, 0.0f, 0.0f, 0.0f, 0.0d, this);
    }

    public AppSession(Continuation continuation) {
        super(continuation);
    }
}
