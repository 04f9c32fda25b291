/*
 * Decides whether a release config is accepted: a config passes only when it is non-null and the
 * store's usingDefaultsFlow currently holds false. create binds the config to a fresh instance
 * that shares the same store, and invoke runs that instance at once with Unit and returns its
 * Boolean.
 */
package app.firmwareupdate;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareReleaseConfig;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class ReleaseConfigFilter extends SuspendLambda implements Function2<RalbeNiaFirmwareReleaseConfig, Continuation<? super Boolean>, Object> {

    public Object config;

    public final ReleaseConfigStore manager;

    public ReleaseConfigFilter(ReleaseConfigStore manager, Continuation continuation) {
        super(2, continuation);
        this.manager = manager;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ReleaseConfigFilter releaseConfigFilter = new ReleaseConfigFilter(this.manager, continuation);
        // The config travels in this field because invokeSuspend takes no argument for it.
        releaseConfigFilter.config = obj;
        return releaseConfigFilter;
    }

    @Override
    public final Object invoke(RalbeNiaFirmwareReleaseConfig ralbeNiaFirmwareReleaseConfig, Continuation<? super Boolean> continuation) {
        return ((ReleaseConfigFilter) create(ralbeNiaFirmwareReleaseConfig, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        boolean accepted;
        RalbeNiaFirmwareReleaseConfig ralbeNiaFirmwareReleaseConfig = (RalbeNiaFirmwareReleaseConfig) this.config;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // A null config gives false whatever the flow holds, and a non-null config with the flow
        // at true also gives false. Only a non-null config with the flow at false gives true.
        if (ralbeNiaFirmwareReleaseConfig == null || ((Boolean) this.manager.usingDefaultsFlow.getValue()).booleanValue()) {
            accepted = false;
        } else {
            accepted = true;
        }
        return Boolean.valueOf(accepted);
    }
}
