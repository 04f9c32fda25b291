/*
 * Keeps the state of a suspended StringUtils.showAltitudePill call between suspensions: a planet
 * snapshot, the latest result and the resume label. When it is resumed, invokeSuspend stores the
 * result, flags the label and calls showAltitudePill again with this object as its continuation.
 */
package app.navigation;

import app.astro2.CelestialObjectSnapshot;
import reflect.StringUtils;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AppBarState extends ContinuationImpl {
    public CelestialObjectSnapshot planet;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the label's high bit and leaves the lower bits, which hold the resume point,
        // unchanged.
        this.label |= Integer.MIN_VALUE;
        return StringUtils.showAltitudePill(null, null, this);
    }

    public AppBarState(Continuation continuation) {
        super(continuation);
    }
}
