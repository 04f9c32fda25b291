/*
 * Holds the arguments of one DebugComponents.FinalVerdictBanner call and replays them when invoke
 * runs with a Composer, ignoring p1.
 */
package app.debug2;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class DeviceSectionWrapper implements Function2 {

   public final boolean enabled;
   public final int count;
   public final int index;
   public final double ratio;
   /**
    * Stored by reference, so changes the owner makes to the list are seen by the next invoke.
    */
   public final ArrayList items;
   public final Function0 onSelect;
   public final int flags;

   public DeviceSectionWrapper(boolean enabled, int count, int index, double ratio, ArrayList items, Function0 onSelect, int flags) {
      super();
      this.enabled = enabled;
      this.count = count;
      this.index = index;
      this.ratio = ratio;
      this.items = items;
      this.onSelect = onSelect;
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object p0, Object p1) {
      Composer composer = (Composer)p0;
      // The changed flags come from the stored flags with the lowest bit set, run through
      // updateChangedFlags; the caller's p1 is not used.
      DebugComponents.FinalVerdictBanner(
         enabled,
         this.count,
         this.index,
         this.ratio,
         this.items,
         this.onSelect,
         composer,
         RecomposeScopeImplKt.updateChangedFlags(this.flags | 1)
      );
      return Unit.INSTANCE;
   }
}
