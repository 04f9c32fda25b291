/*
 * Holds five composable lambda singletons, created once at class load, each wrapping a body object
 * under a fixed key that the Compose runtime uses to identify it across recompositions.
 */
package app.ui.navigation;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.bluetooth.password.ComposableLambda2;
import app.core.SingletonLambda;

public abstract class ComposableLambdas {
    /**
     * Passing false creates each lambda untracked; the first argument is its key.
     */
    public static final ComposableLambda firstLambda = ComposableLambdaKt.composableLambdaInstance(-559805698, false, new ComposableLambda2(19));
    public static final ComposableLambda secondLambda = ComposableLambdaKt.composableLambdaInstance(-1272926094, false, new SingletonLambda(24));
    public static final ComposableLambda thirdLambda = ComposableLambdaKt.composableLambdaInstance(699237979, false, new SingletonLambda(25));
    public static final ComposableLambda fourthLambda = ComposableLambdaKt.composableLambdaInstance(356354170, false, new SingletonLambda(26));
    public static final ComposableLambda fifthLambda = ComposableLambdaKt.composableLambdaInstance(13470361, false, new SingletonLambda(27));
}
