/*
 * Holds a single composable lambda, created at class initialization with a fixed key and false as
 * the tracked flag.
 */
package app.debug2;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class DebugLogLambdas {
    public static final ComposableLambda lambda = ComposableLambdaKt.composableLambdaInstance(-1386594740, false, new ComposableLambdaSwitch(5));
}
