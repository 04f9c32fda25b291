/*
 * Replays a DebugComponents.ComparisonRow call with the stored enabled and visible values,
 * ignoring p1.
 */
package app.debug2;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class FlagSectionWrapper implements Function2 {

   public final boolean enabled;
   public final boolean visible;
   public final int flags;

   /**
    * flags comes first here but last in the ComparisonRow call.
    */
   public FlagSectionWrapper(int flags, boolean enabled, boolean visible) {
      super();
      this.enabled = enabled;
      this.visible = visible;
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object p0, Object p1) {
      Composer composer = (Composer)p0;
      // Sets the lowest bit of the stored flags before updateChangedFlags; p1 is not read.
      DebugComponents.ComparisonRow(
         enabled, visible, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1)
      );
      return Unit.INSTANCE;
   }
}
