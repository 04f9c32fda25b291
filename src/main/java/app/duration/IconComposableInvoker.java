/*
 * Holds every argument of a TransportButton call. When invoked with a Composer, it calls
 * TransportButton again with those same values, so it can serve as the restart lambda for that
 * composable.
 */
package app.duration;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class IconComposableInvoker implements Function2 {
   public final ImageVector icon;
   public final String contentDescription;
   public final boolean enabled;
   /**
    * Compose packs a Color into a long, so the tint is kept as its raw bits.
    */
   public final long tint;
   public final Function0 onClick;
   public final Modifier modifier;
   public final int changedBits;

   public IconComposableInvoker(ImageVector icon, String contentDescription, boolean enabled, long tint, Function0 onClick, Modifier modifier, int changedBits) {
      this.icon = icon;
      this.contentDescription = contentDescription;
      this.enabled = enabled;
      this.tint = tint;
      this.onClick = onClick;
      this.modifier = modifier;
      this.changedBits = changedBits;
   }

   /**
    * Only the Composer argument is read, and the saved changed bits get their lowest bit set
    * before updateChangedFlags.
    */
   @Override
   public final Object invoke(Object composerArg, Object changed) {
      Composer composer = (Composer)composerArg;
      int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
      UniScienceAcquisitionViewKt.TransportButton(this.icon, this.contentDescription, this.enabled, this.tint, this.onClick, this.modifier, composer, updatedFlags);
      return Unit.INSTANCE;
   }
}
