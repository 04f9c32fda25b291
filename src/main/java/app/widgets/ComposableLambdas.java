/*
 * Holds three shared composable lambda singletons. Each is built once at class load from a content
 * object's INSTANCE, with a fixed numeric key and tracking off, so every composition reuses the
 * same instances.
 */
package app.widgets;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableLambdas {
    public static final ComposableLambda firstLambda = ComposableLambdaKt.composableLambdaInstance(-1510387284, false, FirstLambdaContent.INSTANCE);
    public static final ComposableLambda secondLambda = ComposableLambdaKt.composableLambdaInstance(398584782, false, SecondLambdaContent.INSTANCE);
    public static final ComposableLambda thirdLambda = ComposableLambdaKt.composableLambdaInstance(1607960532, false, ThirdLambdaContent.INSTANCE);
}
