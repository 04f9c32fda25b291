package ui.components;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.actions.LambdaDispatcher;

/**
 * Two composable lambdas created once when the class loads. Each wraps a LambdaDispatcher built
 * with its own integer, has a fixed key and has tracking turned off.
 */
public abstract class PreviewLambdas {
    public static final ComposableLambda lambdaFirst = ComposableLambdaKt.composableLambdaInstance(-1380847811, false,
            new LambdaDispatcher(14));
    public static final ComposableLambda lambdaSecond = ComposableLambdaKt.composableLambdaInstance(278399031, false, new LambdaDispatcher(15));
}
