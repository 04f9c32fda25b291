/*
 * Creates one untracked composable lambda when the class initializes, wrapping a ComposableLambda2
 * built with 19 under a fixed key so callers can share it.
 */
package galbetec.ui.components;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.settings.ui.ComposableLambda2;

public abstract class SettingsComposableSingletons {
    public static final ComposableLambda composableLambda;

    static {
        composableLambda = ComposableLambdaKt.composableLambdaInstance(1748153714, false, new ComposableLambda2(19));
    }

}
