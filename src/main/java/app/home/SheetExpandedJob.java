package app.home;

import androidx.compose.material3.BottomSheetScaffoldState;
import androidx.compose.material3.SheetValue;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app.tooltip.HelpState;
import app2.UnitValue;
import app.ui.scaffold.EvUtils;
import intrinsics.CoroutineSingletons;
import lambdas.SuspendLambda2;

import kotlinx.coroutines.CoroutineScope;

// Dismisses the help state once the sheet is fully expanded.
public final class SheetExpandedJob extends SuspendLambda2 implements TwoArgFunction {
    public final /* synthetic */ BottomSheetScaffoldState $scaffoldState;

    public SheetExpandedJob(BottomSheetScaffoldState bottomSheetScaffoldState, Continuation2 continuation) {
        this.$scaffoldState = bottomSheetScaffoldState;
        super(2, continuation);
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new SheetExpandedJob(this.$scaffoldState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SheetExpandedJob) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        // currentValue is the settled sheet value, so a sheet still moving toward Expanded does
        // not dismiss help. PartiallyExpanded and Hidden also leave it alone.
        if (this.$scaffoldState.getBottomSheetState().getCurrentValue() == SheetValue.Expanded) {
            HelpState.dismiss();
        }
        return UnitValue.INSTANCE;
    }
}
