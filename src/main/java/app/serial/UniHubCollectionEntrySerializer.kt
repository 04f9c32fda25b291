/*
 * Decodes a UniHubCollectionEntry from a JSON object only; encoding always throws. deserialize
 * checks that the decoder is JSON-backed and the element is an object, then read pulls each field
 * with lenient helpers that turn absent or wrongly typed values into null, empty collections or
 * fixed defaults. Only a missing or non-string id fails the whole entry; malformed media items and
 * map values are skipped one by one rather than rejected.
 */
package app.serial

import app.hub.data.DeviceCompatibility as DeviceType
import app.uni.models.UniOfflineMediaSize
import app.uni.models.WhatsNewMediaTypeCompanion as WhatsNewMediaType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull

object UniHubCollectionEntrySerializer : KSerializer<UniHubCollectionEntry> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("UniHubCollectionEntry")

    override fun deserialize(decoder: Decoder): UniHubCollectionEntry {
        // Casting to JsonDecoder gives access to the raw element tree, which the field-by-field
        // reading below needs; other formats are refused.
        val json = decoder as? JsonDecoder
            ?: throw SerializationException("UniHubCollectionEntry can only be decoded from JSON")
        val obj = json.decodeJsonElement() as? JsonObject
            ?: throw SerializationException("UniHubCollectionEntry: expected an object")
        return read(obj)
    }

    override fun serialize(encoder: Encoder, value: UniHubCollectionEntry) {
        throw SerializationException("UniHubCollectionEntry is read-only")
    }

    private fun read(o: JsonObject): UniHubCollectionEntry {
        // Returns content only for string primitives, so a number, boolean, JSON null or nested
        // value under the key reads as null, the same as a missing key.
        fun str(key: String): String? = (o[key] as? JsonPrimitive)?.takeIf { it.isString }?.content
        // Keeps only entries whose value is a string; {"en": "A", "de": 3} becomes {"en": "A"},
        // and a missing or non-object key becomes an empty map.
        fun strMap(key: String): Map<String, String> =
            (o[key] as? JsonObject)?.entries?.mapNotNull { (k, v) ->
                (v as? JsonPrimitive)?.takeIf { it.isString }?.content?.let { k to it }
            }?.toMap() ?: emptyMap()

        val id = str("id") ?: throw SerializationException("UniHubCollectionEntry: missing id")
        val coverImageRaw = str("coverImage").orEmpty()
        // An empty slug is normalised to null, as are coverImage and deviceType below.
        val slug = str("slug").orEmpty().takeIf { it.isNotEmpty() }
        val titles = strMap("titles")
        val subtitles = strMap("subtitles")
        val coverImage = coverImageRaw.takeIf { it.isNotEmpty() }
        // An empty deviceType string counts as missing, and the Unknown entry is excluded from
        // matching so it is reached only as the fallback.
        val deviceTypeRaw = str("deviceType").orEmpty().takeIf { it.isNotEmpty() }
        // A missing value means TelescopeAndBinocular; an unrecognised one means Unknown.
        val deviceType = deviceTypeRaw?.let { raw ->
            DeviceType.entries.firstOrNull { it.rawValue == raw && it != DeviceType.Unknown } ?: DeviceType.Unknown
        } ?: DeviceType.TelescopeAndBinocular
        // collection is not read from the JSON; every entry gets GuidedTours.
        val collection = TourType.GuidedTours
        // Unlike str, these primitive reads skip the isString check, so a quoted "5" parses as
        // priority 5; a missing priority becomes Int.MAX_VALUE and a missing published becomes
        // false.
        val priority = (o["priority"] as? JsonPrimitive)?.intOrNull ?: Int.MAX_VALUE
        val published = (o["published"] as? JsonPrimitive)?.booleanOrNull ?: false
        val publishedAt = (o["publishedAt"] as? JsonPrimitive)?.doubleOrNull
        // A missing or non-array key gives null, while an array gives a list of its string items
        // only, possibly empty.
        val targetPlatform = (o["targetPlatform"] as? JsonArray)?.mapNotNullTo(ArrayList()) {
            (it as? JsonPrimitive)?.takeIf { p -> p.isString }?.content
        }
        val minAppVersion = str("minAppVersion")
        val detent = str("detent")
        // Non-object media items are dropped; a missing type is passed to fromRawValue as an empty
        // string.
        val offlineMedia = (o["media"] as? JsonArray)?.mapNotNull { element ->
            val m = element as? JsonObject ?: return@mapNotNull null
            fun mStr(k: String): String? = (m[k] as? JsonPrimitive)?.takeIf { it.isString }?.content
            UniOfflineMediaSize(
                type = WhatsNewMediaType.fromRawValue(mStr("type") ?: ""),
                localizedUrls = (m["localizedUrls"] as? JsonObject)?.entries?.mapNotNull { (k, v) ->
                    (v as? JsonPrimitive)?.takeIf { it.isString }?.content?.let { k to it }
                }?.toMap(),
                sizes = (m["sizes"] as? JsonObject)?.entries?.mapNotNull { (k, v) ->
                    (v as? JsonPrimitive)?.takeIf { !it.isString }?.doubleOrNull?.let { k to it }
                }?.toMap(),
                size = (m["size"] as? JsonPrimitive)?.takeIf { !it.isString }?.doubleOrNull,
            )
        } ?: emptyList()
        // As with the media sizes, a quoted number is rejected and yields null.
        val coverImageSize = (o["coverImageSize"] as? JsonPrimitive)?.takeIf { !it.isString }?.doubleOrNull

        return UniHubCollectionEntry(
            id = id,
            slug = slug,
            titles = titles,
            subtitles = subtitles,
            coverImageUrl = coverImage,
            deviceType = deviceType,
            collection = collection,
            priority = priority,
            published = published,
            publishedAt = publishedAt,
            targetPlatform = targetPlatform,
            minAppVersion = minAppVersion,
            detent = detent,
            offlineMedia = offlineMedia,
            coverImageSize = coverImageSize,
        )
    }
}
