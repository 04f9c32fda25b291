/*
 * Holds one shared ComposableLambda, created once when the class loads, that wraps a
 * ComposableSingletonLambda built with 19 under a fixed key with tracking off.
 */
package app.focus.actions;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.ui.compose.ComposableSingletonLambda;

public abstract class FocusLambdaHolder {
    public static final ComposableLambda opticalReachLambda = ComposableLambdaKt.composableLambdaInstance(-1626172721, false, new ComposableSingletonLambda(19));
}
