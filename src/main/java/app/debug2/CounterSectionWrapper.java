package app.debug2;

import app.compose.lambda2.TwoArgFunction;
import app2.UnitValue;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class CounterSectionWrapper implements TwoArgFunction {

   public final int first;
   public final int second;
   public final boolean checked;
   public final int limit;

   /**
    * Order differs from the call below: first, second, limit, checked come in; first, checked,
    * second go out.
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
      // p1 is unboxed only, so a null or non-Integer value throws first. limit is passed as the
      // changed flags, with bit 0 forced so the call does not skip.
      DebugComponents.StatusHeader(
         first, checked, second, composer, RecomposeScopeImplKt.updateChangedFlags(limit | 1)
      );
      return UnitValue.INSTANCE;
   }
}
