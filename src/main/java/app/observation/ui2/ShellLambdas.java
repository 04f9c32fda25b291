/*
 * Holds one shared composable lambda instance, built once at class load from a ComposableLambda2
 * body.
 */
package app.observation.ui2;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.bluetooth.password.ComposableLambda2;

public abstract class ShellLambdas {

    public static final ComposableLambda shellLambda = ComposableLambdaKt.composableLambdaInstance(1077859240, false, new ComposableLambda2(20));
}
