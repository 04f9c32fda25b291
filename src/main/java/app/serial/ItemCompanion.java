/*
 * Supplies the shared serializer instance used for LocalizedArticle values.
 */
package app.serial;

import kotlinx.serialization.KSerializer;

public final class ItemCompanion {
    public final KSerializer<LocalizedArticle> serializer() {
        return LocalizedArticleSerializer.INSTANCE;
    }
}
