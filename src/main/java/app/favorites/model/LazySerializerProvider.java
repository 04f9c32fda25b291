/*
 * Casts LazyConfig.lazySerializer to i, reads its value and casts that value to a serializer for
 * LazyConfig.
 */
package app.favorites.model;

import app2.i;

import kotlinx.serialization.KSerializer;

public final class LazySerializerProvider {
  
    public final KSerializer<LazyConfig> serializer() {
        return (KSerializer<LazyConfig>) ((i) LazyConfig.lazySerializer).getValue();
    }
}
