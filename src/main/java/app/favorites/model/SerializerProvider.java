/*
 * Hands out the shared UniFavoriteItemSerializer.INSTANCE as the serializer for UniFavoriteItem.
 */
package app.favorites.model;

import kotlinx.serialization.KSerializer;

public final class SerializerProvider {
   
    public final KSerializer<UniFavoriteItem> serializer() {
        return UniFavoriteItemSerializer.INSTANCE;
   }
}
