/*
 * Holds two composable lambdas, each created once when the class initialises. Each wraps a
 * ComposableLambdaSingletons block chosen by its integer selector and is registered under a fixed
 * key with tracking off.
 */
package app.science.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.ui.compose.ComposableLambdaSingletons;

public abstract class ComposableLambdas {
    public static final ComposableLambda lambdaOne = ComposableLambdaKt.composableLambdaInstance(
            1665956618, false, new ComposableLambdaSingletons(10));

    public static final ComposableLambda lambdaTwo = ComposableLambdaKt.composableLambdaInstance(
            1968273537, false, new ComposableLambdaSingletons(11));
}
