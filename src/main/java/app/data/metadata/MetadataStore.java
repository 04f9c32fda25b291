/*
 * Serializes catalog metadata to JSON with the shared UniCatalogMetadata.json instance and stores
 * it as one string in a private SharedPreferences file.
 */
package app.data.metadata;

import android.content.Context;
import android.content.SharedPreferences;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializationStrategy;
import kotlinx.serialization.json.Json;

/**
 * Persists the downloaded [UniCatalogMetadata] in SharedPreferences.
 */
public final class MetadataStore {
    private static final String PREFS_NAME = "uni_catalog_metadata";
    private static final String KEY_METADATA = "downloaded_metadata";

    /**
     * Saves [metadata] into SharedPreferences, serialized with [UniCatalogMetadata.json].
     */
    public static void saveMetadata(Context context, UniCatalogMetadata metadata) {
        // A mode of 0 is Context.MODE_PRIVATE, so the file is private to the app.
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, 0).edit();
        Json json = UniCatalogMetadata.json;
        json.getSerializersModule();
        // A later save replaces the value under the same key. apply() commits in memory at once
        // and writes to disk in the background, so this call does not block.
        editor.putString(KEY_METADATA, json.encodeToString((SerializationStrategy) UniCatalogMetadata.Companion.serializer(), metadata))
            .apply();
    }

    /**
     * Gives the same companion serializer that saveMetadata uses, so stored JSON can be decoded
     * with a matching strategy.
     */
    public final KSerializer<UniCatalogMetadata> serializer() {
        return UniCatalogMetadata.Companion.serializer();
    }
}
