/*
 * Immutable pair of angles in radians, with value equality and a readable text form.
 */
package app.sky.render;

public final class Point2 {
   public final float raRad;
   public final float decRad;

   public Point2(float raRad, float decRad) {
      this.raRad = raRad;
      this.decRad = decRad;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Point2)) {
         return false;
      } else {
         Point2 point = (Point2)other;
         float otherRa = point.raRad;
         // Uses Float.compare rather than ==, so NaN equals NaN and 0.0f differs from -0.0f. This
         // matches the Float.hashCode values used in hashCode.
         if (Float.compare(this.raRad, otherRa) != 0) {
            return false;
         } else {
            return Float.compare(this.decRad, point.decRad) == 0;
         }
      }
   }

   @Override
   public final int hashCode() {
      int raHash = Float.hashCode(this.raRad);
      int decHash = Float.hashCode(this.decRad);
      // Equals 31 * raHash + decHash, the usual two-field polynomial.
      return decHash + raHash * 31;
   }

   @Override
   public final String toString() {
      float ra = this.raRad;
      float dec = this.decRad;
      return "Point(raRad=" + ra + ", decRad=" + dec + ")";
   }
}
