/*
 * Supplies on each call the product of count and factor, boxed by app.ui.DpBox.box.
 */
package app.ui.compose4;

import androidx.compose.ui.unit.Dp;

import kotlin.jvm.functions.Function0;

public final class DpSupplier implements Function0 {
    public final int count;
    public final float factor;

    public DpSupplier(int i, float f) {
        this.count = i;
        this.factor = f;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Count 3 and factor 8f give box(24f).
        return app.ui.DpBox.box(this.count * this.factor);
    }
}
