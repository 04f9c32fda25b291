/*
 * Holds one shared composable lambda instance, created once when the class loads and backed by a
 * ComposableLambdaDispatcher.
 */
package app.observation.ui2;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.catalog.ui.ComposableLambdaDispatcher;

public abstract class PanelLambdas {

    public static final ComposableLambda panelLambda = ComposableLambdaKt.composableLambdaInstance(927681215, false, new ComposableLambdaDispatcher(12));
}
