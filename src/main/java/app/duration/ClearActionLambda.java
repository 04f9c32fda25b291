/*
 * Callback that stores its captured text in the store, as the declination for kind 0 or as the
 * right ascension for any other kind, and then sets the given state to null.
 */
package app.duration;

import androidx.compose.runtime.MutableState;

import app.science.UniScienceStore;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearActionLambda implements Function0 {
   public final int kind;
   public final UniScienceStore viewModel;
   public final String text;
   public final MutableState state;

   public ClearActionLambda(UniScienceStore viewModel, String text, MutableState state, int kind) {
      this.kind = kind;
      this.viewModel = viewModel;
      this.text = text;
      this.state = state;
   }

   @Override
   public final Object invoke() {
      UniScienceStore store;
      // Any kind other than 0, such as 1 or -3, takes the right-ascension branch.
      switch(this.kind) {
      case 0:
         store = this.viewModel;
         String declination = this.text;
         store.setDeclination(declination);
         this.state.setValue(null);
         break;
      default:
         store = this.viewModel;
         String rightAscension = this.text;
         store.setRightAscension(rightAscension);
         this.state.setValue(null);
      }

      return Unit.INSTANCE;
   }
}
