/*
 * Coroutine body that checks the bottom sheet's settled value once and, when it is Expanded,
 * dismisses the global help state. create copies the scaffold state into each new instance, and
 * invoke runs it at once. The body never suspends.
 */
package app.home;

import androidx.compose.material3.BottomSheetScaffoldState;
import androidx.compose.material3.SheetValue;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import app.tooltip.HelpState;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

// Dismisses the help state once the sheet is fully expanded.
public final class SheetExpandedJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ BottomSheetScaffoldState $scaffoldState;

    public SheetExpandedJob(BottomSheetScaffoldState bottomSheetScaffoldState, Continuation continuation) {
        super(2, continuation);
        this.$scaffoldState = bottomSheetScaffoldState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SheetExpandedJob(this.$scaffoldState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SheetExpandedJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Only the current value counts: a sheet that is partially expanded or hidden leaves the
        // help state as it is, and this run observes no later change.
        if (this.$scaffoldState.getBottomSheetState().getCurrentValue() == SheetValue.Expanded) {
            HelpState.dismiss();
        }
        return Unit.INSTANCE;
    }
}
