/*
 * Holds eight composable lambdas created once at class initialization. Four wrap
 * ComposableLambdaSwitch with arguments 6 to 9, three wrap ComposableLambdas with arguments 6 to
 * 8, and the last wraps ComposableLambdaSwitch with argument 10.
 */
package app.debug2;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class DebugSettingsLambdas {
    /**
     * Each instance has its own fixed integer key and passes false as the tracked flag.
     */
    public static final ComposableLambda lambda0 = ComposableLambdaKt.composableLambdaInstance(1054742390, false, new ComposableLambdaSwitch(6));
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(-832894859, false, new ComposableLambdaSwitch(7));
    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(1041732908, false, new ComposableLambdaSwitch(8));
    public static final ComposableLambda lambda3 = ComposableLambdaKt.composableLambdaInstance(2145780844, false, new ComposableLambdaSwitch(9));
    public static final ComposableLambda lambda4 = ComposableLambdaKt.composableLambdaInstance(-1584009525, false, new ComposableLambdas(6));
    public static final ComposableLambda lambda5 = ComposableLambdaKt.composableLambdaInstance(1745948162, false, new ComposableLambdas(7));
    public static final ComposableLambda lambda6 = ComposableLambdaKt.composableLambdaInstance(-1323353341, false, new ComposableLambdas(8));
    public static final ComposableLambda lambda7 = ComposableLambdaKt.composableLambdaInstance(690299762, false, new ComposableLambdaSwitch(10));
}
