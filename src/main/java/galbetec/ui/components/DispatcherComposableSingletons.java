/*
 * Creates one untracked composable lambda when the class initializes, wrapping a LambdaDispatcher
 * built with 9 under a fixed key so callers can share it.
 */
package galbetec.ui.components;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.actions.LambdaDispatcher;

public abstract class DispatcherComposableSingletons {
    public static final ComposableLambda composableLambda;

    static {
        composableLambda = ComposableLambdaKt.composableLambdaInstance(-673437834, false, new LambdaDispatcher(9));
    }

}
