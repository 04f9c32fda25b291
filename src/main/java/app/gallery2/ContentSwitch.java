/*
 * Two-argument Compose callback that re-invokes one of nine composables with captured arguments,
 * chosen by variant. The composer arrives as the first argument. Most branches pass the captured
 * changed mask, with bit 0 set, through updateChangedFlags. Branches 2 and 3 instead forward the
 * second argument as an int and return whatever their target returns. Fields first and second are
 * untyped and are cast per branch, so each caller must store the types that its variant expects.
 */
package app.gallery2;

import androidx.compose.material3.ListItemKt;
import androidx.compose.material3.NavigationItemKt;
import androidx.compose.material3.tokens.TypographyKeyTokens;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.text.TextStyle;

import kotlin.jvm.functions.Function2;
import app.debug2.DebugMenuComponents;
import app.debug2.TimeDebugOverlay;
import app.gallery3.GalleryImageInfoViewModel;
import app.offline.UniOfflineDataPickerViewKt;
import app.ui.calibration.CalibrationNoteCard;
import app.ui.calibration.EnvisionIconInlineTexts;
import kotlin.Function;
import kotlin.Unit;
import ui.buttons.ButtonRoundKt;

import kotlin.jvm.functions.Function0;

public final class ContentSwitch implements Function2 {
  // Selects which of the merged lambda bodies runs.
  public final int variant;
  /**
   * Long argument passed unchanged to the target of every branch.
   */
  public final long value;
  public final Object first;
  public final Object second;
  /**
   * Changed-bit mask captured at construction. Branches 0, 1 and 4 through default set bit 0
   * before calling updateChangedFlags; branches 2 and 3 pass it as captured.
   */
  public final int changed;
  
   /**
    * The three general constructors differ in parameter order and types, take the variant from the
    * caller, and fill the same five fields.
    */
   public ContentSwitch(final long value, final Object first, final Function second, final int changed, final int variant) {
    this.variant = variant;
    this.value = value;
    this.first = first;
    this.second = second;
    this.changed = changed;
  }

   public ContentSwitch(final Object first, final long value, final Function0 second, final int changed, final int variant) {
    this.variant = variant;
    this.first = first;
    this.value = value;
    this.second = second;
    this.changed = changed;
  }

   public ContentSwitch(final Object first, final Object second, final long value, final int changed, final int variant) {
    this.variant = variant;
    this.first = first;
    this.second = second;
    this.value = value;
    this.changed = changed;
  }
  
   /**
    * Fixes variant 1, the ButtonRoundPreview branch, which casts first to Modifier.Companion and
    * second to Function0.
    */
   public ContentSwitch(final Function0 second, final Modifier.Companion first, final long value, final int changed) {
    this.variant = 1;
    this.second = second;
    this.first = first;
    this.value = value;
    this.changed = changed;
  }
  
  @Override
  public final Object invoke( final Object obj1, final Object obj2) {
    // Variants 0 through 7 each have their own branch; any other value, such as 8 or a negative
    // number, falls to the SizeRow branch.
    switch(variant) {
      case 0:
        {
          final Composer composer = (Composer) obj1;
          // For example, a captured changed of 0b100 becomes 0b101 before updateChangedFlags sees
          // it.
          final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1);
          final long value = this.value;
          final Function0 content = (Function0) this.second;
          GalleryInfoComposables.imageInfoPanel((GalleryImageInfoViewModel) this.first, value, content, composer, updateChangedFlags);
          return Unit.INSTANCE;
        }
      case 1:
        {
          final Composer composer = (Composer) obj1;
          final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1);
          final Modifier.Companion modifier = (Modifier.Companion) this.first;
          final long value = this.value;
          ButtonRoundKt.ButtonRoundPreview((Function0) this.second, modifier, value, composer, updateChangedFlags);
          return Unit.INSTANCE;
        }
      case 2:
        {
          final Composer composer = (Composer) obj1;
          // The second argument must be a boxed Integer here. It is forwarded together with the
          // raw captured mask, and this branch returns the callee's result instead of Unit.
          final int intValue = (Integer) obj2;
          final Function2 content = (Function2) this.second;
          final int changed = this.changed;
          return ListItemKt.e(this.value, (TypographyKeyTokens) this.first, content, changed, composer, intValue);
        }
      case 3:
        {
          final Composer composer = (Composer) obj1;
          // Same shape as branch 2, but first must be a Shape and second a Function0.
          final int intValue = (Integer) obj2;
          final Function0 content2 = (Function0) this.second;
          final int changed = this.changed;
          return NavigationItemKt.l(this.value, (Shape) this.first, content2, changed, composer, intValue);
        }
      case 4:
        {
          final Composer composer = (Composer) obj1;
          final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1);
          // Branch 4 reads first as an ImageVector and second as the cell's text.
          final String text = (String) this.second;
          final long value = this.value;
          DebugMenuComponents.DebugCellWithProgress((ImageVector) this.first, text, value, composer, updateChangedFlags);
          return Unit.INSTANCE;
        }
      case 5:
        {
          final Composer composer = (Composer) obj1;
          final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1);
          TimeDebugOverlay.JumpButton((String) this.first, this.value, (Function0) this.second, composer, updateChangedFlags);
          return Unit.INSTANCE;
        }
      case 6:
        {
          final Composer composer = (Composer) obj1;
          final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1);
          // Branch 6 casts second to Modifier.Companion, so a different Modifier stored there
          // fails the cast.
          CalibrationNoteCard.noteCard((String) this.first, (Modifier.Companion) this.second, this.value, composer, updateChangedFlags);
          return Unit.INSTANCE;
        }
      case 7:
        {
          final Composer composer = (Composer) obj1;
          final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1);
          final TextStyle style = (TextStyle) this.second;
          final long value = this.value;
          EnvisionIconInlineTexts.EnvisionIconInlineText((Modifier) this.first, style, value, composer, updateChangedFlags);
          return Unit.INSTANCE;
        }
      default:
        {
          final Composer composer = (Composer) obj1;
          final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1);
          // Reached for variant 8 and for any value outside 0 to 7; both first and second must be
          // Strings.
          UniOfflineDataPickerViewKt.SizeRow((String) this.first, (String) this.second, this.value, composer, updateChangedFlags);
          return Unit.INSTANCE;
        }
    }
  }
  
}
