/*
 * A suspend lambda that turns a fixed ra/dec pair into horizontal coordinates for a stored
 * location at the moment it runs. invoke builds a fresh copy through create and returns the body's
 * result directly, not Unit, so callers receive the Astronomy.toHorizontal value. The body never
 * suspends.
 */
package app.objectstore;

import app.astronomy.Astronomy;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import app.data.geo.UniLocation;
import app.ui.scaffold.EvUtils;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

public final class PhaseComputeJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Double ra;
    public final Double dec;
    public final UniLocation data;

    public PhaseComputeJob(Double ra, Double dec, UniLocation data, Continuation completion) {
        super(2, completion);
        this.ra = ra;
        this.dec = dec;
        this.data = data;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The value argument is ignored; the copy carries the same coordinates and location.
        return new PhaseComputeJob(this.ra, this.dec, this.data, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((PhaseComputeJob)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Seconds since the epoch; integer division drops the milliseconds, so 12345 ms gives 12.
        long now = System.currentTimeMillis() / 1000;
        // The time is taken when the job runs, not when it was created.
        return Astronomy.toHorizontal(this.ra, this.dec, this.data.getLatitude(), this.data.getLongitude(), now);
    }
}
