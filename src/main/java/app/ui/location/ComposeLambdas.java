/*
 * Creates five composable lambda holders once, at class initialization, and keeps them in static
 * fields so each composition reuses the same instances.
 */
package app.ui.location;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.settings3.ComposableLambdaDispatcher;

/** Stores reusable composable lambdas for this screen. */
public abstract class ComposeLambdas {

    public static final ComposableLambda lambda$primaryLambda;

    public static final ComposableLambda lambda$quaternaryLambda;

    public static final ComposableLambda lambda$quinaryLambda;

    public static final ComposableLambda lambda$secondaryLambda;

    public static final ComposableLambda lambda$tertiaryLambda;

    static {
        // Each call passes a fixed group key, false so the lambda is not tracked, and a
        // ComposableLambdaDispatcher with its own index from 22 to 26.
        lambda$primaryLambda = ComposableLambdaKt.composableLambdaInstance(-1980890821, false, new ComposableLambdaDispatcher(22));
        lambda$secondaryLambda = ComposableLambdaKt.composableLambdaInstance(1549378738, false, new ComposableLambdaDispatcher(23));
        lambda$tertiaryLambda = ComposableLambdaKt.composableLambdaInstance(712328591, false, new ComposableLambdaDispatcher(24));
        lambda$quaternaryLambda = ComposableLambdaKt.composableLambdaInstance(518965175, false, new ComposableLambdaDispatcher(25));
        lambda$quinaryLambda = ComposableLambdaKt.composableLambdaInstance(-1066354604, false, new ComposableLambdaDispatcher(26));
    }

    /**
     * Only the first lambda has an accessor; the other four are read through their public fields.
     */
    public static ComposableLambda getPrimaryLambda() {
        return lambda$primaryLambda;
    }
}
