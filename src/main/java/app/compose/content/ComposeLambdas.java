/*
 * Holds one Compose lambda constant, built once at class initialisation with its own key, tracked
 * set to false, and a singleton body.
 */
package app.compose.content;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.ui.compose.ComposableSingletonLambda;

public abstract class ComposeLambdas {
    public static final ComposableLambda contentLambda = ComposableLambdaKt.composableLambdaInstance(-739295194, false, new ComposableSingletonLambda(11));
}
