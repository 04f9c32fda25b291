/*
 * Creates one ComposableLambda at class load, with -996174839 as its group key and tracking off,
 * whose body is ComposableLambdaDispatcher(6).
 */
package observation.ui.components;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import app.catalog.ui.ComposableLambdaDispatcher;

public abstract class CompositionHolder
{
    public static final ComposableLambda contentLambda = ComposableLambdaKt.composableLambdaInstance(-996174839, false, new ComposableLambdaDispatcher(6));
}
