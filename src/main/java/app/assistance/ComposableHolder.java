/*
 * Holds one shared composable lambda, created once when the class loads around a SingletonLambda
 * made with argument 13.
 */
package app.assistance;

public abstract class ComposableHolder {
    
    public static final androidx.compose.runtime.internal.ComposableLambda lambda = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(1398973763, false, new app.core.SingletonLambda(13));
}
