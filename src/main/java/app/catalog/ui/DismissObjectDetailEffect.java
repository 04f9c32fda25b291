package app.catalog.ui;

import androidx.compose.runtime.MutableState;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app.coroutine3.SuspendLambda2;
import app.coroutine4.CoroutineSignal;
import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.actions.AppPresentationCoordinator;
import app.logging.MapHelpers;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;

import kotlinx.coroutines.CoroutineScope;

/**
 * One-shot effect that closes the object detail sheet when a dismissal is signalled. It never
 * suspends and always returns Unit.
 */
public final class DismissObjectDetailEffect extends SuspendLambda2 implements TwoArgFunction {
   public final MutableState sheetState;

   public DismissObjectDetailEffect(MutableState sheetState, Continuation2 continuation) {
      super(2, continuation);
      this.sheetState = sheetState;
   }

   /**
    * Each launch gets a fresh instance bound to the same sheet state.
    */
   public final Continuation2 create(Object value, Continuation2 continuation) {
      return new DismissObjectDetailEffect(this.sheetState, continuation);
   }

   public final Object invoke(Object scope, Object continuation) {
      return ((DismissObjectDetailEffect)this.create((CoroutineScope)scope, (Continuation2)continuation)).invokeSuspend(UnitValue.INSTANCE);
   }

   public final Object invokeSuspend(Object result) {
      CoroutineSignal suspended = CoroutineSignal.COROUTINE_SUSPENDED;
      // Rethrows if the coroutine was resumed with a failure, before any state is touched.
      EvUtils.throwIfFailure(result);
      // Acts only when the sheet is flagged visible and holds a value. Both are cleared below, so
      // a repeated signal does nothing.
      if ((Boolean)AppPresentationCoordinator.skySheetVisible.getValue() && this.sheetState.getValue() != null) {
         AppLogger logger = AppLogger.INSTANCE;
         LogCategory category = LogCategory.Ui;
         MapHelpers.logInfo(logger, "[Catalog] Received shouldDismissObjectDetail, dismissing sheet", category);
         MutableState sheet = this.sheetState;
         sheet.setValue((Object)null);
         AppPresentationCoordinator.mutableSkySheetVisible.setValue(false);
         MapHelpers.logInfo(logger, "Object detail dismissal flag cleared", category);
      }

      return UnitValue.INSTANCE;
   }
}
