/*
 * Records on the explore view model whether a lazy grid is scrolled away from its top. Each run
 * reads the grid's first visible index and offset and writes the outcome to witsFlagPending
 * without suspending. create copies both captured values into a fresh instance, and invoke runs
 * that copy with Unit.
 */
package app.catalog.ui2;

import androidx.compose.foundation.lazy.grid.LazyGridState;
import app.viewmodel.ExploreViewModel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class GridScrollTracker extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final ExploreViewModel viewModel;
    public final LazyGridState gridState;

    public GridScrollTracker(ExploreViewModel viewModel, LazyGridState gridState, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.gridState = gridState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The incoming object is ignored; the new instance shares the same view model and grid
        // state, so every run reads the grid's position at that moment.
        return new GridScrollTracker(this.viewModel, this.gridState, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        GridScrollTracker gridScrollTracker = (GridScrollTracker) create(coroutineScope, continuation);
        Unit unit = Unit.INSTANCE;
        gridScrollTracker.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        LazyGridState gridState = this.gridState;
        // Either check suffices: the first visible item is not item 0, or that item is partly
        // scrolled. Index 3 with offset 0 gives true; index 0 with offset 12 gives true.
        boolean scrolledAway = gridState.getFirstVisibleItemIndex() != 0 || gridState.getFirstVisibleItemScrollOffset() != 0;
        // This is written on every run, so a grid back at index 0 with offset 0 sets the flag back
        // to false.
        this.viewModel.witsFlagPending = scrolledAway;
        return Unit.INSTANCE;
    }
}
