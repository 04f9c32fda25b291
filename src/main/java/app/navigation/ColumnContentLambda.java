/*
 * Keeps the state of a suspended SatelliteUpdates.updateSatellites call: a scene, a wanted value,
 * the latest result and the label. invokeSuspend records the result, sets the label's high bit and
 * calls updateSatellites again with this object.
 */
package app.navigation;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ColumnContentLambda extends ContinuationImpl {
    public SceneCoordinator view;
    public long want;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return SatelliteUpdates.updateSatellites(null, this);
    }

    public ColumnContentLambda(Continuation continuation) {
        super(continuation);
    }
}
