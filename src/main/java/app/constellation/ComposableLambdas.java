/*
 * Creates two shared composable lambda instances once, when the class loads. Each wraps a
 * LambdaDispatcher with its own index (2 and 3), so every caller reuses the same two objects
 * rather than building new ones.
 */
package app.constellation;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.actions.LambdaDispatcher;

/**
 * Holds shared composable lambda instances.
 */
public abstract class ComposableLambdas {
    public static final ComposableLambda previewLambda = ComposableLambdaKt.composableLambdaInstance(1487456518, false, new LambdaDispatcher(2));

    public static final ComposableLambda secondPreviewLambda = ComposableLambdaKt.composableLambdaInstance(-298845315, false, new LambdaDispatcher(3));
}
