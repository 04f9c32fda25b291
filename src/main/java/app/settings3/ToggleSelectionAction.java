/*
 * Flips whether one item's id is in a shared selection list each time it is invoked, serving as a
 * row's click action. LazyItemContent builds and remembers one per row, and both branches of
 * invoke do the same thing.
 */
package app.settings3;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToggleSelectionAction implements Function0 {
    /**
     * The value 0 takes the first branch; any other value takes the default branch, which behaves
     * the same.
     */
    public final int $r8$classId;
    public final SnapshotStateList selectedNames;
    public final StorageObservation $item;

    public ToggleSelectionAction(SnapshotStateList snapshotStateList, StorageObservation storageObservation, int i) {
        this.$r8$classId = i;
        this.selectedNames = snapshotStateList;
        this.$item = storageObservation;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                String str = this.$item.id;
                SnapshotStateList snapshotStateList = this.selectedNames;
                // It removes the id when present and adds it only when absent, so this action
                // never puts the same id in twice. remove takes out the first match only.
                if (snapshotStateList.contains(str)) {
                    snapshotStateList.remove(this.$item.id);
                } else {
                    snapshotStateList.add(this.$item.id);
                }
                return Unit.INSTANCE;
            default:
                String str2 = this.$item.id;
                SnapshotStateList snapshotStateList2 = this.selectedNames;
                if (snapshotStateList2.contains(str2)) {
                    snapshotStateList2.remove(this.$item.id);
                } else {
                    snapshotStateList2.add(this.$item.id);
                }
                return Unit.INSTANCE;
        }
    }
}
