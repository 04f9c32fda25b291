/*
 * Maps a boxed index to a lookup in the held list and always returns null. Every case, including
 * the default, performs the same items.get call, so caseIndex does not change the outcome.
 */
package app.ui.compose;

import kotlin.jvm.functions.Function1;

import java.util.List;

public final class ListItemAccessor implements Function1 {
    public final int caseIndex;
    public final List items;

    /**
     * The argument order is list then case index.
     */
    public ListItemAccessor(List items, int caseIndex) {
        this.caseIndex = caseIndex;
        this.items = items;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (caseIndex) {
            // The fetched element is discarded. The call still fails if obj is null or not a
            // Number, and a standard List throws IndexOutOfBoundsException when the index is
            // outside 0 to size − 1.
            case 0: items.get(((Number)obj).intValue()); return null;
            case 1: items.get(((Number)obj).intValue()); return null;
            case 2: items.get(((Number)obj).intValue()); return null;
            case 3: items.get(((Number)obj).intValue()); return null;
            case 4: items.get(((Number)obj).intValue()); return null;
            case 5: items.get(((Number)obj).intValue()); return null;
            case 6: items.get(((Number)obj).intValue()); return null;
            case 7: items.get(((Number)obj).intValue()); return null;
            case 8: items.get(((Number)obj).intValue()); return null;
            case 9: items.get(((Number)obj).intValue()); return null;
            case 10: items.get(((Number)obj).intValue()); return null;
            case 11: items.get(((Number)obj).intValue()); return null;
            case 12: items.get(((Number)obj).intValue()); return null;
            case 13: items.get(((Number)obj).intValue()); return null;
            case 14: items.get(((Number)obj).intValue()); return null;
            default: items.get(((Number)obj).intValue()); return null;
        }
    }
}
