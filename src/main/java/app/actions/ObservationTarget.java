/*
 * A singleton PresentationTarget for observation. Equality is by type, so every ObservationTarget
 * is equal to every other, with a constant hash and the label "Observation".
 */
package app.actions;


public final class ObservationTarget extends PresentationTarget {
   public static final ObservationTarget instance = new ObservationTarget();

   public boolean equals(Object other) {
      boolean same = true;
      if (this != other) {
         if (other instanceof ObservationTarget) {
            same = true;
         } else {
            same = false;
         }

         if (!same) {
            same = false;
            return same;
         }
      }

      same = true;
      return same;
   }

   /**
    * Fixed hash value, consistent with the type-only equals above.
    */
   public int hashCode() {
      return -1249138843;
   }

   public String toString() {
      return "Observation";
   }
}
