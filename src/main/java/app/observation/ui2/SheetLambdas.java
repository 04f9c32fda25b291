/*
 * Holds three shared composable lambda instances, each created once at class load and each backed
 * by its own ComposableLambdaBody.
 */
package app.observation.ui2;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.bindings.ComposableLambdaBody;

public abstract class SheetLambdas {

    /**
     * Each of the three instances uses a different key and a different body argument.
     */
    public static final ComposableLambda first = ComposableLambdaKt.composableLambdaInstance(-1827320456, false, new ComposableLambdaBody(15));

    public static final ComposableLambda second = ComposableLambdaKt.composableLambdaInstance(-767342545, false, new ComposableLambdaBody(16));

    public static final ComposableLambda third = ComposableLambdaKt.composableLambdaInstance(-1886379280, false, new ComposableLambdaBody(17));
}
