/*
 * Two-argument Compose callback that re-invokes one of three composables, each taking a modifier,
 * two strings and two ints. The constructor's parameter order decides the variant. The branches
 * differ in which int gets bit 0 set and goes through updateChangedFlags.
 */
package app.gallery2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.catalog.ui2.CatalogObjectPageViewKt;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import galbetec.ui.components.TerrestrialInfoCard;

public final class StringPairContent implements Function2 {
   // Selects which of the merged lambda bodies runs.
   public final int variant;
  public final Modifier modifier;
  /**
   * Variant 0 treats this as the changed mask; variants 1 and 2 pass it through unchanged as the
   * leading int.
   */
  public final int param;
   public final String first;
  public final String second;
  /**
   * Variants 1 and 2 treat this as the changed mask; variant 0 passes it through unchanged.
   */
  public final int changed;
  
   /**
    * This order gives variant 2. The modifier-first constructor with the strings before the int
    * gives 0, and the strings-first constructor gives 1.
    */
   public StringPairContent( final Modifier modifier, final int param, final String first, final String second, final int changed) {
    this.variant = 2;
    this.modifier = modifier;
    this.param = param;
    this.first = first;
    this.second = second;
    this.changed = changed;
  }
  
   public StringPairContent( final Modifier modifier, final String first, final String second, final int param, final int changed) {
    this.variant = 0;
    this.modifier = modifier;
    this.first = first;
    this.second = second;
    this.param = param;
    this.changed = changed;
  }
  
   public StringPairContent(final String first, final String second, final int param, final Modifier modifier, final int changed) {
    this.variant = 1;
    this.first = first;
    this.second = second;
    this.param = param;
    this.modifier = modifier;
    this.changed = changed;
  }
  
  @Override
  public final Object invoke( final Object obj, final Object obj2) {
    switch(this.variant) {
      case 0:
        {
          final Composer composer = (Composer) obj;
          // For example, a param of 4 becomes 5 before updateChangedFlags, while changed goes to
          // imageLabelledData as captured.
          final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.param | 0x1);
          final String s = this.first;
          final String s2 = this.second;
          GalleryInfoComposables.imageLabelledData(updateChangedFlags, this.changed, composer, this.modifier, s, s2);
          return Unit.INSTANCE;
        }
      case 1:
        {
          final Composer composer = (Composer) obj;
          final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1);
          CatalogObjectPageViewKt.infoRow(this.param, updateChangedFlags, composer, this.modifier, this.first, this.second);
          return Unit.INSTANCE;
        }
      default:
        {
          // Handles variant 2 and every value other than 0 and 1.
          final Composer composer = (Composer) obj;
          final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1);
          final String s5 = this.first;
          final String s6 = this.second;
          final Modifier modifier3 = this.modifier;
          TerrestrialInfoCard.ObjectInfoCard(this.param, updateChangedFlags, composer, modifier3, s5, s6);
          return Unit.INSTANCE;
        }
    }
  }
  
}
