/*
 * Holds one public, raw-typed, insertion-ordered map and no further logic.
 */
package app.compose;

import java.util.LinkedHashMap;

public final class PlaceholderCache {
    public final LinkedHashMap entries = new LinkedHashMap();
}
