/*
 * Holds three composable lambdas created once when the class initializes. Each has a fixed integer
 * key and is built untracked, so callers share one instance each instead of allocating a lambda
 * per composition.
 */
package galbetec.ui.components;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.actions.LambdaDispatcher;
import app.settings.ui.ComposableLambda2;

public abstract class AppBarLambdaHolder {
    public static final ComposableLambda primaryLambda = ComposableLambdaKt.composableLambdaInstance(-1199390559, false,
            new ComposableLambda2(20));
    /**
     * ComposeLambdaWrapper variant 0 uses this lambda as the content of its TextButton.
     */
    public static final ComposableLambda secondaryLambda = ComposableLambdaKt.composableLambdaInstance(1310173475, false,
            new ComposableLambda2(21));
    public static final ComposableLambda tertiaryLambda = ComposableLambdaKt.composableLambdaInstance(23624424, false,
            new LambdaDispatcher(10));
}
