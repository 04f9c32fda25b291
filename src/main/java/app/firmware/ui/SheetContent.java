/*
 * Restart lambda that calls ScienceFlowScreenKt.scienceDefaultButton again with the arguments
 * captured at construction. When its scope recomposes, the button is rebuilt with the same title,
 * visibility, callback, modifier and state flags. The incoming changed argument is ignored, and
 * the stored changedFlags are used instead.
 */
package app.firmware.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class SheetContent implements Function2 {
   public final Function0 onDismiss;
   public final boolean isVisible;
   /**
    * Holds the changed bits of the first call, which are reused, after adjustment, for every
    * rerun.
    */
   public final int changedFlags;
   public final boolean enabled;
   public final boolean expanded;
   public final boolean isLoading;
   public final int defaultFlags;
   public final Modifier modifier;
   public final String title;

   public SheetContent(String title, boolean isVisible, Function0 onDismiss, Modifier modifier, boolean enabled, boolean expanded, boolean isLoading, int changedFlags, int defaultFlags) {
      this.title = title;
      this.isVisible = isVisible;
      this.onDismiss = onDismiss;
      this.modifier = modifier;
      this.enabled = enabled;
      this.expanded = expanded;
      this.isLoading = isLoading;
      this.changedFlags = changedFlags;
      this.defaultFlags = defaultFlags;
   }

   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      Object result = Unit.INSTANCE;
      // OR-ing in 1 sets the lowest bit, which Compose reads as a force flag, so the rerun is not
      // skipped. updateChangedFlags then adapts the stored bits for a fresh invocation.
      int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
      // The defaults mask is passed on unchanged, so parameters that took their defaults on the
      // first call keep taking them.
      int defaults = this.defaultFlags;
      ScienceFlowScreenKt.scienceDefaultButton(this.title, this.isVisible, this.onDismiss, this.modifier, this.enabled, this.expanded, this.isLoading, composer, updatedFlags, defaults);
      return result;
   }
}
