package app.objectstore;

import app.coroutine2.Continuation2;
import app.compose.lambda2.TwoArgFunction;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;
import com.fentavel.valrevik.utils.RaDecToConstKt;
import intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import suspension.SuspendLambda2;

public final class RaDecConstJob extends SuspendLambda2 implements TwoArgFunction {
    public final Double ra;
    public final Double dec;

    public RaDecConstJob(Double ra, Double dec, Continuation2 completion) {
        super(2, completion);
        this.ra = ra;
        this.dec = dec;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        return new RaDecConstJob(this.ra, this.dec, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Builds a fresh job for each call and runs it at once; the scope argument is only cast,
        // never stored.
        return ((RaDecConstJob)this.create((CoroutineScope)scope, (Continuation2)completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before any conversion happens.
        EvUtils.throwIfFailure(result);
        // The conversion runs synchronously, and its value becomes the job's result.
        return RaDecToConstKt.radecToConst(this.ra, this.dec);
    }
}
