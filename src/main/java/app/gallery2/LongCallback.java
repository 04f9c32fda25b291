/*
 * Function0 that calls the captured Function1 with the captured photo's id and returns Unit.
 */
package app.gallery2;

import kotlin.jvm.functions.Function1;
import app.gallery3.GalleryPhoto;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class LongCallback implements Function0 {
  // Selects which of the merged lambda bodies runs.
  public final int variant;
  public final Function1 onIndexChanged;
  public final GalleryPhoto item;
  
  public LongCallback(final Function1 onClick, final GalleryPhoto item, final int n) {
    this.variant = n;
    this.onIndexChanged = onClick;
    this.item = item;
  }
  
  @Override
  public final Object invoke() {
    // GridItemContent builds variant 0 for taps and 1 for long taps, yet both branches pass the
    // same item id to the same function.
    switch(this.variant) {
      case 0:
        this.onIndexChanged.invoke(this.item.id);
        break;
      default:
        this.onIndexChanged.invoke(this.item.id);
        break;
    }
     return Unit.INSTANCE;
  }
  
}
