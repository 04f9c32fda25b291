/*
 * A singleton PresentationTarget for the gallery. Any GalleryTarget equals any other by type, with
 * a constant hash and the label "Gallery".
 */
package app.actions;


public final class GalleryTarget extends PresentationTarget {
   public static final GalleryTarget instance = new GalleryTarget();

   public boolean equals(Object other) {
      boolean same = true;
      if (this != other) {
         if (other instanceof GalleryTarget) {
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
    * A constant hash agrees with equals, because equality depends on class alone.
    */
   public int hashCode() {
      return 943704843;
   }

   public String toString() {
      return "Gallery";
   }
}
