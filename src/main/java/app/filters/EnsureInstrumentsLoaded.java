package app.filters;

import app.coroutine.SuspendLambda2;
import app.coroutine2.Continuation2;
import app.compose.lambda2.TwoArgFunction;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that fills the filter catalog once when nothing is loaded yet.
 */
public final class EnsureInstrumentsLoaded extends SuspendLambda2 implements TwoArgFunction {
    public final FiltersDatasource owner;

    public EnsureInstrumentsLoaded(FiltersDatasource catalogFilterFormManager, Continuation2 continuation) {
        super(2, continuation);
        this.owner = catalogFilterFormManager;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new EnsureInstrumentsLoaded(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance through create, so runs do not share state.
        return ((EnsureInstrumentsLoaded) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ka.a_2 suspended = ka.a_2.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        FiltersDatasource ownerVar = this.owner;
        // Builds the catalog only when no filter sections are loaded yet
        if (((List) ownerVar.filterSectionsFlow.getValue()).isEmpty()) {
            ownerVar.buildCatalog();
            // Runs after buildCatalog so it works on the built catalog.
            ownerVar.updateTerrestrialVisibility();
        }
        return UnitValue.INSTANCE;
    }
}
