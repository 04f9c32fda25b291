/*
 * Renders the demo section of the debug menu: two buttons that start and stop the notification
 * demo, a toggle for the fake picture-in-picture view, and one button that starts or stops the PiP
 * demo loop, with dividers between rows. Nothing is cached in the composition; each click goes
 * straight to a callback captured at construction. The last button's look and callback depend on
 * pipRunning as it was when this instance was built, so the caller must build a new instance for
 * the button to flip.
 */
package app.debug2;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material.icons.filled.PictureInPictureKt;
import androidx.compose.material.icons.filled.PlayArrowKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * Debug menu item content: demo notification play/stop buttons,
 * the fake PiP toggle and the PiP demo loop button.
 */
public final class DemoActionsList implements Function2 {
   public final Function0 onPlayDemo;
   public final Function0 onStopDemo;
   /**
    * Checked state of the fake PiP toggle; pipState receives the toggle's changes.
    */
   public final boolean pipEnabled;
   public final Function1 pipState;
   /**
    * Picks the last button's icon, label, color and callback together, so they always agree with
    * one another.
    */
   public final boolean pipRunning;
   public final Function0 onStopPip;
   public final Function0 onStartPip;

   public DemoActionsList(Function0 onPlayDemo, Function0 onStopDemo,
                          boolean pipEnabled, Function1 pipState,
                          boolean pipRunning, Function0 onStopPip,
                          Function0 onStartPip) {
      this.onPlayDemo = onPlayDemo;
      this.onStopDemo = onStopDemo;
      this.pipEnabled = pipEnabled;
      this.pipState = pipState;
      this.pipRunning = pipRunning;
      this.onStopPip = onStopPip;
      this.onStartPip = onStartPip;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer) composerArg;
      int changed = ((Number) changedArg).intValue();
      // Skips the whole body when the change bits report no changed input and the composer allows
      // it.
      if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1228824927, changed, -1, "com.fentavel.valrevik.v5.uniModules.uniUI.components.debug.UniDebugMenu.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UniDebugMenu.kt:1334)");
         }

         ImageVector playIcon = PlayArrowKt.getPlayArrow(Icons.INSTANCE.getDefault());
         long playColor = ColorKt.Color(0xFF43D929L);
         DebugMenuComponents.DebugButton(playIcon, "Démo notifications (home)",
            "Enchaîne les capsules du haut (connexion + batterie) sur la home", playColor, false,
            this.onPlayDemo, composer, 3504, 16);
         DebugMenuComponents.DebugRowDivider(composer, 0);
         ImageVector closeIcon = CloseKt.getClose(Icons.INSTANCE.getDefault());
         DebugMenuComponents.DebugButton(closeIcon, "Stop démo",
            "Arrête la séquence et masque les capsules", ColorKt.Color(0xFFFF453AL), false,
            this.onStopDemo, composer, 3504, 16);
         DebugMenuComponents.DebugRowDivider(composer, 0);
         ImageVector pipIcon = PictureInPictureKt.getPictureInPicture(Icons.INSTANCE.getDefault());
         DebugMenuComponents.DebugToggle(pipIcon, "Fausse PiP",
            "Affiche la PiP sans télescope, avec un cadre de remplacement — iso iOS",
            this.pipEnabled, this.pipState, false, composer, 432, 32);
         DebugMenuComponents.DebugRowDivider(composer, 0);
         boolean running = this.pipRunning;
         // Example: with pipRunning true the button shows the close icon and stop label in the
         // stop color and calls onStopPip; with false it shows the play icon and loop label and
         // calls onStartPip.
         ImageVector pipDemoIcon = running
            ? CloseKt.getClose(Icons.INSTANCE.getDefault())
            : PlayArrowKt.getPlayArrow(Icons.INSTANCE.getDefault());
         DebugMenuComponents.DebugButton(pipDemoIcon,
            running ? "Stop démo PiP" : "Démo PiP (boucle)",
            "Capsules, tailles et formes de la PiP, en boucle",
            running ? ColorKt.Color(0xFFFF453AL) : ColorKt.Color(0xFF43D929L), false,
            running ? this.onStopPip : this.onStartPip, composer, 384, 16);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         composer.skipToGroupEnd();
      }
      // Unit is returned whether the body ran or was skipped.
      return Unit.INSTANCE;
   }
}
