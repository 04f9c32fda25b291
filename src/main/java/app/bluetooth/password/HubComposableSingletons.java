/*
 * Holds five composable lambdas built once when the class loads, so callers share the same
 * instances across recompositions. Each wraps a dispatcher object whose integer argument picks its
 * body, and each has its own fixed key. The false argument marks each lambda as not tracked.
 */
package app.bluetooth.password;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.debug2.ComposableLambdas;
import app.settings3.ComposableLambdaDispatcher;

public abstract class HubComposableSingletons {
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(-1542182298, false, new ComposableLambdaDispatcher(19));
    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(-284399688, false, new ComposableLambdas(28));
    public static final ComposableLambda lambda3 = ComposableLambdaKt.composableLambdaInstance(-1063397648, false, new ComposableLambdas(29));
    public static final ComposableLambda lambda4 = ComposableLambdaKt.composableLambdaInstance(363541230, false, new ComposableBodies(0));
    public static final ComposableLambda lambda5 = ComposableLambdaKt.composableLambdaInstance(-724200859, false, new ComposableBodies(1));
}
