/*
 * Holds a single composable lambda, created at class initialization with a fixed key and false as
 * the tracked flag.
 */
package app.debug2;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import androidx.compose.ui.text.d_2;

public abstract class DebugPanelLambdas {
    public static final ComposableLambda lambda = ComposableLambdaKt.composableLambdaInstance(-74022732, false, new d_2(24));
}
