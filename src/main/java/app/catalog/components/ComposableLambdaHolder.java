/*
 * Creates two composable lambdas once, when the class is first loaded, and keeps them in static
 * fields so every caller shares the same two instances.
 */
package app.catalog.components;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.ui.compose.ComposableLambdaSingletons;

public abstract class ComposableLambdaHolder {
    public static final ComposableLambda primaryLambda = ComposableLambdaKt.composableLambdaInstance(-391061598, false, new ComposableLambdaSingletons(7));
    public static final ComposableLambda secondaryLambda = ComposableLambdaKt.composableLambdaInstance(1796144296, false, new ComposableLambdaSingletons(8));
}
