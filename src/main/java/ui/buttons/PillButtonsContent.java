/*
 * Composable content that draws one PillButtons.PillButtonItem per list entry, in list order, with
 * every item given the same two paddings. It reads the incoming changed value first and skips the
 * whole group when Compose allows it.
 */
package ui.buttons;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import java.util.Iterator;
import java.util.List;

public final class PillButtonsContent implements Function2 {
    public final float horizontalPadding;
    public final List items;
    public final float verticalPadding;

    public PillButtonsContent(final float horizontalPadding, final float verticalPadding, final List items) {
        this.items = items;
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer) o;
        final int intValue = (Integer) o2;
        // (intValue & 0x3) != 0x2 is false only when the low two bits are exactly 2. The low bit
        // also goes to shouldExecute. For example, 2 may skip, while 3 or 0 always runs.
        if (composer.shouldExecute((intValue & 0x3) != 0x2, intValue & 0x1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1257172902, intValue, -1, "com.example.viewer.v5.uniModules.uniUI.components.buttons.UniPillButtons.<anonymous> (UniPillButtons.kt:60)");
            }
            // This cast is unchecked: every element must be a PillButtonConfig, or the loop throws
            // ClassCastException at the first one that is not. An empty list draws nothing.
            final Iterator<PillButtonConfig> iterator = ((List<PillButtonConfig>) this.items).iterator();
            while (iterator.hasNext()) {
                // The same fixed flag value is passed for every item, rather than one derived from
                // intValue.
                PillButtons.PillButtonItem(iterator.next(), this.horizontalPadding, this.verticalPadding, composer, 432);
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        else {
            // Skipping to the group end keeps the previously emitted items in place.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
