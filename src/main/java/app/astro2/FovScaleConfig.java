/*
 * Stateless configuration. Its reference, narrow and wide field-of-view values and its exponent
 * exist only as constants inside hashCode and toString.
 */
package app.astro2;

public final class FovScaleConfig {


   // all settings are fixed, so any two instances are equal
   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (!(other instanceof FovScaleConfig)) {
            return false;
         }
      }

      return true;
   }

   @Override
   public final int hashCode() {
      // The hash is a constant, which keeps it consistent with every instance being equal.
      return Float.hashCode(1.0F) + (Float.hashCode(90.0F) + (Float.hashCode(10.0F) + Float.hashCode(60.0F) * 31) * 31) * 31;
   }

   @Override
   public final String toString() {
      return "FovScaleConfig(referenceFOV=60.0, narrowFOV=10.0, wideFOV=90.0, exponent=1.0)"
         ;
   }
}
