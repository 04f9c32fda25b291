package app.wits;

import app.collectionkit.CollectionUtils;
import app.text.StringJoiner;

import java.util.Collection;
import java.util.List;

/**
 * Holds the three object lists and a summary built once at construction. toString returns that
 * summary.
 */
public final class WitsCatalogState {
    public final List visibleObjects;
    public final List fadeSoonObjects;
    public final List appearSoonObjects;
    public final String summary;

    public WitsCatalogState(List list, List list2, List list3) {
        this.visibleObjects = CollectionUtils.toArrayList(list);
        this.fadeSoonObjects = CollectionUtils.toArrayList(list2);
        this.appearSoonObjects = CollectionUtils.toArrayList(list3);
        // The total is the sum of the three input sizes, taken before the addAll calls below.
        int size = list2.size() + list.size();
        int size2 = list3.size() + size;
        CollectionUtils.addAll(list3, CollectionUtils.addAll(list2, (Collection) list));
        this.summary = StringJoiner.trimIndent("\n        WITSCatalogViewModel:\n        - Visible: " + list.size() + " objects\n        - Fade soon: " + list2.size() + " objects\n        - Appear soon: " + list3.size() + " objects\n        Total: " + size2 + " objects\n        ");
    }

    @Override
    public final String toString() {
        return this.summary;
    }
}
