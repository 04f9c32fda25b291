/*
 * Function0 callback that clears the selection of the captured GalleryViewModel and returns Unit.
 */
package app.gallery2;

import app.gallery3.GalleryViewModel;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ClearAction implements Function0 {
  public final GalleryViewModel viewModel;
  // Selects which of the merged lambda bodies runs.
  public final int variant;
  
  public ClearAction(GalleryViewModel viewModel, int variant) {
    this.variant = variant;
    this.viewModel = viewModel;
  }
  
  @Override
   public final Object invoke() {
    // The 0 case and every other variant both call clearSelection on the same view model, so the
    // variant value does not change the outcome.
    switch(variant) {
      case 0:
        viewModel.clearSelection();
        return Unit.INSTANCE;
      default:
        GalleryViewModel target = viewModel;
          target.clearSelection();
        return Unit.INSTANCE;
    }
  }
}
