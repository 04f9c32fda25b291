/*
 * Keeps the state of a suspended SharedUtils.refreshSatelliteData call across suspension: a scene,
 * an observation context, a list, a UTC time, a cache value and a force-push flag, along with the
 * latest result and the resume label. When it is resumed, it stores the result, sets the label's
 * high bit and calls refreshSatelliteData again with itself as the continuation.
 */
package app.navigation;

import app.astro2.ObservationContext;
import app.settings2.SharedUtils;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CloseGattOnCancel extends ContinuationImpl {
    public SceneCoordinator scene;
    public ObservationContext observation;
    public ArrayList list;
    public long timeUtc;
    public long cacheMs;
    public boolean forcePush;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return SharedUtils.refreshSatelliteData(null, 0L, false, this);
    }

    public CloseGattOnCancel(Continuation continuation) {
        super(continuation);
    }
}
