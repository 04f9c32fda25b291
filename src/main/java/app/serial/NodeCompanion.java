/*
 * Delegates to the serializer exposed by NewsArticlesIndex's own companion.
 */
package app.serial;

import kotlinx.serialization.KSerializer;

public final class NodeCompanion {
    public final KSerializer<NewsArticlesIndex> serializer() {
        return NewsArticlesIndex.Companion.serializer();
    }
}
