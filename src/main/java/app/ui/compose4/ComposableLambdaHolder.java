/*
 * Holds two ComposableLambda instances, built once at class load from ComposableLambdaBodies, each
 * with its own fixed key and tracking turned off.
 */
package app.ui.compose4;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableLambdaHolder {
    public static final ComposableLambda firstLambda = ComposableLambdaKt.composableLambdaInstance(1208135950, false, ComposableLambdaBodies.firstLambda);
    public static final ComposableLambda secondLambda = ComposableLambdaKt.composableLambdaInstance(2106071402, false, ComposableLambdaBodies.secondLambda);
}
