/*
 * Keeps two shared composable lambdas, each created once at class initialization around
 * ComposableLambda2, with variants 15 and 16.
 */
package app.gallery2;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.settings.ui.ComposableLambda2;

public abstract class PreviewLambdas {
   public static final ComposableLambda firstLambda = ComposableLambdaKt.composableLambdaInstance(2080488706, false, new ComposableLambda2(15));
   public static final ComposableLambda secondLambda = ComposableLambdaKt.composableLambdaInstance(1982229279, false, new ComposableLambda2(16));
}
