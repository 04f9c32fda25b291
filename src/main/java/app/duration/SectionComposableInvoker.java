/*
 * Restart callback that draws one of two screen sections for the given store: kind 0 calls
 * DarkFrameView and any other kind calls renderParametersView.
 */
package app.duration;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.science.UniScienceStore;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SectionComposableInvoker implements Function2 {
   public final int kind;
   public final UniScienceStore viewModel;
   /**
    * Changed flags saved from the first call. Each invoke sets their lowest bit and passes them
    * through updateChangedFlags before calling the section.
    */
   public final int changedBits;

   public SectionComposableInvoker(UniScienceStore viewModel, int changedBits, int kind) {
      this.kind = kind;
      this.viewModel = viewModel;
      this.changedBits = changedBits;
   }

   /**
    * The second argument is unused, and only the Composer cast from the first is passed on.
    */
   @Override
   public final Object invoke(Object composerArg, Object changed) {
      int kind = this.kind;
      Composer composer = (Composer)composerArg;
      Unit unit;
      switch(kind) {
      case 0: {
         int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
         DarkFrameViewKt.DarkFrameView(this.viewModel, composer, updatedFlags);
         unit = Unit.INSTANCE;
         return unit;
      }
      default: {
         int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
         ParametersViewKt.renderParametersView(this.viewModel, composer, updatedFlags);
         unit = Unit.INSTANCE;
         return unit;
      }
      }
   }
}
