/*
 * Holds two shared composable lambda instances. Each is created once when the class loads and
 * wraps a DispatchingLambda chosen by its integer argument.
 */
package app.onboarding3;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.text.DispatchingLambda;

public abstract class ComposableSingletons {
    public static final ComposableLambda contentLambda = ComposableLambdaKt.composableLambdaInstance(910668248, false, new DispatchingLambda(19));
    public static final ComposableLambda placeholderLambda = ComposableLambdaKt.composableLambdaInstance(-1354061176, false, new DispatchingLambda(20));
}
