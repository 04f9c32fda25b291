/*
 * Keeps the state of a suspended SkyNavigator.animateCamera call. When it is resumed, it stores
 * the result, sets the label's high bit and calls animateCamera again with null and zero arguments
 * and this object.
 */
package app.navigation;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ComponentSwitchMaps extends ContinuationImpl {
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return SkyNavigator.animateCamera(null, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0d, null, this);
    }

    public ComponentSwitchMaps(Continuation continuation) {
        super(continuation);
    }
}
