/*
 * Coroutine body that sends a single target selection for the CelestialBody to the telescope and
 * records it as the selected object. It derives a target type and a lower and upper limit from the
 * body's id, writes them with the id into an l3.b builder, sends the builder with
 * TelescopeCommands.sendWithDefaults, stores the id on the AppController's linkManager and posts
 * Completed. It runs without suspending and returns Unit.
 */
package app.objectinfo;

import app.bodies.query.CelestialBody;
import app.bodies.query.SearchObjectItem;
import app.onboarding2.CelestialCatalog;
import app.onboarding2.OneShot;
import app.ui.scaffold.EvUtils;

import kotlinx.coroutines.CoroutineScope;

import app.discovery.AppController;
import app.discovery.TelescopeCommands;
import kotlin.ResultKt;

public final class SkyTargetLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ObjectDetailViewModel viewModel;
    public final CelestialBody target;

    /**
     * Captures the target whose id drives every choice below and the view model that receives the
     * Completed event.
     */
    public SkyTargetLoader(CelestialBody target, ObjectDetailViewModel viewModel, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.target = target;
        this.viewModel = viewModel;
    }
    
    public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation completion) {
        // Each start gets a fresh instance with the same target and view model.
        return new SkyTargetLoader(this.target, this.viewModel, completion);
    }
    
    public final Object invoke(Object scope, Object completion) {
        // Runs the body immediately and returns Unit, ignoring what invokeSuspend returns.
        SkyTargetLoader coroutine = (SkyTargetLoader)create((CoroutineScope)scope, (kotlin.coroutines.Continuation) completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons singleton = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume result before anything is built or sent.
        ResultKt.throwOnFailure(result);
        
        // Example: id 811222 gives 3, ids 811221, 811223, 811224 and 811229 give 5, and any other
        // id, such as 811230, gives 1.
        int selfTargetType = 
            this.target.id == 811222L ? 3 :
            this.target.id != 811221L && this.target.id != 811223L
                && this.target.id != 811224L && this.target.id != 811229L ? 1 : 5;
        
        TelescopeCommands commander = new TelescopeCommands();
        SearchObjectItem dumbbellPlaceholder = CelestialCatalog.DUMBBELL_NEBULA;
        
        long tid = this.target.id;
        // Ids without their own catalog constant fall back to 55.0 upper and 0.0 lower, so id
        // 811230 is sent with the range 0.0 to 55.0.
        double upperLimit =
            tid == 811262L ? CelestialCatalog.UPPER_LIMIT_811262 :
            tid == 811286L ? CelestialCatalog.UPPER_LIMIT_811286 :
            tid == 811224L ? CelestialCatalog.UPPER_LIMIT_811224 :
            tid == 811248L ? CelestialCatalog.UPPER_LIMIT_811248 :
            tid == 811222L ? CelestialCatalog.UPPER_LIMIT_811222 :
            tid == 811277L ? CelestialCatalog.UPPER_LIMIT_811277 :
            tid == 811316L ? CelestialCatalog.UPPER_LIMIT_811316 : 55.0;
        double lowerLimit =
            tid == 811262L ? CelestialCatalog.LOWER_LIMIT_811262 :
            tid == 811286L ? CelestialCatalog.LOWER_LIMIT_811286 :
            tid == 811224L ? CelestialCatalog.LOWER_LIMIT_811224 :
            tid == 811248L ? CelestialCatalog.LOWER_LIMIT_811248 :
            tid == 811222L ? CelestialCatalog.LOWER_LIMIT_811222 :
            tid == 811277L ? CelestialCatalog.LOWER_LIMIT_811277 :
            tid == 811316L ? CelestialCatalog.LOWER_LIMIT_811316 : 0.0;
        
        l3.b builder = new l3.b();
        int constraintSize = 16;
        // Later steps feed the results of s() and p() into k, h and sendWithDefaults, so these
        // builder calls must stay in this order.
        builder.t(8, constraintSize);
        // lowerLimit is written before upperLimit.
        builder.u(lowerLimit);
        builder.u(upperLimit);
        int constraints = builder.s();
        builder.z(6);
        builder.k(2, constraints);
        builder.b((byte) selfTargetType, 0);
        int targetType = builder.p();
        builder.z(66);
        builder.h(13, targetType);
        builder.f(36, tid);
        builder.a(65, true, false);
        
        int targetOffset = builder.p();
        int manifestSize = 21;
        // targetOffset, returned by the last p(), goes out with the builder; 21, null and 24 are
        // forwarded unchanged.
        TelescopeCommands.sendWithDefaults(commander, builder, manifestSize, targetOffset, null, 24);
        
        AppController state = (AppController) AppController.INSTANCE_HOLDER.a();
        // The selected id is stored only after the send call returns.
        state.linkManager.setSelectedObjectId(tid);
        
        // Posted last, so observers see Completed after both the send and the selection update.
        this.viewModel.eventData.postValue(new OneShot(Completed.INSTANCE));
        
        return kotlin.Unit.INSTANCE;
    }
}
