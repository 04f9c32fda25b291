/*
 * Creates six composable lambdas once, at class load, and keeps them in static fields so every use
 * shares one instance. Each is built from a fixed integer key, false for the tracked flag, and a
 * function object picked by a small index.
 */
package app.debug2;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.settings.ui.ComposableLambda2;

public abstract class DebugComposables {
   /**
    * Compose identifies each lambda's group by its key, so these six keys must stay distinct and
    * unchanged.
    */
   public static final ComposableLambda headerLambda = ComposableLambdaKt.composableLambdaInstance(-1904166063, false, new androidx.compose.ui.text.d_2(22));
   public static final ComposableLambda devicesLambda = ComposableLambdaKt.composableLambdaInstance(-80280162, false, new ComposableLambda2(28));
   public static final ComposableLambda parserLambda = ComposableLambdaKt.composableLambdaInstance(559453447, false, new ComposableLambda2(29));
   public static final ComposableLambda notificationsLambda = ComposableLambdaKt.composableLambdaInstance(1319587686, false, new ComposableLambdas(0));
   public static final ComposableLambda articlesLambda = ComposableLambdaKt.composableLambdaInstance(1912163541, false, new ComposableLambdas(1));
   public static final ComposableLambda resetLambda = ComposableLambdaKt.composableLambdaInstance(-328086388, false, new ComposableLambdas(2));
}
