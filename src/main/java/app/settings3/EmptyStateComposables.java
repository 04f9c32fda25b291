/*
 * Holds one composable lambda built once at class initialization around
 * ComposableLambdaDispatcher(8), with tracking turned off.
 */
package app.settings3;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class EmptyStateComposables {
    public static final ComposableLambda emptyLambda = ComposableLambdaKt.composableLambdaInstance(-1427170560, false, new ComposableLambdaDispatcher(8));
}
