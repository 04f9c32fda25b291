/*
 * Two-argument Compose callback that re-invokes either the gallery overview (variant 0) or the
 * calibration checklist card (any other variant) with a captured modifier, list and changed mask.
 */
package app.gallery2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import app.ui.calibration.RalbeNiaCalibrationChecklistCardKt;
import kotlin.Unit;

import java.util.List;

public final class ListContent implements Function2 {
   // Selects which of the merged lambda bodies runs.
   public final int variant;
   public final Modifier.Companion modifier;
   public final List items;
   public final int changed;
  
   /**
    * The two constructors take the same values in swapped order, and that order alone selects
    * variant 0 or 1.
    */
   public ListContent( final Modifier.Companion modifier,  final List items,  final int changed) {
    this.variant = 0;
    this.modifier = modifier;
    this.items = items;
    this.changed = changed;
  }
  
   public ListContent( final List items,  final Modifier.Companion modifier, final int changed) {
    this.variant = 1;
    this.items = items;
    this.modifier = modifier;
    this.changed = changed;
  }
  
  @Override
  public final Object invoke( final Object obj1, final Object obj2) {
    final int variant = this.variant;
    final Composer composer = (Composer) obj1;
    switch(variant) {
      case 0:
        // Both targets take the flags first, then the composer, the modifier and the list. The
        // captured mask gets bit 0 set, so 0 becomes 1.
        GalleryInfoComposables.overview(RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1), composer, this.modifier, this.items);
        return Unit.INSTANCE;
      default:
        {
          final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1);
          final List list = this.items;
          RalbeNiaCalibrationChecklistCardKt.CalibrationChecklistCard(updateChangedFlags, composer, this.modifier, list);
          return Unit.INSTANCE;
        }
    }
  }
  
}
