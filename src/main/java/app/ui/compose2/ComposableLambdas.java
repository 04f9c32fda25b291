/*
 * Creates three ComposableLambda singletons once, when the class is first initialized, so every
 * reader of these static fields gets the same instances. Each one wraps a content lambda object
 * built with a selector number, uses a fixed integer as the key, and sets the tracked flag to
 * false.
 */
package app.ui.compose2;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.ui.compose.ComposableSingletonLambda;
import app.ui.content.ComposableContentLambda;

public abstract class ComposableLambdas {
    public static final ComposableLambda lambda1;
    public static final ComposableLambda lambda2;
    public static final ComposableLambda lambda3;
    static {
        lambda1 = ComposableLambdaKt.composableLambdaInstance(
            1031361951,
            false,
            new ComposableSingletonLambda(12)
        );
        lambda2 = ComposableLambdaKt.composableLambdaInstance(
            -693480287,
            false,
            new ComposableSingletonLambda(13)
        );
        lambda3 = ComposableLambdaKt.composableLambdaInstance(
            2038824614,
            false,
            new ComposableContentLambda(3)
        );
    }
}
