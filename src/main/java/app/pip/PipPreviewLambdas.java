/*
 * Three composable lambdas created once when the class loads. Each has its own fixed key and
 * tracked set to false, and wraps a lambda object shared by every caller of the field.
 */
package app.pip;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import app.core.SingletonLambda;

public abstract class PipPreviewLambdas {
    public static final ComposableLambda contentLambda = ComposableLambdaKt.composableLambdaInstance(749590821, false, new SingletonLambda(28));
    public static final ComposableLambda overlayLambda = ComposableLambdaKt.composableLambdaInstance(-1078896777, false, new SingletonLambda(29));
    public static final ComposableLambda defaultLambda = ComposableLambdaKt.composableLambdaInstance(-1658384498, false, new SwitchLambda(0));
}
