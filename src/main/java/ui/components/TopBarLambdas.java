package ui.components;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.actions.LambdaDispatcher;

/**
 * Single composable lambda made once at class load. It wraps LambdaDispatcher(13) under a fixed
 * key, with tracking off.
 */
public abstract class TopBarLambdas {
    public static final ComposableLambda lambda = ComposableLambdaKt.composableLambdaInstance(735707640, false, new LambdaDispatcher(13));
}
