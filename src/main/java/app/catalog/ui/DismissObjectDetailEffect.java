/*
 * Runs once as a coroutine body and closes the object-detail sheet when the shared coordinator's
 * sky-sheet flag is raised. It clears the sheet state, lowers the flag through its mutable
 * counterpart, and logs before and after. It does nothing when the flag is down or no sheet is
 * held, and it never suspends.
 */
package app.catalog.ui;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.actions.AppPresentationCoordinator;
import app.logging.MapHelpers;
import app.ui.scaffold.EvUtils;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class DismissObjectDetailEffect extends SuspendLambda implements Function2<Object, Object, Object> {
   public final MutableState sheetState;

   public DismissObjectDetailEffect(MutableState sheetState, Continuation continuation) {
      super(2, continuation);
      this.sheetState = sheetState;
   }

   /**
    * Each launch gets a fresh instance bound to the same sheetState, so the continuation is never
    * shared between runs.
    */
   public final Continuation create(Object value, Continuation continuation) {
      return new DismissObjectDetailEffect(this.sheetState, continuation);
   }

   public final Object invoke(Object scope, Object continuation) {
      return ((DismissObjectDetailEffect)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // Any failure handed in is rethrown before the body runs.
      ResultKt.throwOnFailure(result);
      // Both conditions are required. For example, with the flag true but the sheet already null,
      // nothing is logged and the flag stays true.
      if ((Boolean)AppPresentationCoordinator.skySheetVisible.getValue() && this.sheetState.getValue() != null) {
         AppLogger logger = AppLogger.INSTANCE;
         LogCategory category = LogCategory.Ui;
         MapHelpers.logInfo(logger, "[Catalog] Received shouldDismissObjectDetail, dismissing sheet", category);
         MutableState sheet = this.sheetState;
         sheet.setValue((Object)null);
         // The flag is lowered only after the sheet is cleared. A rerun then finds the flag down
         // and leaves the state alone.
         AppPresentationCoordinator.mutableSkySheetVisible.setValue(false);
         MapHelpers.logInfo(logger, "Object detail dismissal flag cleared", category);
      }

      return Unit.INSTANCE;
   }
}
