/*
 * Holds one static composable lambda for the scaffold, built once from ComposableLambdaBody kind
 * 22, so every use shares the same instance.
 */
package account.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.bindings.ComposableLambdaBody;

public abstract class ScaffoldComposables {

    public static final ComposableLambda scaffoldLambda = ComposableLambdaKt.composableLambdaInstance(807400570, false, new ComposableLambdaBody(22));
}
