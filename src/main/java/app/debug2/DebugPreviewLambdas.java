/*
 * Holds four composable lambdas built from ComposableLambdaSwitch arguments 1 to 4, each created
 * once at class initialization with its own key and false as the tracked flag.
 */
package app.debug2;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class DebugPreviewLambdas {
    public static final ComposableLambda firstLambda = ComposableLambdaKt.composableLambdaInstance(-874001776, false, new ComposableLambdaSwitch(1));
    public static final ComposableLambda secondLambda = ComposableLambdaKt.composableLambdaInstance(-1613139183, false, new ComposableLambdaSwitch(2));
    public static final ComposableLambda thirdLambda = ComposableLambdaKt.composableLambdaInstance(1181462611, false, new ComposableLambdaSwitch(3));
    public static final ComposableLambda fourthLambda = ComposableLambdaKt.composableLambdaInstance(258221638, false, new ComposableLambdaSwitch(4));

    /**
     * Only the first and second lambdas have getters, so the third and fourth must be read through
     * their public fields.
     */
    public static ComposableLambda getSecondLambda() {
        return secondLambda;
    }

    public static ComposableLambda getFirstLambda() {
        return firstLambda;
    }
}
