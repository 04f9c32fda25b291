/*
 * Function0 that covers the firmware screen's button actions, selected by kind, and pairs one
 * MutableState with one callback. Most kinds clear the state to false or null and then run the
 * callback. Kinds 10, 18, 19 and the default run the callback first and clear afterwards, which
 * matters if the callback reads the state. Kind 2 gates installation on operator control, and kind
 * 6 suppresses dismissal while the state is true.
 */
package app.firmware.ui;

import androidx.compose.runtime.MutableState;

import app.discovery.AppController;
import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.logging.MapHelpers;
import app.observation.ui.ObservationScreenKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class FirmwareActions implements Function0 {
   /**
    * Kinds 0 to 19 have explicit cases; any other value runs the callback and then writes false.
    */
   public final int kind;
   public final Function0 onConfirm;
   /**
    * Holds a Boolean for most kinds, but kinds 3 and 4 write null into it. Kind 6 unboxes it, so
    * for that kind it must hold a non-null Boolean.
    */
   public final MutableState showDialog;

   public FirmwareActions(Function0 onConfirm, MutableState showDialog, int kind) {
      this.kind = kind;
      this.onConfirm = onConfirm;
      this.showDialog = showDialog;
   }

   public final Object invoke() {
      Object unit = Unit.INSTANCE;
      MutableState state = this.showDialog;
      Function0 callback = this.onConfirm;
      switch (this.kind) {
         case 0:
            state.setValue(false);
            callback.invoke();
            return unit;
         case 1:
            state.setValue(false);
            callback.invoke();
            return unit;
         case 2:
            // Only the operator may install; otherwise ask for control first
            if (((AppController)AppController.INSTANCE.get()).linkManager.controlState().isOperator) {
               callback.invoke();
            } else {
               MapHelpers.logInfo(AppLogger.INSTANCE, "[FirmwareUpdate] install requested without operator — asking for control", LogCategory.AppUpdate);
               // This branch raises the state instead of clearing it, and the callback does not
               // run.
               state.setValue(true);
            }

            return unit;
         case 3:
            state.setValue((Object)null);
            callback.invoke();
            return unit;
         case 4:
            state.setValue((Object)null);
            callback.invoke();
            return unit;
         case 5:
            state.setValue(false);
            callback.invoke();
            return unit;
         case 6:
            // A true state stands for a layout transition in progress, and the dismiss is dropped
            // with a debug log.
            if (!(Boolean)state.getValue()) {
               callback.invoke();
            } else {
               AppLogger logger = AppLogger.INSTANCE;
               MapHelpers.logDebug("[UniAdaptiveSheet] Dismiss suppressed during layout transition", LogCategory.Ui);
            }

            return unit;
         case 7:
            // Kinds 7 to 13 clear through setBooleanState2 rather than calling setValue directly.
            ObservationScreenKt.setBooleanState2(state, false);
            callback.invoke();
            return unit;
         case 8:
            ObservationScreenKt.setBooleanState2(state, false);
            callback.invoke();
            return unit;
         case 9:
            ObservationScreenKt.setBooleanState2(state, false);
            callback.invoke();
            return unit;
         case 10:
            // Kind 10 runs the callback before clearing, the reverse of its neighbours.
            callback.invoke();
            ObservationScreenKt.setBooleanState2(state, false);
            return unit;
         case 11:
            ObservationScreenKt.setBooleanState2(state, false);
            callback.invoke();
            return unit;
         case 12:
            ObservationScreenKt.setBooleanState2(state, false);
            callback.invoke();
            return unit;
         case 13:
            ObservationScreenKt.setBooleanState2(state, false);
            callback.invoke();
            return unit;
         case 14:
            state.setValue(false);
            callback.invoke();
            return unit;
         case 15:
            state.setValue(false);
            callback.invoke();
            return unit;
         case 16:
            state.setValue(false);
            callback.invoke();
            return unit;
         case 17:
            state.setValue(false);
            callback.invoke();
            return unit;
         case 18:
            callback.invoke();
            state.setValue(false);
            return unit;
         case 19:
            callback.invoke();
            state.setValue(false);
            return unit;
         default:
            callback.invoke();
            state.setValue(false);
            return unit;
      }
   }
}
