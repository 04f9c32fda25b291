/*
 * Holds the account screen's fixed composable pieces as static singletons, each wrapping a body
 * from ComposableLambda2 or ComposableLambdaBody that is chosen by an integer. Because they are
 * created once, composition reuses the same lambda instances instead of allocating new ones on
 * each recomposition.
 */
package account.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.bindings.ComposableLambdaBody;
import app.bluetooth.password.ComposableLambda2;

public abstract class AccountComposables {
    /**
     * The first argument is the group key, false marks the lambda as untracked, and the body's
     * integer picks its content. AccountButtonsLambda uses this lambda and signOutLambda as button
     * labels.
     */
    public static final ComposableLambda accountScreenLambda = ComposableLambdaKt.composableLambdaInstance(2105617487, false, new ComposableLambda2(21));
    public static final ComposableLambda emptyStateLambda = ComposableLambdaKt.composableLambdaInstance(320214225, false, new ComposableLambda2(22));
    public static final ComposableLambda dialogLambda = ComposableLambdaKt.composableLambdaInstance(-966334826, false, new ComposableLambdaBody(18));
    public static final ComposableLambda buttonLambda = ComposableLambdaKt.composableLambdaInstance(288447191, false, new ComposableLambdaBody(19));

    public static final ComposableLambda signOutLambda = ComposableLambdaKt.composableLambdaInstance(546256632, false, new ComposableLambda2(23));

    public static final ComposableLambda headerLambda = ComposableLambdaKt.composableLambdaInstance(-1534327046, false, new ComposableLambda2(24));
    public static final ComposableLambda footerLambda = ComposableLambdaKt.composableLambdaInstance(-957383809, false, new ComposableLambdaBody(20));
    public static final ComposableLambda cardLambda = ComposableLambdaKt.composableLambdaInstance(-1997675648, false, new ComposableLambdaBody(21));
}
