/*
 * Holds ten Compose lambda constants, each built once when the class is initialised and then
 * shared by every caller that reads them. Each one pairs its own integer key with tracked set to
 * false and a separate body object constructed with its own integer argument.
 */
package app.compose.components;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.ui.compose.ComposableLambdaSingletons;

public abstract class ContentLambdas {
    /**
     * Because the field is static final, the same ComposableLambda instance is reused on every
     * composition, and with tracked false the wrapper does not record which composition scopes
     * call it.
     */
    public static final ComposableLambda headerContent = ComposableLambdaKt.composableLambdaInstance(607351156, false, new ComposableLambdaSingletons(21));
    public static final ComposableLambda bodyContent = ComposableLambdaKt.composableLambdaInstance(-327804389, false, new ComposableLambdaSingletons(22));
    public static final ComposableLambda footerContent = ComposableLambdaKt.composableLambdaInstance(1500638140, false, new ComposableLambdaSingletons(23));
    public static final ComposableLambda dialogContent = ComposableLambdaKt.composableLambdaInstance(1291253108, false, new ComposableLambdaSingletons(24));
    public static final ComposableLambda cardContent = ComposableLambdaKt.composableLambdaInstance(-2060307642, false, new ComposableLambdaSingletons(25));
    public static final ComposableLambda listContent = ComposableLambdaKt.composableLambdaInstance(994540054, false, new ComposableLambdaSingletons(26));
    public static final ComposableLambda buttonContent = ComposableLambdaKt.composableLambdaInstance(-2023783951, false, new ComposableLambdaSingletons(27));
    public static final ComposableLambda iconContent = ComposableLambdaKt.composableLambdaInstance(1760510625, false, new ComposableLambdaSingletons(28));
    public static final ComposableLambda bannerContent = ComposableLambdaKt.composableLambdaInstance(-1679097001, false, new ComposableLambdaSingletons(29));
    /**
     * Unlike the nine fields above, this body comes from ComposableSingletonLambda rather than
     * ComposableLambdaSingletons, with its argument starting at 0.
     */
    public static final ComposableLambda emptyStateContent = ComposableLambdaKt.composableLambdaInstance(1880601797, false, new ComposableSingletonLambda(0));
}
