/*
 * Two more shared composable lambda singletons, both ComposableLambdaSwitch bodies with selectors
 * 23 and 24, each created once at class initialization under its own fixed key.
 */
package addDevice;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.debug2.ComposableLambdaSwitch;

public abstract class ComposableSingletonsSecond {

    public static final ComposableLambda lambda22 = ComposableLambdaKt.composableLambdaInstance(1623804772, false, new ComposableLambdaSwitch(23));

    public static final ComposableLambda lambda23 = ComposableLambdaKt.composableLambdaInstance(850559379, false, new ComposableLambdaSwitch(24));
}
