/*
 * A Compose restart lambda that calls one of two composables again with the `onClick`, `enabled`
 * and `flags` it captured. Constructor parameter order picks the target. `(boolean, Function0,
 * int)` sets kind 0, which draws the firmware update sheet content. `(Function0, boolean, int)`
 * sets kind 1, which draws CloseButton from PipContentKt.
 */
package app.actions;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function2;
import app.pip.PipContentKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ComposableRecomposer implements Function2 {
   public final int kind;
   public final Function0 onClick;
   public final boolean enabled;
   public final int flags;

   public ComposableRecomposer(Function0 onClick, boolean enabled, int flags) {
      this.kind = 1;
      this.onClick = onClick;
      this.enabled = enabled;
      this.flags = flags;
   }

   public ComposableRecomposer(boolean enabled, Function0 onClick, int flags) {
      this.kind = 0;
      this.enabled = enabled;
      this.onClick = onClick;
      this.flags = flags;
   }

   /**
    * `changedArg` is not read; the captured flags are always used in its place.
    */
   public final Object invoke(Object composerArg, Object changedArg) {
      int kind = this.kind;
      Composer composer = (Composer)composerArg;
      boolean enabled = this.enabled;
      int flags = this.flags;
      Function0 onClick = this.onClick;
      switch(kind) {
         case 0:
         // OR-ing in bit 0 marks the call as forced, so the callee recomposes instead of skipping
         // when it is restarted.
         PresentationContentKt.EnvisionFirmwareUpdateSheetContent(RecomposeScopeImplKt.updateChangedFlags(flags | 1), composer, onClick, enabled);
         return Unit.INSTANCE;
         default:
         PipContentKt.CloseButton(RecomposeScopeImplKt.updateChangedFlags(flags | 1), composer, onClick, enabled);
         return Unit.INSTANCE;
      }
   }
}
