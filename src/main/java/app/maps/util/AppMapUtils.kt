/*
 * Gives sky objects a display label, a name and an icon, and reads the saved guided-tour record
 * from preferences. The MapUtils companion forwards to the top-level extension functions, so
 * static-style callers and extension callers get the same result. Each resolver looks a name up as
 * an Android resource and falls back to the raw text or a fixed drawable when the lookup finds
 * nothing.
 */
package app.maps.util

import android.content.Context
import app.catalog3.Celestial
import app.catalog3.SkyObject
import app.catalog3.Terrestrial
import astronomy.CelestialIllustrations
import org.json.JSONObject
import poi.iconName
import app.uni.models.UniTourPlaylistRecord as TourPlaylistRecord

// The app's own helpers that callers reach as MapUtils.X, with the sky-object and tour-record
// functions moved here from MapUtils.kt (which keeps the library code that R8 merged into it).
// The sheet detents (ui.components DefaultStyle, SheetDefaults, CustomFraction) extend it.
abstract class MapUtils {
    companion object {
    @JvmStatic
    fun getIconResId(item: SkyObject, context: Context): Int = item.getIconResId(context)

    @JvmStatic
    fun resolveTitleString(item: SkyObject, context: Context): String = item.resolveLabelString(context)

    @JvmStatic
    fun readPlaylistRecord(context: Context): TourPlaylistRecord? = readGuidedTourRecord(context)
    }
}

/**
 * Every key except isEnded is required: a missing key or malformed JSON throws inside runCatching,
 * and the whole record comes back null, as it does when no record was ever saved.
 */
fun readGuidedTourRecord(context: Context): TourPlaylistRecord? = runCatching {
    val json = context.getSharedPreferences("guided_tour", 0)
        .getString("guided_tour_playlist_record", null) ?: return null
    val record = JSONObject(json)
    val leftOutStopIds = record.getJSONArray("leftOutStopIds")
    val playlistId = record.getLong("playlistId").toUInt()
    val articleId = record.getString("articleId")
    val length = leftOutStopIds.length()
    val stopIds = ArrayList<String>(length)
    // Copies the left-out stop ids in their stored order.
    for (i in 0 until length) {
        stopIds.add(leftOutStopIds.getString(i))
    }
    val startStopIndex = record.getInt("startStopIndex")
    // Records saved without isEnded read as not ended.
    val isEnded = record.optBoolean("isEnded", false)
    TourPlaylistRecord(playlistId, articleId, stopIds, startStopIndex, isEnded)
}.getOrNull()

fun SkyObject.resolveNameString(context: Context): String {
    val resId = context.resources.getIdentifier(identifier, "string", context.packageName)
    // getIdentifier returns 0 when no string resource has that name, so the raw identifier is
    // shown instead.
    return if (resId != 0) context.getString(resId) else identifier
}

fun SkyObject.resolveLabelString(context: Context): String {
    val resId = context.resources.getIdentifier(typeLabel, "string", context.packageName)
    return if (resId != 0) context.getString(resId)!! else typeLabel
}

/**
 * Celestial items look up an illustration by catalog id and object type. Terrestrial items use
 * their POI type's drawable name, or the peak icon when the type is null. Either kind falls back
 * to a fixed resource when the lookup finds nothing.
 */
fun SkyObject.getIconResId(context: Context): Int = when (this) {
    is Celestial ->
        (CelestialIllustrations.illustrationsByName as Map<*, *>)[
            CelestialIllustrations.illustrationNameFor(obj.catalogId, obj.objectType)
        ] as Int? ?: 2131231462

    is Terrestrial ->
        context.resources.getIdentifier(poi.poiType?.iconName ?: "icon_illu_peak", "drawable", context.packageName)
            .takeIf { it > 0 } ?: 2131231348

    else -> throw NoWhenBranchMatchedException()
}
