/*
 * Stores the arguments of one DebugComponents.StatusHeader call and replays it when invoke runs
 * with a Composer; the limit value serves only as the changed-flags word, with its lowest bit set
 * before updateChangedFlags.
 */
package app.debug2;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class CounterSectionWrapper implements Function2 {

   public final int first;
   public final int second;
   public final boolean checked;
   public final int limit;

   /**
    * Takes limit third and checked fourth, unlike the field order.
    */
   public CounterSectionWrapper(int first, int second, int limit, boolean checked) {
      super();
      this.first = first;
      this.second = second;
      this.checked = checked;
      this.limit = limit;
   }

   @Override
   public final Object invoke(Object p0, Object p1) {
      Composer composer = (Composer)p0;
      ((Integer)p1).intValue();
      DebugComponents.StatusHeader(
         first, checked, second, composer, RecomposeScopeImplKt.updateChangedFlags(limit | 1)
      );
      return Unit.INSTANCE;
   }
}
