/*
 * Draws the action rows of a debug device list as composable content, with actionKind choosing
 * between two layouts. Kind 0 builds seven rows with a divider between each pair: three connect
 * mock devices, one disconnects all devices, two remove devices and one switches the main device.
 * Any other kind builds a single test-pairing row. Each row's click handler wraps the shared
 * onAction callback, either as a DebugActionDispatcher with a fixed id or as a SelectionCallback.
 * That handler is kept in the composer's remembered slots and is rebuilt only when onAction
 * changes.
 */
package app.debug2;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.AddKt;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material.icons.filled.DeleteKt;
import androidx.compose.material.icons.filled.NotificationsKt;
import androidx.compose.material.icons.filled.SwapHorizKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.ui.compose.SelectionCallback;
import app.theme.AppColors;

import kotlin.jvm.functions.Function0;

public final class DebugActionButtons implements Function2 {
   /**
    * Kind 0 gives the full list; every other value gives only the pairing row.
    */
   public final int actionKind;
   /**
    * Receives the value that each row's handler sends; the dispatchers built here use ids 0 to 5,
    * which send CircleIconButton values.
    */
   public final Function1 onAction;

   public DebugActionButtons(Function1 onAction, int actionKind) {
      this.actionKind = actionKind;
      this.onAction = onAction;
   }

   @Override
   public final Object invoke(Object $composer, Object $changed) {
      switch(this.actionKind) {
         case 0: {
            Composer composer = (Composer)$composer;
            int flags = (Integer)$changed;
            // When the low two bits of the changed value equal 2 and the composer allows skipping,
            // the whole body is skipped with skipToGroupEnd; otherwise every row is emitted again.
            if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
               // Tracing runs only while a trace is in progress: this traceEventStart is matched
               // by the traceEventEnd after the last row, and neither runs on the skip path.
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventStart(57346420, flags, -1, "com.fentavel.valrevik.v5.uniModules.uniUI.components.debug.UniDebugDevicesView.<anonymous>.<anonymous>.<anonymous> (UniDebugDevicesView.kt:218)");
               }

               Icons icons = Icons.INSTANCE;
               ImageVector addIcon = AddKt.getAdd(icons.getDefault());
               long connectTint = AppDimens.addColor;
               Function1 onAction = this.onAction;
               // Each row repeats this remember pattern: check whether onAction changed, read the
               // next remembered slot, and build a new handler only if onAction changed or the
               // slot is still empty. The slots are read in call order, so each rememberedValue
               // call must stay paired with its own updateRememberedValue. If one is moved without
               // the other, a row receives another row's handler.
               boolean changedValrevik = composer.changed(onAction);
               Object valrevikAction = composer.rememberedValue();
               if (changedValrevik || valrevikAction == Composer.Companion.getEmpty()) {
                  // Id 3 makes the dispatcher send CircleIconButton.ConnectMockValrevik2; the next
                  // two rows use ids 4 and 5, which send ConnectMockOdyssey and
                  // ConnectMockEnvision.
                  valrevikAction = new DebugActionDispatcher(onAction, 3);
                  composer.updateRememberedValue(valrevikAction);
               }
               UniDebugDevicesViewKt.ActionRow(addIcon, "Connect Mock valreVik 2", connectTint, (Function0)valrevikAction, composer, 432, 0);
               UniDebugDevicesViewKt.RowDivider(composer, 0);

               ImageVector addIcon1 = AddKt.getAdd(icons.getDefault());
               boolean changedOdyssey = composer.changed(onAction);
               Object odysseyAction = composer.rememberedValue();
               if (changedOdyssey || odysseyAction == Composer.Companion.getEmpty()) {
                  odysseyAction = new DebugActionDispatcher(onAction, 4);
                  composer.updateRememberedValue(odysseyAction);
               }
               UniDebugDevicesViewKt.ActionRow(addIcon1, "Connect Mock Odyssey", connectTint, (Function0)odysseyAction, composer, 432, 0);
               UniDebugDevicesViewKt.RowDivider(composer, 0);

               ImageVector addIcon2 = AddKt.getAdd(icons.getDefault());
               boolean changedEnvision = composer.changed(onAction);
               Object envisionAction = composer.rememberedValue();
               if (changedEnvision || envisionAction == Composer.Companion.getEmpty()) {
                  envisionAction = new DebugActionDispatcher(onAction, 5);
                  composer.updateRememberedValue(envisionAction);
               }
               UniDebugDevicesViewKt.ActionRow(addIcon2, "Connect Mock Envision", connectTint, (Function0)envisionAction, composer, 432, 0);
               UniDebugDevicesViewKt.RowDivider(composer, 0);

               ImageVector closeIcon = CloseKt.getClose(icons.getDefault());
               // The disconnect row takes its tint from AppColors; the connect, remove and pairing
               // rows read their tints from AppDimens.
               long closeTint = AppColors.closeColor;
               boolean changedDisconnect = composer.changed(onAction);
               Object disconnectAction = composer.rememberedValue();
               if (changedDisconnect || disconnectAction == Composer.Companion.getEmpty()) {
                  // The disconnect and remove-main rows use SelectionCallback with ids 28 and 29
                  // instead of the dispatcher, so their values are chosen by that class.
                  disconnectAction = new SelectionCallback(onAction, 28);
                  composer.updateRememberedValue(disconnectAction);
               }
               UniDebugDevicesViewKt.ActionRow(closeIcon, "Disconnect All Devices", closeTint, (Function0)disconnectAction, composer, 432, 0);
               UniDebugDevicesViewKt.RowDivider(composer, 0);

               ImageVector deleteIcon = DeleteKt.getDelete(icons.getDefault());
               long removeTint = AppDimens.removeColor;
               boolean changedRemoveMain = composer.changed(onAction);
               Object removeMainAction = composer.rememberedValue();
               if (changedRemoveMain || removeMainAction == Composer.Companion.getEmpty()) {
                  removeMainAction = new SelectionCallback(onAction, 29);
                  composer.updateRememberedValue(removeMainAction);
               }
               UniDebugDevicesViewKt.ActionRow(deleteIcon, "Remove Main Device", removeTint, (Function0)removeMainAction, composer, 432, 0);
               UniDebugDevicesViewKt.RowDivider(composer, 0);

               ImageVector deleteIcon1 = DeleteKt.getDelete(icons.getDefault());
               boolean changedRemoveAll = composer.changed(onAction);
               Object removeAllAction = composer.rememberedValue();
               if (changedRemoveAll || removeAllAction == Composer.Companion.getEmpty()) {
                  // Id 0 sends CircleIconButton.RemoveAllDevices.
                  removeAllAction = new DebugActionDispatcher(onAction, 0);
                  composer.updateRememberedValue(removeAllAction);
               }
               UniDebugDevicesViewKt.ActionRow(deleteIcon1, "Remove All Devices", removeTint, (Function0)removeAllAction, composer, 432, 0);
               UniDebugDevicesViewKt.RowDivider(composer, 0);

               ImageVector swapIcon = SwapHorizKt.getSwapHoriz(icons.getDefault());
               boolean changedSwitch = composer.changed(onAction);
               Object switchAction = composer.rememberedValue();
               if (changedSwitch || switchAction == Composer.Companion.getEmpty()) {
                  // Id 1 sends CircleIconButton.SwitchMainDevice. This last row has no divider
                  // after it, and it passes 0L as its tint with trailing flags that differ from
                  // the other rows.
                  switchAction = new DebugActionDispatcher(onAction, 1);
                  composer.updateRememberedValue(switchAction);
               }
               UniDebugDevicesViewKt.ActionRow(swapIcon, "Switch Main Device", 0L, (Function0)switchAction, composer, 48, 4);
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventEnd();
               }
            } else {
               composer.skipToGroupEnd();
            }
            // Unit is returned whether the body ran or was skipped.
            return Unit.INSTANCE;
         }
         // Any actionKind other than 0 lands here. It draws only the pairing row, using the same
         // skip, trace and remember steps as the branch above.
         default: {
            Composer composer = (Composer)$composer;
            int flags = (Integer)$changed;
            if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventStart(289014931, flags, -1, "com.fentavel.valrevik.v5.uniModules.uniUI.components.debug.UniDebugDevicesView.<anonymous>.<anonymous>.<anonymous> (UniDebugDevicesView.kt:270)");
               }

               ImageVector iconImage = NotificationsKt.getNotifications(Icons.INSTANCE.getDefault());
               long tint = AppDimens.notifyColor;
               Function1 onAction = this.onAction;
               boolean changed = composer.changed(onAction);
               Object pairingAction = composer.rememberedValue();
               if (changed || pairingAction == Composer.Companion.getEmpty()) {
                  // Id 2 sends CircleIconButton.TestPairingNotification.
                  pairingAction = new DebugActionDispatcher(onAction, 2);
                  composer.updateRememberedValue(pairingAction);
               }
               UniDebugDevicesViewKt.ActionRow(iconImage, "Test Pairing Started", tint, (Function0)pairingAction, composer, 432, 0);
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventEnd();
               }
            } else {
               composer.skipToGroupEnd();
            }
            return Unit.INSTANCE;
         }
      }
   }

}
