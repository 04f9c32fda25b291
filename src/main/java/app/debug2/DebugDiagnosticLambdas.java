/*
 * Holds nine composable lambda instances that are created once, when the class is first
 * initialized. Each instance wraps a block built from d_2, ComposableLambdas or
 * ComposableLambdaSwitch with an integer argument. Across these holder classes, every d_2,
 * ComposableLambdas and ComposableLambdaSwitch argument is used only once.
 */
package app.debug2;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import androidx.compose.ui.text.d_2;

public abstract class DebugDiagnosticLambdas {
    /**
     * Each instance gets its own fixed integer key and passes false as the tracked flag; these
     * keys are all distinct from one another.
     */
    public static final ComposableLambda contentLambda0 = ComposableLambdaKt.composableLambdaInstance(-141905710, false, new d_2(25));
    public static final ComposableLambda contentLambda1 = ComposableLambdaKt.composableLambdaInstance(-1707343235, false, new ComposableLambdas(3));
    public static final ComposableLambda contentLambda2 = ComposableLambdaKt.composableLambdaInstance(940002431, false, new ComposableLambdas(4));
    public static final ComposableLambda contentLambda3 = ComposableLambdaKt.composableLambdaInstance(1464431108, false, new d_2(26));
    public static final ComposableLambda contentLambda4 = ComposableLambdaKt.composableLambdaInstance(-1223514000, false, new ComposableLambdas(5));
    public static final ComposableLambda contentLambda5 = ComposableLambdaKt.composableLambdaInstance(-1534967544, false, new d_2(27));
    public static final ComposableLambda contentLambda6 = ComposableLambdaKt.composableLambdaInstance(-1795573336, false, new d_2(28));
    public static final ComposableLambda contentLambda7 = ComposableLambdaKt.composableLambdaInstance(-2022475414, false, new d_2(29));
    public static final ComposableLambda contentLambda8 = ComposableLambdaKt.composableLambdaInstance(390867733, false, new ComposableLambdaSwitch(0));
}
