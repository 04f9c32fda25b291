package app.objectstore;

import app.astronomy.Astronomy;
import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app.data.geo.UniLocation;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;
import intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import suspension.SuspendLambda2;

public final class PhaseComputeJob extends SuspendLambda2 implements TwoArgFunction {
    public final Double ra;
    public final Double dec;
    public final UniLocation data;

    public PhaseComputeJob(Double ra, Double dec, UniLocation data, Continuation2 completion) {
        super(2, completion);
        this.ra = ra;
        this.dec = dec;
        this.data = data;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        return new PhaseComputeJob(this.ra, this.dec, this.data, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((PhaseComputeJob)this.create((CoroutineScope)scope, (Continuation2)completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(result);
        // Epoch seconds, e.g. 1,700,000,000,123 ms becomes 1,700,000,000.
        long now = System.currentTimeMillis() / 1000;
        // Converts ra/dec to horizontal coordinates for the observer's latitude and longitude at
        // the current second; a null data throws NullPointerException.
        return Astronomy.toHorizontal(this.ra, this.dec, this.data.latitude, this.data.longitude, now);
    }
}
