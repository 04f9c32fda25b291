/*
 * Keeps a color, a modifier, a shape, a stroke width and a composable content lambda, and each
 * invoke replays them into BleConnector.renderShape with the supplied Composer, returning
 * Unit.INSTANCE. There is no kind switch, so every call takes the same path.
 */
package app.ui.compose4;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import kotlin.Unit;

public final class ShapeContent implements kotlin.jvm.functions.Function2 {
    public final long color;
    public final Modifier modifier;
    public final Shape shape;
    public final float strokeWidth;
    public final ComposableLambda content;
    public final int flags;

    /**
     * Arguments are stored in the order renderShape takes them, with flags last.
     */
    public ShapeContent(long j, Modifier modifier, Shape shape, float f, ComposableLambda composableLambda, int i) {
        this.color = j;
        this.modifier = modifier;
        this.shape = shape;
        this.strokeWidth = f;
        this.content = composableLambda;
        this.flags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        long j = this.color;
        Modifier modifier = this.modifier;
        Shape shape = this.shape;
        float f = this.strokeWidth;
        ComposableLambda composableLambda = this.content;
        // The caller's int is ignored; the changed value comes from flags with bit 0 set, so flags
        // 16 arrives at updateChangedFlags as 17.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        BleConnector.renderShape(j, modifier, shape, f, composableLambda, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
