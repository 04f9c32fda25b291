/*
 * Resolves raw strings to ContentItemType, returning Unknown when no entry matches, and hands out
 * the matching string serializer.
 */
package app.uni.models

import kotlinx.serialization.KSerializer

internal object WhatsNewMediaTypeCompanion {
    fun fromRawValue(rawValue: String): ContentItemType {
        return ContentItemType.entries.firstOrNull { it.rawValue == rawValue } ?: ContentItemType.Unknown
    }

    fun serializer(): KSerializer<ContentItemType> {
        return WhatsNewMediaTypeSerializer
    }
}
