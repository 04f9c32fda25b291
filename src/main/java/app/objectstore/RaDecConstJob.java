/*
 * A suspend lambda that finds the constellation for a fixed ra/dec pair by calling
 * RaDecToConstKt.radecToConst. invoke builds a fresh copy through create and returns that call's
 * result directly, not Unit.
 */
package app.objectstore;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import com.fentavel.valrevik.utils.RaDecToConstKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

public final class RaDecConstJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Double ra;
    public final Double dec;

    public RaDecConstJob(Double ra, Double dec, Continuation completion) {
        super(2, completion);
        this.ra = ra;
        this.dec = dec;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The value argument is ignored; the copy keeps the same ra and dec.
        return new RaDecConstJob(this.ra, this.dec, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The body never suspends, so its return value is the final result.
        return ((RaDecConstJob)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure carried by the resumed result before any lookup is done.
        ResultKt.throwOnFailure(result);
        return RaDecToConstKt.radecToConst(this.ra, this.dec);
    }
}
