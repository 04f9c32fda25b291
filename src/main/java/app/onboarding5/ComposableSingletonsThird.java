/*
 * Two shared composable lambda singletons, each created once at class initialization under a fixed
 * key. One has a ComposableLambdaDispatcher body with selector 8, the other a
 * ComposableLambdaSwitch body with selector 25.
 */
package app.onboarding5;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.catalog.ui.ComposableLambdaDispatcher;
import app.debug2.ComposableLambdaSwitch;

public abstract class ComposableSingletonsThird {

    public static final ComposableLambda lambda24 = ComposableLambdaKt.composableLambdaInstance(-1413246758, false, new ComposableLambdaDispatcher(8));

    public static final ComposableLambda lambda25 = ComposableLambdaKt.composableLambdaInstance(-833329480, false, new ComposableLambdaSwitch(25));
}
