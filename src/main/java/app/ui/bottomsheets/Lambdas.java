/*
 * Builds three ComposableLambda instances when the class loads and exposes them as shared static
 * constants, so every reader gets the same objects.
 */
package app.ui.bottomsheets;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.actions.LambdaDispatcher;

public abstract class Lambdas {
    public static final ComposableLambda Placeholder;
    public static final ComposableLambda Empty;
    public static final ComposableLambda Error;

    static {

        // Each call passes a fixed int key, false as the tracked argument, and a LambdaDispatcher.
        // Only the key and the dispatcher's number differ between the three.
        Placeholder =
                ComposableLambdaKt.composableLambdaInstance(-22293919, false, new LambdaDispatcher(19));

        Empty =
                ComposableLambdaKt.composableLambdaInstance(-674737509, false, new LambdaDispatcher(20));

        Error =
                ComposableLambdaKt.composableLambdaInstance(557393786, false, new LambdaDispatcher(21));

    }

}
