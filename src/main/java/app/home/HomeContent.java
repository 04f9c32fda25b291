/*
 * Exposes one composable lambda through a static getter; it is built once, when the class loads,
 * from a catalog dispatcher with a fixed key.
 */
package app.home;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.catalog.ui.ComposableLambdaDispatcher;

public abstract class HomeContent {
    public static final ComposableLambda content = ComposableLambdaKt.composableLambdaInstance(1453701440, false, new ComposableLambdaDispatcher(9));

    public static ComposableLambda getContent() {
        return content;
    }
}
