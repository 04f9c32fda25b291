package app.actions;


/**
 * Singleton target that compares by type, so any SettingsTarget equals instance. This matches the
 * fixed hashCode.
 */
public final class SettingsTarget extends PresentationTarget {
   public static final SettingsTarget instance = new SettingsTarget();

   public boolean equals(Object other) {
      boolean same = true;
      if (this != other) {
         if (other instanceof SettingsTarget) {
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

   public int hashCode() {
      return -1879449718;
   }

   /**
    * Label used when the target is printed.
    */
   public String toString() {
      return "Settings";
   }
}
