/*
 * Builds one shared ComposableLambda at class initialization, wrapping a
 * ComposableLambdaDispatcher created with selector 1, using a fixed key and with tracking turned
 * off.
 */
package app.ui.compose2;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.catalog.ui.ComposableLambdaDispatcher;

public abstract class PlaceholderContent {
    public static final ComposableLambda placeholderContent;
    static {
        int i = 1;
        placeholderContent = ComposableLambdaKt.composableLambdaInstance(
            -626285061,
            false,
            new ComposableLambdaDispatcher(i)
        );
    }
}
