package app.gallery2;

import app.compose.lambda2.OneArgFunction;
import app.gallery3.GalleryPhoto;
import app2.UnitValue;

import kotlin.jvm.functions.Function0;

/**
 * Both variants pass the photo's id to the stored function. The variant number only keeps the tap
 * and long-tap instances apart.
 */
public final class LongCallback implements Function0 {
  // Selects which of the merged lambda bodies runs.
  public final int variant;
  public final OneArgFunction onIndexChanged;
  public final GalleryPhoto item;
  
  public LongCallback(final OneArgFunction onClick, final GalleryPhoto item, final int n) {
    this.variant = n;
    this.onIndexChanged = onClick;
    this.item = item;
  }
  
  @Override
  public final Object invoke() {
    switch(this.variant) {
      case 0:
        this.onIndexChanged.invoke(this.item.id);
        break;
      default:
        this.onIndexChanged.invoke(this.item.id);
        break;
    }
     // Unit is returned whatever the callback returns.
     return UnitValue.INSTANCE;
  }
  
}
