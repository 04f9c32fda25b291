/*
 * Holds three composable lambdas, created once when the class loads, each under its own key with
 * tracking off. Their bodies are ComposableLambdaDispatcher blocks 1, 2 and 3.
 */
package app.settings3;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class UpdateComposables {
    public static final ComposableLambda titleLambda = ComposableLambdaKt.composableLambdaInstance(-1126687490, false, new ComposableLambdaDispatcher(1));
    public static final ComposableLambda messageLambda = ComposableLambdaKt.composableLambdaInstance(-1047203953, false, new ComposableLambdaDispatcher(2));
    public static final ComposableLambda buttonLambda = ComposableLambdaKt.composableLambdaInstance(291288302, false, new ComposableLambdaDispatcher(3));
}
