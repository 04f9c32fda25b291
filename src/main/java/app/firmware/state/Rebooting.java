/*
 * Singleton progress state. equals accepts any Rebooting, not just INSTANCE itself, the hash is a
 * fixed constant, and toString gives the bare name.
 */
package app.firmware.state;

public final class Rebooting extends ProgressState {
   public static final Rebooting INSTANCE = new Rebooting();

   public final boolean equals(Object other) {
      boolean result;
      if (this == other) {
         result = true;
      } else {
         result = other instanceof Rebooting;
      }

      return result;
   }

   public final int hashCode() {
      return 296069805;
   }

   public final String toString() {
      return "Rebooting";
   }
}
