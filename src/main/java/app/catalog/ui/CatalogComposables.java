/*
 * Holds two composable lambda singletons built once at class load, each with its own fixed key,
 * tracking off and a separate implementation object.
 */
package app.catalog.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.ui.compose.ComposableLambdaSingletons;

public abstract class CatalogComposables {
    public static final ComposableLambda itemContent = ComposableLambdaKt.composableLambdaInstance(727450014, false, new ComposableLambdaSingletons(14));
    public static final ComposableLambda emptyContent = ComposableLambdaKt.composableLambdaInstance(1637903385, false, new ComposableLambdaDispatcher(0));
}
