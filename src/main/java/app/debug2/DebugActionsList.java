/*
 * Renders one debug menu section as a composable lambda: three toggles, then three buttons, with a
 * divider between each row. The toggles pass their change callbacks straight through. Each
 * button's click handler is an action object built from the captured callbacks, the coroutine
 * scope, the coordinator and the three shared MutableState values. It is cached in the composition
 * so recomposition reuses it. Cached slots are read back in call order on every pass, so the rows
 * must keep their order for each handler to find its own slot.
 */
package app.debug2;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material.icons.filled.PushPinKt;
import androidx.compose.material.icons.filled.ScheduleKt;
import androidx.compose.material.icons.filled.SyncKt;
import androidx.compose.material.icons.filled.VisibilityKt;
import androidx.compose.material.icons.filled.WarningKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.navigation.SceneCoordinator;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

/**
 * Debug menu item content: toggles (kill renderer, time overlay, camera overlay)
 * plus the POI label, terrain resend and freeze buttons.
 */
public final class DebugActionsList implements Function2 {
   /**
    * Change callback for the kill renderer toggle; the toggle itself is always drawn unchecked
    * here.
    */
   public final Function1 killRendererState;
   /**
    * Drives both the checked state and the subtitle of the time overlay toggle.
    */
   public final boolean timeOverlayEnabled;
   public final Function1 timeOverlayState;
   public final Function1 cameraOverlayState;
   public final Function0 onForcePoiLabels;
   public final CoroutineScope scope;
   public final Function0 onResendTerrain;
   public final SceneCoordinator rendererCoordinator;
   /**
    * These three shared states go unchanged into every button action built below; none of them is
    * read directly in this class.
    */
   public final MutableState poiLabelsState;
   public final MutableState terrainState;
   public final MutableState freezeState;

   public DebugActionsList(
         Function1 killRendererState,
         boolean timeOverlayEnabled,
         Function1 timeOverlayState,
         Function1 cameraOverlayState,
         Function0 onForcePoiLabels,
         CoroutineScope scope,
         Function0 onResendTerrain,
         SceneCoordinator rendererCoordinator,
         MutableState poiLabelsState,
         MutableState terrainState,
         MutableState freezeState
   ) {
      this.killRendererState = killRendererState;
      this.timeOverlayEnabled = timeOverlayEnabled;
      this.timeOverlayState = timeOverlayState;
      this.cameraOverlayState = cameraOverlayState;
      this.onForcePoiLabels = onForcePoiLabels;
      this.scope = scope;
      this.onResendTerrain = onResendTerrain;
      this.rendererCoordinator = rendererCoordinator;
      this.poiLabelsState = poiLabelsState;
      this.terrainState = terrainState;
      this.freezeState = freezeState;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer) composerArg;
      int changed = ((Number) changedArg).intValue();
      // When the change bits report no changed input and the composer allows skipping, the body is
      // bypassed and skipToGroupEnd keeps the composition in step.
      if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1472854400, changed, -1, "com.fentavel.valrevik.v5.uniModules.uniUI.components.debug.UniDebugMenu.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UniDebugMenu.kt:1257)");
         }

         ImageVector closeIcon = CloseKt.getClose(Icons.INSTANCE.getDefault());
         DebugMenuComponents.DebugToggle(closeIcon, "Kill Renderer", "Not implemented yet", false, this.killRendererState, false, composer, 432, 32);
         DebugMenuComponents.DebugRowDivider(composer, 0);
         ImageVector scheduleIcon = ScheduleKt.getSchedule(Icons.INSTANCE.getDefault());
         boolean timeOverlay = this.timeOverlayEnabled;
         // Example: with timeOverlayEnabled true the subtitle reads that the time controls are
         // visible; with false it offers to show the overlay.
         String timeOverlaySubtitle = timeOverlay ? "Time controls visible on Home" : "Show time manipulation overlay on Home";

         DebugMenuComponents.DebugToggle(scheduleIcon, "Time Debug Overlay", timeOverlaySubtitle, timeOverlay, this.timeOverlayState, false, composer, 48, 32);
         DebugMenuComponents.DebugRowDivider(composer, 0);
         ImageVector visibilityIcon = VisibilityKt.getVisibility(Icons.INSTANCE.getDefault());
         DebugMenuComponents.DebugToggle(visibilityIcon, "Camera Debug Overlay", "Not implemented yet", false, this.cameraOverlayState, false, composer, 432, 32);
         DebugMenuComponents.DebugRowDivider(composer, 0);
         ImageVector pushPin = PushPinKt.getPushPin(Icons.INSTANCE.getDefault());
         long errorColor = ColorKt.Color(0xFFFF9500L);
         Function0 onForcePoiLabels = this.onForcePoiLabels;
         CoroutineScope scope = this.scope;
         // The non-short-circuit | makes both key checks run every time; each records its key in
         // the composition, and skipping one would shift every later slot.
         boolean forcePoiLabelsInvalid = composer.changed(onForcePoiLabels) | composer.changedInstance(scope);
         Object forcePoiLabelsAction = composer.rememberedValue();
         // The handler is rebuilt when either key changed, or on first composition when the slot
         // still holds the Empty marker; otherwise the cached instance keeps the states it
         // captured earlier.
         if (forcePoiLabelsInvalid || forcePoiLabelsAction == Composer.Companion.getEmpty()) {
            // 13 here and 14 below are passed to the same action class with the same three states,
            // so only the callback and that number differ between the two buttons.
            forcePoiLabelsAction = new CommandSendAction(onForcePoiLabels, scope, this.poiLabelsState, this.terrainState, this.freezeState, 13);
            composer.updateRememberedValue(forcePoiLabelsAction);
         }
         DebugMenuComponents.DebugButton(pushPin, "Force Show POI Labels", "Set showPOILabels = true (debug)", errorColor, false, (Function0) forcePoiLabelsAction, composer, 3504, 16);
         DebugMenuComponents.DebugRowDivider(composer, 0);
         ImageVector syncIcon = SyncKt.getSync(Icons.INSTANCE.getDefault());
         long successColor = ColorKt.Color(0xFF007AFFL);
         Function0 onResendTerrain = this.onResendTerrain;
         // Reuses the scope read before the first button, so both buttons are keyed on the same
         // scope.
         boolean resendTerrainInvalid = composer.changed(onResendTerrain) | composer.changedInstance(scope);
         Object resendTerrainAction = composer.rememberedValue();
         if (resendTerrainInvalid || resendTerrainAction == Composer.Companion.getEmpty()) {
            resendTerrainAction = new CommandSendAction(onResendTerrain, scope, this.poiLabelsState, this.terrainState, this.freezeState, 14);
            composer.updateRememberedValue(resendTerrainAction);
         }
         Function0 onResendClick = (Function0) resendTerrainAction;
         DebugMenuComponents.DebugButton(syncIcon, "Resend Terrain Data", "Re-send POIs to renderer", successColor, false, onResendClick, composer, 3504, 16);
         DebugMenuComponents.DebugRowDivider(composer, 0);
         ImageVector warningIcon = WarningKt.getWarning(Icons.INSTANCE.getDefault());
         long warningColor = ColorKt.Color(0xFFFF3B30L);
         SceneCoordinator coordinator = this.rendererCoordinator;
         // Keyed only on the coordinator and scope; neither send callback affects whether this
         // handler is rebuilt.
         boolean desyncInvalid = composer.changedInstance(coordinator) | composer.changedInstance(scope);
         Object desyncAction = composer.rememberedValue();
         if (desyncInvalid || desyncAction == Composer.Companion.getEmpty()) {
            // Both freeze buttons build RenderLoopRecovery from identical inputs, differing only
            // in the last argument, 0 here and 1 below.
            desyncAction = new RenderLoopRecovery(coordinator, scope, this.poiLabelsState, this.terrainState, this.freezeState, 0);
            composer.updateRememberedValue(desyncAction);
         }
         DebugMenuComponents.DebugButton(warningIcon, "Freeze \u2014 desync view", "Stop the loop, coordinator still thinks it renders", warningColor, false, (Function0) desyncAction, composer, 3504, 16);
         DebugMenuComponents.DebugRowDivider(composer, 0);
         ImageVector secondWarningIcon = WarningKt.getWarning(Icons.INSTANCE.getDefault());
         long secondWarningColor = ColorKt.Color(0xFFFF3B30L);
         // Repeats the key checks so this button's slot gets its own records; reusing the previous
         // result would leave the key records out of step with the slots.
         boolean loseFrameInvalid = composer.changedInstance(coordinator) | composer.changedInstance(scope);
         Object loseFrameAction = composer.rememberedValue();
         if (loseFrameInvalid || loseFrameAction == Composer.Companion.getEmpty()) {
            loseFrameAction = new RenderLoopRecovery(coordinator, scope, this.poiLabelsState, this.terrainState, this.freezeState, 1);
            composer.updateRememberedValue(loseFrameAction);
         }
         DebugMenuComponents.DebugButton(secondWarningIcon, "Freeze \u2014 lose frame callback", "Drop the pending frame, view still flagged running", secondWarningColor, false, (Function0) loseFrameAction, composer, 3504, 16);
         // Closes the trace section only when tracing is on, matching the guarded traceEventStart
         // above.
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         composer.skipToGroupEnd();
      }

      // Unit is returned on both the rendered and the skipped path.
      return Unit.INSTANCE;
   }
}
