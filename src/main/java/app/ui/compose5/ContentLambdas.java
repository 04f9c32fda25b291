/*
 * Builds one ComposableLambda when the class loads, wrapping a LambdaDispatcher created with 12,
 * and shares it through contentLambda.
 */
package app.ui.compose5;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.actions.LambdaDispatcher;

public abstract class ContentLambdas {
    public static final ComposableLambda contentLambda = ComposableLambdaKt.composableLambdaInstance(-2033616642, false, new LambdaDispatcher(12));
}
