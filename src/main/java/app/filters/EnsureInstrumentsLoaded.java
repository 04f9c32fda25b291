/*
 * Coroutine body that fills a FiltersDatasource only when needed. When it runs and the datasource
 * holds no filter sections, it builds the catalog and then updates terrestrial visibility;
 * otherwise it does nothing. It never suspends, so each run finishes in one step and returns Unit.
 */
package app.filters;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class EnsureInstrumentsLoaded extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FiltersDatasource owner;

    public EnsureInstrumentsLoaded(FiltersDatasource catalogFilterFormManager, Continuation continuation) {
        super(2, continuation);
        this.owner = catalogFilterFormManager;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EnsureInstrumentsLoaded(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Creates a fresh instance bound to the same datasource and runs it at once; the scope
        // argument is only cast, not otherwise used.
        return ((EnsureInstrumentsLoaded) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows here if the coroutine was resumed with a failure, before any datasource state
        // is read.
        ResultKt.throwOnFailure(obj);
        FiltersDatasource ownerVar = this.owner;
        // Builds the catalog only when no filter sections are loaded yet
        if (((List) ownerVar.getFilterSections().getValue()).isEmpty()) {
            ownerVar.buildCatalog();
            ownerVar.updateTerrestrialVisibility();
        }
        return Unit.INSTANCE;
    }
}
