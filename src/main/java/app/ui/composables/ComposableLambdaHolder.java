/*
 * Holds two Compose lambdas that are built once, when the class initialises, and hands them out
 * through getters, so every caller shares the same instances.
 */
package app.ui.composables;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.compose.components.ComposableSingletonLambda;

public abstract class ComposableLambdaHolder {
    public static final ComposableLambda sheetLambda;
    public static final ComposableLambda contentLambda;

    static {
        // Each instance wraps a ComposableSingletonLambda chosen by its selector argument and
        // passes false as the tracked flag.
        contentLambda = ComposableLambdaKt.composableLambdaInstance(
                884453624, false, new ComposableSingletonLambda(1));
        sheetLambda = ComposableLambdaKt.composableLambdaInstance(
                566357010, false, new ComposableSingletonLambda(2));
    }

    public static ComposableLambda getContentLambda() {
        return contentLambda;
    }

    public static ComposableLambda getSheetLambda() {
        return sheetLambda;
    }
}
