/*
 * Two-argument Compose callback that re-invokes either a photo thumbnail (variant 0) or the
 * observation move panel (any other variant) with eight captured values. Three Object fields
 * change meaning with the variant, so each branch casts them back to the types its constructor
 * stored.
 */
package app.gallery2;

import android.net.Uri;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.observation.ScopeViewModel;
import app.observation.ui2.ObservationMovePanelKt;
import app.onboarding2.UniWindowSize;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ThumbnailComposable implements Function2 {
  // Selects which of the merged lambda bodies runs.
  public final int variant;
   /**
    * Holds a Uri in variant 0 and a ScopeViewModel in variant 1.
    */
   public final Object select;
  public final boolean selectable;
   /**
    * Holds the long-click Function0 in variant 0 and the UniWindowSize in variant 1.
    */
   public final Object label;
  public final boolean enabled;
  public final boolean selected;
  /**
   * Holds the file name String in variant 0 and a Function1 in variant 1.
   */
  public final Object extra;
  public final Function0 onClick;
  public final int changed;
  
   /**
    * Fixes variant 1. The Function1 parameter named label is stored in extra, and windowSize is
    * stored in label.
    */
   public ThumbnailComposable(final ScopeViewModel item, final boolean selectable, final UniWindowSize windowSize, final boolean enabled, final boolean selected, final Function1 label, final Function0 onClick, final int changed) {
    this.variant = 1;
    this.select = item;
    this.selectable = selectable;
    this.label = windowSize;
    this.enabled = enabled;
    this.selected = selected;
    this.extra = label;
    this.onClick = onClick;
    this.changed = changed;
  }

   /**
    * The parameter order matches PhotoThumbnail's, so the stored values go out in the same
    * positions they came in.
    */
   public ThumbnailComposable(final Uri uri, final boolean selectable, final boolean enabled, final Function0 onClick, final Function0 onLongClick, final boolean selected, final String fileName, final int changed) {
    this.variant = 0;
    this.select = uri;
    this.selectable = selectable;
    this.enabled = enabled;
    this.onClick = onClick;
    this.label = onLongClick;
    this.selected = selected;
    this.extra = fileName;
    this.changed = changed;
  }
  
  @Override
  public final Object invoke(final Object obj1, final Object obj2) {
    // Only 0 picks the thumbnail; every other value reaches the move panel branch.
    switch(this.variant) {
      case 0:
        {
          final Composer composer = (Composer) obj1;
          // The captured mask gets bit 0 set, so 8 becomes 9, before updateChangedFlags.
          final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1);
          PhotoThumbnailKt.PhotoThumbnail((Uri) this.select, this.selectable, this.enabled, this.onClick, (Function0) this.label, this.selected, (String) this.extra, composer, updateChangedFlags);
          return Unit.INSTANCE;
        }
      default:
        {
          final Composer composer = (Composer) obj1;
          final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1);
          ObservationMovePanelKt.ObservationMovePanel((ScopeViewModel) this.select, this.selectable, (UniWindowSize) this.label, this.enabled, this.selected, (Function1) this.extra, this.onClick, composer, updateChangedFlags);
          return Unit.INSTANCE;
        }
    }
  }
  
}
