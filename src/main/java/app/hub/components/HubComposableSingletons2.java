/*
 * Holds two composable lambdas created once at class load. Each wraps a dispatcher whose integer
 * picks its body, with a fixed key and tracking off.
 */
package app.hub.components;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.settings3.ComposableLambdaDispatcher;

public abstract class HubComposableSingletons2 {
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(1544756425, false, new ComposableLambdaDispatcher(20));
    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(574717691, false, new ComposableLambdaDispatcher(21));
}
