/*
 * Draws one cell of a lazy catalog grid. For the given index it takes the matching CatalogCellData
 * and hands it to celestialObjectCell, together with a narrow-width flag and the wide flag and
 * click callback captured at construction. Before drawing, it folds the caller's change flags with
 * its own checks of the scope and index, so the composer can skip the cell when neither input
 * changed.
 */
package app.catalog.ui2;

import androidx.compose.foundation.layout.BoxWithConstraintsScope;
import androidx.compose.foundation.lazy.grid.LazyGridItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.unit.Dp;
import app.viewmodel.CatalogCellData;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import java.util.List;

public final class GridItemContent implements Function4<LazyGridItemScope, Integer, Composer, Integer, Unit> {
    public final List<CatalogCellData> items;
    public final BoxWithConstraintsScope boxScope;
    public final boolean isWide;
    public final Function1<CatalogCellData, Unit> onItemClick;

    public GridItemContent(List<CatalogCellData> items, BoxWithConstraintsScope boxScope, boolean isWide, Function1<CatalogCellData, Unit> onItemClick) {
        this.items = items;
        this.boxScope = boxScope;
        this.isWide = isWide;
        this.onItemClick = onItemClick;
    }

    @Override
    public final Unit invoke(LazyGridItemScope scope, Integer index, Composer composer, Integer changed) {
        int itemIndex = index.intValue();
        int changedFlags = changed.intValue();
        int dirty;
        // Bits 1 to 2 (mask 6) cover the scope and bits 4 to 5 (mask 48) cover the index. Each
        // pair the caller left zero is filled from the composer: 4 or 32 when changed, 2 or 16
        // when not.
        if ((changedFlags & 6) == 0) {
            dirty = changedFlags | (composer.changed(scope) ? 4 : 2);
        } else {
            dirty = changedFlags;
        }
        if ((changedFlags & 48) == 0) {
            dirty |= composer.changed(itemIndex) ? 32 : 16;
        }
        // The cell is skipped only when dirty & 147 equals 146. With changed 128 and both inputs
        // unchanged, dirty is 146 and the cell is skipped; with changed 0 it is 18, so the cell
        // runs.
        if (composer.shouldExecute((dirty & 147) != 146, dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1117249557, dirty, -1, "androidx.compose.foundation.lazy.grid.items.<anonymous> (LazyGridDsl.kt:539)");
            }
            // Throws IndexOutOfBoundsException when the index lies outside items.
            CatalogCellData catalogCellData = this.items.get(itemIndex);
            composer.startReplaceGroup(973641875);
            // third argument: whether the available width is below 330dp
            CatalogMainViewKt.celestialObjectCell(null, catalogCellData, Dp.compareTo_0680j_4_2(this.boxScope.getMaxWidth_D9Ej5fM(), (float) (330)) < 0, this.isWide, this.onItemClick, composer, 0, 1);
            composer.endReplaceGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
