/*
 * Four shared composable lambda singletons. Each pairs a fixed group key with a
 * ComposableLambdaDispatcher case, numbered 10 to 13.
 */
package app.ui.maps;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.settings3.ComposableLambdaDispatcher;

public abstract class InfoComposables {
    /**
     * The false argument makes the lambda untracked, so Compose does not watch it for changes.
     * Each key identifies its own group, so keys must not repeat.
     */
    public static final ComposableLambda lambda0 = ComposableLambdaKt.composableLambdaInstance(1822477904, false, new ComposableLambdaDispatcher(10));
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(-1015330413, false, new ComposableLambdaDispatcher(11));
    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(1632938823, false, new ComposableLambdaDispatcher(12));
    public static final ComposableLambda lambda3 = ComposableLambdaKt.composableLambdaInstance(1803379146, false, new ComposableLambdaDispatcher(13));
}
