/*
 * Progress state whose equality, hash and text all use a fixed progress of 0.0. As a result, every
 * Downloading equals every other Downloading and all of them share one hash.
 */
package app.firmware.state;

public final class Downloading extends ProgressState {
   public final boolean equals(Object other) {
      boolean result = true;
      if (this != other) {
         if (other instanceof Downloading) {
            ((Downloading)other).getClass();
            if (Double.compare(0.0, 0.0) == 0) {
               return result;
            }
         }

         result = false;
      }

      return result;
   }

   public final int hashCode() {
      // The hash is the same for every instance, which matches equals treating all instances as
      // equal.
      return Double.hashCode(0.0);
   }

   public final String toString() {
      return "Downloading(progress=0.0)";
   }
}
