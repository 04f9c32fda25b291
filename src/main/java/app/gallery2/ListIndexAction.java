/*
 * Function1 that takes a boxed number, reads the element at that index of the captured list, and
 * returns null.
 */
package app.gallery2;

import kotlin.jvm.functions.Function1;

public final class ListIndexAction implements Function1 {
   // Selects which of the merged lambda bodies runs.
   public final int variant;
   public final java.util.ArrayList repository;
  
  
  public ListIndexAction(final java.util.ArrayList photos, final int n) {
    this.variant = n;
    this.repository = photos;
  }
  
  @Override
   public final Object invoke(final Object obj) {
    // All four branches do the same work: they unbox the number to an int, call get, and drop its
    // value. An index outside 0 to size minus 1 throws IndexOutOfBoundsException, and a non-Number
    // argument fails the cast.
    switch(this.variant) {
      case 0:
        {
          final int intValue = ((Number)obj).intValue();
          this.repository.get(intValue);
          return null;
        }
      case 1:
        {
          final int intValue = ((Number)obj).intValue();
          this.repository.get(intValue);
          return null;
        }
      case 2:
        {
          final int intValue = ((Number)obj).intValue();
          this.repository.get(intValue);
          return null;
        }
      default:
        {
          final int selected = ((Number)obj).intValue();
          this.repository.get(selected);
          return null;
        }
    }
  }

}
