/*
 * Holds seven static composable lambdas that are created once, when the class is initialized. Each
 * one wraps an indexed instance of ComposableSingletonLambda or ComposableLambdaSingletons. They
 * are built with tracking off, so each is one fixed body shared by every caller rather than a
 * lambda remembered per composition.
 */
package app.firmware.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.ui.compose.ComposableLambdaSingletons;
import app.ui.compose.ComposableSingletonLambda;

public abstract class FirmwareComposables {
   public static final ComposableLambda actionsSlot;
   public static final ComposableLambda bodySlot;
   public static final ComposableLambda confirmSlot;
   public static final ComposableLambda footerSlot;
   public static final ComposableLambda iconSlot;
   public static final ComposableLambda titleSlot;
   public static final ComposableLambda warningSlot;

   static {
      // Each slot gets its own key, and the keys must stay distinct so the runtime can tell the
      // slots apart.
      titleSlot = ComposableLambdaKt.composableLambdaInstance(1961869878, false, new ComposableSingletonLambda(8));
      bodySlot = ComposableLambdaKt.composableLambdaInstance(1175871988, false, new ComposableSingletonLambda(9));
      actionsSlot = ComposableLambdaKt.composableLambdaInstance(404354255, false, new ComposableLambdaSingletons(17));
      footerSlot = ComposableLambdaKt.composableLambdaInstance(11355310, false, new ComposableLambdaSingletons(18));
      iconSlot = ComposableLambdaKt.composableLambdaInstance(1769121965, false, new ComposableSingletonLambda(10));
      warningSlot = ComposableLambdaKt.composableLambdaInstance(63718420, false, new ComposableLambdaSingletons(19));
      confirmSlot = ComposableLambdaKt.composableLambdaInstance(873660263, false, new ComposableLambdaSingletons(20));
   }
}
