/*
 * Holds four composable lambdas, created once at class loading, each under its own key with
 * tracking off. Their bodies come from three block types: one from ComposableLambdas (id 20), two
 * from ComposableLambdaSwitch (ids 28 and 29) and one from ComposableLambdaDispatcher (id 0).
 */
package app.settings3;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.debug2.ComposableLambdas;
import app.debug2.ComposableLambdaSwitch;

public abstract class PreviewComposables {
    public static final ComposableLambda navigationLambda = ComposableLambdaKt.composableLambdaInstance(1562634037, false, new ComposableLambdas(20));
    public static final ComposableLambda previewLambda = ComposableLambdaKt.composableLambdaInstance(-1003579415, false, new ComposableLambdaSwitch(28));
    public static final ComposableLambda dialogLambda = ComposableLambdaKt.composableLambdaInstance(1206102515, false, new ComposableLambdaSwitch(29));
    public static final ComposableLambda sheetLambda = ComposableLambdaKt.composableLambdaInstance(1581716163, false, new ComposableLambdaDispatcher(0));
}
