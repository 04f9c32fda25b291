package app.science.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.ui.compose.ComposableLambdaSingletons;

/**
 * Holds one instance created at class load and shared by every call site. Its numeric key must not
 * collide with any other composable lambda key.
 */
public abstract class ComposableSingletons {
    /**
     * Title content of the mission category top app bar.
     */
    public static final ComposableLambda lambda = ComposableLambdaKt.composableLambdaInstance(
            -95284519, false, new ComposableLambdaSingletons(9));
}
