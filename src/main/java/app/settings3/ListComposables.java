/*
 * Holds six composable lambdas, each created once when the class is first loaded, with its own key
 * and tracking off. Four wrap ComposableLambdaDispatcher blocks with ids 4 to 7, and two wrap
 * blocks from app.debug2.ComposableLambdas with ids 21 and 22.
 */
package app.settings3;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.debug2.ComposableLambdas;

public abstract class ListComposables {
    public static final ComposableLambda rowLambda = ComposableLambdaKt.composableLambdaInstance(852093324, false, new ComposableLambdaDispatcher(4));
    public static final ComposableLambda columnLambda = ComposableLambdaKt.composableLambdaInstance(124183247, false, new ComposableLambdaDispatcher(5));
    public static final ComposableLambda cardLambda = ComposableLambdaKt.composableLambdaInstance(547420159, false, new ComposableLambdaDispatcher(6));
    /**
     * These two take their blocks from app.debug2, so their content is defined there rather than
     * in this package.
     */
    public static final ComposableLambda chipLambda = ComposableLambdaKt.composableLambdaInstance(91068071, false, new ComposableLambdas(21));
    public static final ComposableLambda badgeLambda = ComposableLambdaKt.composableLambdaInstance(258803678, false, new ComposableLambdas(22));
    public static final ComposableLambda footerLambda = ComposableLambdaKt.composableLambdaInstance(706336295, false, new ComposableLambdaDispatcher(7));
}
