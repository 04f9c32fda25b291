/*
 * Immutable pointing sample with two float coordinates and two flags, isRaDec and isValid. All
 * four take part in equals and hashCode. toString labels the coordinates a and b rather than by
 * their field names.
 */
package device.protocol;

public final class Pointing {
   public final float ra;
   public final float dec;
   public final boolean isRaDec;
   public final boolean isValid;

   public Pointing(float ra, float dec, boolean isRaDec, boolean isValid) {
      this.ra = ra;
      this.dec = dec;
      this.isRaDec = isRaDec;
      this.isValid = isValid;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Pointing)) {
         return false;
      } else {
         Pointing pointing = (Pointing)other;
         float otherRa = pointing.ra;
         // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, matching
         // Float.hashCode.
         if (Float.compare(this.ra, otherRa) != 0) {
            return false;
         } else if (Float.compare(this.dec, pointing.dec) != 0) {
            return false;
         } else if (this.isRaDec != pointing.isRaDec) {
            return false;
         } else {
            return this.isValid == pointing.isValid;
         }
      }
   }

   @Override
   public final int hashCode() {
      int raHash = Float.hashCode(this.ra);
      int partHash = Float.hashCode(this.dec);
      int result = Boolean.hashCode(this.isRaDec);
      // Folds to ((ra * 31 + dec) * 31 + isRaDec) * 31 + isValid. Boolean.hashCode gives 1231 or
      // 1237.
      result = (partHash + raHash * 31) * 31 + result;
      partHash = Boolean.hashCode(this.isValid);
      return result * 31 + partHash;
   }

   @Override
   public final String toString() {
      float raValue = this.ra;
      float decValue = this.dec;
      boolean raDec = this.isRaDec;
      // Prints ra as a and dec as b, for example PFPointing(a=1.5, b=-0.2, isRaDec=true,
      // isValid=true).
      StringBuilder builder = (new StringBuilder("PFPointing(a=")).append(raValue).append(", b=").append(decValue).append(", isRaDec=").append(raDec).append(", isValid=");
      builder.append(this.isValid);
      builder.append(")");
      return builder.toString();
   }
}
