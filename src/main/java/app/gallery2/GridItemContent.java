/*
 * Item content for a lazy grid of gallery photos. For each index it looks up the photo, remembers
 * a tap callback and a long-tap callback bound to that photo, and draws a PhotoThumbnail. The
 * thumbnail's sixth argument is true only when the screen is neither editing nor busy.
 */
package app.gallery2;

import android.net.Uri;

import androidx.compose.foundation.lazy.grid.LazyGridItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function1;
import app.gallery3.GalleryPhoto;
import kotlin.Unit;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class GridItemContent implements Function4 {
   public final ArrayList photos;
  public final boolean selectable;
  public final Function1 onTap;
  public final Function1 onLongTap;
  public final boolean editing;
  public final boolean busy;
  
  public GridItemContent(final ArrayList photos, final boolean selectable, final Function1 onTap, final Function1 onLongTap, final boolean editing, final boolean busy) {
    this.photos = photos;
    this.selectable = selectable;
    this.onTap = onTap;
    this.onLongTap = onLongTap;
    this.editing = editing;
    this.busy = busy;
  }
  
  @Override
   public final Object invoke(final Object scopeArg, final Object indexArg, final Object composerArg, final Object changedArg) {
    final LazyGridItemScope scope = (LazyGridItemScope) scopeArg;
    final int intValue = ((Number) indexArg).intValue();
    final Composer composer = (Composer) composerArg;
    final int changed = ((Number) changedArg).intValue();
    int dirty;
    // When the caller left the scope bits (mask 6) empty, the composer is asked whether the scope
    // changed: 4 marks changed and 2 marks unchanged. The index bits (0x30) are filled the same
    // way with 32 or 16.
    if ((changed & 6) == 0) {
      dirty = (composer.changed(scope) ? 4 : 2) | changed;
    }
    else {
      dirty = changed;
    }
    if ((changed & 0x30) == 0) {
      dirty |= composer.changed(intValue) ? 32 : 16;
    }
    // The body is skipped only when the bits under 0x93 equal 146: bit 0 clear, scope unchanged
    // (2), index unchanged (16), and bit 0x80 set by the caller, since this code never sets it.
    // For example, dirty 0x92 skips, while 0xA2 (index changed) runs.
    if (composer.shouldExecute((dirty & 0x93) != 146, dirty & 1)) {
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(-1117249557, dirty, -1, "androidx.compose.foundation.lazy.grid.items.<anonymous> (LazyGridDsl.kt:539)");
      }
      // The index must lie inside photos, or get throws.
      final GalleryPhoto photo = (GalleryPhoto) this.photos.get(intValue);
      composer.startReplaceGroup(-1580005768);
      final Uri uri = photo.uri;
      final Function1 onTap = this.onTap;
      // The non-short-circuit | makes both checks run every time. The remembered callback is
      // rebuilt when either the handler or the photo instance differs, or when the slot is still
      // empty.
      final boolean tapChanged = composer.changed(onTap) | composer.changedInstance(photo);
      Object o2 = composer.rememberedValue();
      if (tapChanged || o2 == Composer.Companion.getEmpty()) {
        o2 = new LongCallback(onTap, photo, 0);
        composer.updateRememberedValue(o2);
      }
      final Function0 function0 = (Function0) o2;
      final Function1 onLongTap = this.onLongTap;
      final boolean longTapChanged = composer.changed(onLongTap) | composer.changedInstance(photo);
      Object o3 = composer.rememberedValue();
      if (longTapChanged || o3 == Composer.Companion.getEmpty()) {
        o3 = new LongCallback(onLongTap, photo, 1);
        composer.updateRememberedValue(o3);
      }
      final Function0 function2 = (Function0) o3;
      final boolean b2 = !this.editing && !this.busy;
      PhotoThumbnailKt.PhotoThumbnail(uri, this.selectable, photo.selected, function0, function2, b2, photo.fileName, composer, 0);
      composer.endReplaceGroup();
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventEnd();
      }
    }
    else {
      composer.skipToGroupEnd();
    }
    return Unit.INSTANCE;
  }
  
}
