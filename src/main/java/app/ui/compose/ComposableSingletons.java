/*
 * Holds seven shared ComposableLambda instances, each created once when the class loads and kept
 * in a static final field so every caller reuses the same object. Each one wraps an
 * ItemContentLambda or SectionContentLambda selected by its case number.
 */
package app.ui.compose;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletons {
    /**
     * Each field passes a fixed integer key and false for the tracking flag, and builds its
     * wrapped lambda with a distinct case number. Keys must stay unique within this class, because
     * the runtime identifies each lambda by its key.
     */
    public static final ComposableLambda itemContent = ComposableLambdaKt.composableLambdaInstance(-1997562895, false, new ItemContentLambda(0));
    public static final ComposableLambda rowContent = ComposableLambdaKt.composableLambdaInstance(1442864943, false, new ItemContentLambda(1));
    public static final ComposableLambda swipeContent = ComposableLambdaKt.composableLambdaInstance(1142106826, false, new SectionContentLambda(0));
    public static final ComposableLambda dismissContent = ComposableLambdaKt.composableLambdaInstance(714837097, false, new SectionContentLambda(1));
    public static final ComposableLambda headerContent = ComposableLambdaKt.composableLambdaInstance(1625160066, false, new SectionContentLambda(2));
    public static final ComposableLambda footerContent = ComposableLambdaKt.composableLambdaInstance(-2011424351, false, new SectionContentLambda(3));
    public static final ComposableLambda emptyContent = ComposableLambdaKt.composableLambdaInstance(762161575, false, new SectionContentLambda(4));
}
