/*
 * Holds four Compose lambda singletons, built once in the static initializer, each under its own
 * fixed key with tracking off. Two wrap ComposableLambda2 bodies and two wrap LambdaDispatcher
 * bodies, chosen by the int passed to each.
 */
package app.actions;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.settings.ui.ComposableLambda2;

public abstract class ComposableLambdas {
   public static final ComposableLambda composableA;
   public static final ComposableLambda composableB;
   public static final ComposableLambda composableC;
   public static final ComposableLambda composableD;

   public static final ComposableLambda getComposableD() {
      return composableD;
   }

   public static final ComposableLambda getComposableC() {
      return composableC;
   }

   static {
      // composableA is the content that LocationPickerContent passes to its text button.
      composableA = ComposableLambdaKt.composableLambdaInstance(1100836650, false, new ComposableLambda2(17));
      composableB = ComposableLambdaKt.composableLambdaInstance(411005160, false, new ComposableLambda2(18));
      composableC = ComposableLambdaKt.composableLambdaInstance(358348995, false, new LambdaDispatcher(0));
      composableD = ComposableLambdaKt.composableLambdaInstance(13433250, false, new LambdaDispatcher(1));
   }
}
