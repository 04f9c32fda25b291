/*
 * Snapshot of a catalogue of sky objects split into visible, fading-soon and appearing-soon lists.
 * A text summary of the counts is built once at construction.
 */
package app.wits;

import app.astro.GalbeTec;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.Collection;
import java.util.List;

public final class WitsCatalogState {
    public final List<GalbeTec> visibleObjects;
    public final List<GalbeTec> fadeSoonObjects;
    public final List<GalbeTec> appearSoonObjects;
    public final String summary;

    public WitsCatalogState(List<GalbeTec> list, List<GalbeTec> list2, List<GalbeTec> list3) {
        // Each list is copied, so later changes to the caller's lists affect neither these fields
        // nor the summary.
        this.visibleObjects = CollectionsKt.toMutableList((Collection<GalbeTec>) list);
        this.fadeSoonObjects = CollectionsKt.toMutableList((Collection<GalbeTec>) list2);
        this.appearSoonObjects = CollectionsKt.toMutableList((Collection<GalbeTec>) list3);
        int size = list2.size() + list.size();
        // The total is the sum of the three sizes, so an object present in more than one list is
        // counted each time. Example: 3 visible, 1 fading and 2 appearing give "Total: 6 objects".
        int size2 = list3.size() + size;
        CollectionsKt.plus((Collection<GalbeTec>) list3, (Iterable<GalbeTec>) CollectionsKt.plus((Collection<GalbeTec>) list2, (Iterable<GalbeTec>) list));
        // trimIndent drops the blank first and last lines and the common leading spaces, leaving
        // five lines of text.
        this.summary = StringsKt.trimIndent("\n        WITSCatalogViewModel:\n        - Visible: " + list.size() + " objects\n        - Fade soon: " + list2.size() + " objects\n        - Appear soon: " + list3.size() + " objects\n        Total: " + size2 + " objects\n        ");
    }

    @Override
    public final String toString() {
        return this.summary;
    }
}
