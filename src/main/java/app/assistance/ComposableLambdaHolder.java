/*
 * Holds four composable lambdas as static fields, each created once when the class loads by
 * wrapping a small function object from another package. The false flag passed to
 * composableLambdaInstance marks each one as untracked, and every caller shares the same instances
 * for the life of the process.
 */
package app.assistance;

public abstract class ComposableLambdaHolder {
    
    public static final androidx.compose.runtime.internal.ComposableLambda settingsLambda = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(698645044, false, new app.bluetooth.password.ComposableLambda2(8));

    public static final androidx.compose.runtime.internal.ComposableLambda toggleLambda = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-1224605386, false, new app.bluetooth.password.ComposableLambda2(9));

    public static final androidx.compose.runtime.internal.ComposableLambda pickerLambda = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(1209990971, false, new app.core.SingletonLambda(14));

    public static final androidx.compose.runtime.internal.ComposableLambda dialogLambda = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(248365756, false, new app.core.SingletonLambda(15));
}
