/*
 * A singleton PresentationTarget value for adding a device. Equality is decided by type, not
 * identity, so any AddDeviceTarget equals `instance`. It prints as "AddDevice".
 */
package app.actions;


public final class AddDeviceTarget extends PresentationTarget {
   public static final AddDeviceTarget instance = new AddDeviceTarget();

   public boolean equals(Object other) {
      boolean same = true;
      if (this != other) {
         if (other instanceof AddDeviceTarget) {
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
    * The hash is a fixed constant, so every instance, all equal by type, hashes alike.
    */
   public int hashCode() {
      return -99610672;
   }

   public String toString() {
      return "AddDevice";
   }
}
