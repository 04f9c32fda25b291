/*
 * Builds one ComposableLambda at class load, with group key 239006503, tracking off, and
 * LambdaDispatcher(18) as its body.
 */
package observation.ui.components;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import app.actions.LambdaDispatcher;

public abstract class IconLambdaHolder {
    public static final ComposableLambda contentLambda = ComposableLambdaKt.composableLambdaInstance(239006503, false, new LambdaDispatcher(18));

}
