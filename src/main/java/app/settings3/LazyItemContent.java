/*
 * Renders one row of a lazy list of StorageObservation items. The lazy list calls invoke with the
 * item scope, the row index, the composer and change flags, and
 * UniStorageComposables.observationRow draws the row. The selection state is shared with the
 * caller: isSelectionMode says whether rows show selection, and selectedIds holds the ids of the
 * picked items, which each row's click action toggles. Both branches of invoke do the same work
 * and differ only in their group key and the id handed to ToggleSelectionAction.
 */
package app.settings3;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;

public final class LazyItemContent implements Function4 {
    /**
     * Branch 0 builds ToggleSelectionAction with id 0. Any other value builds it with id 1.
     */
    public final int $r8$classId;
    /**
     * Indexed by the row index the lazy list passes in. It must hold at least as many items as the
     * list shows, or get throws IndexOutOfBoundsException, and each element must be a
     * StorageObservation.
     */
    public final ArrayList $items;
    /**
     * Read for the membership of each row's item id, and changed by the remembered toggle action.
     */
    public final SnapshotStateList selectedIds;
    public final MutableState isSelectionMode;

    public LazyItemContent(ArrayList arrayList, SnapshotStateList snapshotStateList, MutableState mutableState, int i) {
        this.$r8$classId = i;
        this.$items = arrayList;
        this.selectedIds = snapshotStateList;
        this.isSelectionMode = mutableState;
    }

    @Override // kotlin.jvm.functions.Function4
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        switch (this.$r8$classId) {
            case 0:
                LazyItemScope lazyItemScope = (LazyItemScope) obj;
                int intValue = ((Number) obj2).intValue();
                Composer composer = (Composer) obj3;
                int intValue2 = ((Number) obj4).intValue();
                // If the caller left the scope's flag bits (mask 6) empty, they are filled with 4
                // when the scope changed and 2 when it did not. The index gets 32 or 16 under mask
                // 48 in the same way.
                if ((intValue2 & 6) == 0) {
                    intValue2 |= composer.changed(lazyItemScope) ? 4 : 2;
                }
                if ((intValue2 & 48) == 0) {
                    intValue2 |= composer.changed(intValue) ? 32 : 16;
                }
                // Worked example: incoming flags 0, scope changed and index unchanged give 0|4|16
                // = 20. Then 20 & 147 = 16, which is not 146, so shouldExecute gets true. With
                // incoming 128 and nothing changed, 128|2|16 = 146, the test yields false, and the
                // composer may skip to the group end.
                if (composer.shouldExecute((intValue2 & 147) != 146, intValue2 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(802480018, intValue2, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
                    }
                    // Looked up by index on each run, so the row follows whatever element
                    // currently sits at that position.
                    StorageObservation $this$items$iv$iv$iv$iv = (StorageObservation) this.$items.get(intValue);
                    composer.startReplaceGroup(1291232961);
                    // Both selection inputs are read during composition, so the row is drawn from
                    // their current values.
                    boolean isSelectionMode = ((Boolean) this.isSelectionMode.getValue()).booleanValue();
                    boolean isSelected = this.selectedIds.contains($this$items$iv$iv$iv$iv.id);
                    // The toggle action is remembered per row. It is rebuilt only when the item
                    // itself changed or nothing was stored yet, so otherwise the row keeps the
                    // same lambda instance across recompositions.
                    boolean invalid$iv$iv$iv$iv = composer.changed($this$items$iv$iv$iv$iv);
                    Object it = composer.rememberedValue();
                    if (invalid$iv$iv$iv$iv || it == Composer.Companion.getEmpty()) {
                        it = new ToggleSelectionAction(this.selectedIds, $this$items$iv$iv$iv$iv, 0);
                        composer.updateRememberedValue(it);
                    }
                    UniStorageComposables.observationRow($this$items$iv$iv$iv$iv, isSelectionMode, isSelected, (Function0) it, composer, 0);
                    // Closes the replace group opened above; the start and end calls must stay
                    // paired on this path.
                    composer.endReplaceGroup();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // Same steps as branch 0, with its own group key and a toggle action built with id 1.
            default:
                LazyItemScope lazyItemScope2 = (LazyItemScope) obj;
                int intValue3 = ((Number) obj2).intValue();
                Composer composer2 = (Composer) obj3;
                int intValue4 = ((Number) obj4).intValue();
                if ((intValue4 & 6) == 0) {
                    intValue4 |= composer2.changed(lazyItemScope2) ? 4 : 2;
                }
                if ((intValue4 & 48) == 0) {
                    intValue4 |= composer2.changed(intValue3) ? 32 : 16;
                }
                if (composer2.shouldExecute((intValue4 & 147) != 146, intValue4 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(802480018, intValue4, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
                    }
                    StorageObservation $this$items$iv$iv$iv$iv2 = (StorageObservation) this.$items.get(intValue3);
                    composer2.startReplaceGroup(-1649564950);
                    boolean isSelectionMode2 = ((Boolean) this.isSelectionMode.getValue()).booleanValue();
                    boolean isSelected2 = this.selectedIds.contains($this$items$iv$iv$iv$iv2.id);
                    boolean invalid$iv$iv$iv$iv2 = composer2.changed($this$items$iv$iv$iv$iv2);
                    Object it2 = composer2.rememberedValue();
                    if (invalid$iv$iv$iv$iv2 || it2 == Composer.Companion.getEmpty()) {
                        it2 = new ToggleSelectionAction(this.selectedIds, $this$items$iv$iv$iv$iv2, 1);
                        composer2.updateRememberedValue(it2);
                    }
                    UniStorageComposables.observationRow($this$items$iv$iv$iv$iv2, isSelectionMode2, isSelected2, (Function0) it2, composer2, 0);
                    composer2.endReplaceGroup();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
