/*
 * Builds one shared composable lambda at class load, wrapping ComposableLambdas(27).
 */
package composables;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.debug2.ComposableLambdas;

public abstract class ComposableSingletons {

    public static final ComposableLambda contentLambda;

    static {
        // The integer is the lambda's key; false marks it as not tracked.
        contentLambda = ComposableLambdaKt.composableLambdaInstance(1688300634, false, new ComposableLambdas(27));
    }
}
