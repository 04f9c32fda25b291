/*
 * Returns an Integer count taken from a captured List each time it is invoked.
 */
package app.gallery;

import java.util.List;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.SerializersCacheKt;

public final class ListSizeProvider implements Function0 {
    public final int kind;
    public final List list;

    public ListSizeProvider(List list, int kind) {
        this.kind = kind;
        this.list = list;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kinds 0, 1, 4, 5 and any higher value return list.size(), for example 7 for a seven-item
        // list. Kinds 2 and 3 instead pass the list to SerializersCacheKt.d and
        // SerializersCacheKt.b and box the int results. The list is read at call time, so later
        // changes to it show up.
        switch (this.kind) {
            case 0:
                return Integer.valueOf(this.list.size());
            case 1:
                return Integer.valueOf(this.list.size());
            case 2:
                return Integer.valueOf(SerializersCacheKt.d(this.list));
            case 3:
                return Integer.valueOf(SerializersCacheKt.b(this.list));
            case 4:
                return Integer.valueOf(this.list.size());
            case 5:
                return Integer.valueOf(this.list.size());
            default:
                return Integer.valueOf(this.list.size());
        }
    }
}
