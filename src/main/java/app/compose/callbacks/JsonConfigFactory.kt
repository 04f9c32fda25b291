/*
 * A function object whose integer `kind`, fixed at construction, selects one of many unrelated
 * callback bodies to run on an untyped argument. Depending on the kind, it configures a JSON
 * builder, reads an id to use as a key, computes a slide offset, builds an animated content
 * transition, or quotes or splits regex text. Kind 16 creates new instances with kinds 12–15 to
 * get its slide offsets, so those kinds must keep returning Int. An argument of the wrong type for
 * its kind throws ClassCastException.
 */
package app.compose.callbacks

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import app.catalog.components.DismissValue
import app.catalog3.SkyObject
import device.UniDevice
import app.favorites.model.UniFavoriteItem
import app.helpers.ResourceStrings
import app.science.ui.ComposableLambdasAlt
import app.uni.models.UniTourStop
import app.ui.maps.UniMapItem
import com.fentavel.valrevik.ValreVikApplication
import kotlinx.serialization.json.JsonBuilder
import java.util.regex.Pattern
import kotlin.text.MatchResult

// Shared one-argument callback; `kind` selects which lambda body runs.
class JsonConfigFactory(private val kind: Int) : (Any?) -> Any? {
    /**
     * Any kind that is not listed, including a negative one or one above 28, falls to the else
     * branch and is treated as a SkyObject.
     */
    override fun invoke(obj: Any?): Any? = when (kind) {
        0 -> {
            // Only the cast runs here, so the branch just checks the type and returns Unit.
            obj as UniMapItem
            Unit
        }
        1 -> {
            obj as UniMapItem
            Unit
        }
        2 -> {
            val intValue = obj as Int
            ValreVikApplication.instance
            // The argument is used as a string resource id, and the looked-up text is returned.
            ResourceStrings.getString(intValue, "getString(...)")
        }
        3 -> (obj as UniFavoriteItem).id
        // Offset of (0, height) for the given size
        4 -> IntOffset(0, (obj as IntSize).height)
        5 -> IntOffset(0, (obj as IntSize).height)
        6 -> {
            (obj as SemanticsPropertyReceiver).testTagsAsResourceId = true
            Unit
        }
        7 -> {
            (obj as JsonBuilder).ignoreUnknownKeys = true
            Unit
        }
        8 -> {
            (obj as JsonBuilder).ignoreUnknownKeys = true
            Unit
        }
        9 -> {
            (obj as JsonBuilder).ignoreUnknownKeys = true
            Unit
        }
        10 -> {
            val skyObject = obj as SkyObject
            skyObject.id
        }
        11 -> {
            val tour = obj as UniTourStop
            tour.id
        }
        // Negation happens before the division, which truncates toward zero. For example, a height
        // of 400 gives -100, and 7 gives -1.
        12 -> -(obj as Int) / 4
        13 -> (obj as Int) / 4
        14 -> (obj as Int) / 4
        15 -> -(obj as Int) / 4
        16 -> {
            @Suppress("UNCHECKED_CAST")
            val animatedContentTransitionScope = obj as AnimatedContentTransitionScope<DismissValue>
            // When the target is Root, new content slides in from a quarter height above (kind 12)
            // while old content leaves a quarter below (kind 13). Otherwise the two directions are
            // reversed. Entering fades over 200 ms and exiting over 150 ms, and SizeTransform
            // clips while the size changes.
            with(animatedContentTransitionScope) {
                (if (targetState == DismissValue.Root) {
                    (fadeIn(tween(200)) + slideInVertically(tween(200)) { JsonConfigFactory(12)(it) as Int }) togetherWith
                        (fadeOut(tween(150)) + slideOutVertically(tween(150)) { JsonConfigFactory(13)(it) as Int })
                } else {
                    (fadeIn(tween(200)) + slideInVertically(tween(200)) { JsonConfigFactory(14)(it) as Int }) togetherWith
                        (fadeOut(tween(150)) + slideOutVertically(tween(150)) { JsonConfigFactory(15)(it) as Int })
                }) using SizeTransform(clip = true)
            }
        }
        17 -> {
            obj as Boolean
            Unit
        }
        18 -> {
            val jsonBuilder = obj as JsonBuilder
            jsonBuilder.ignoreUnknownKeys = true
            // encodeDefaults also writes properties that still hold their default values. Kinds 18
            // and 19 apply the same settings.
            jsonBuilder.encodeDefaults = true
            jsonBuilder.isLenient = true
            Unit
        }
        19 -> {
            val jsonBuilder = obj as JsonBuilder
            jsonBuilder.ignoreUnknownKeys = true
            jsonBuilder.encodeDefaults = true
            jsonBuilder.isLenient = true
            Unit
        }
        20 -> {
            // The text is quoted so that regex metacharacters inside it match literally.
            Pattern.quote(obj as String)
        }
        21 -> {
            Pattern.quote(obj as String)
        }
        22 -> {
            val match = obj as MatchResult
            // The pattern needs at least two groups, or indexing fails. An unmatched group yields
            // an empty string, so " a " with an empty alias gives ("a", "a").
            val key = match.groupValues[1].trim()
            val alias = match.groupValues[2].trim()
            val value = if (alias.length == 0) key else alias
            Pair(key, value)
        }
        23 -> {
            obj as Float
            ComposableLambdasAlt.composableLambda
            Unit
        }
        24 -> {
            obj as Float
            Unit
        }
        25 -> {
            obj as DrawScope
            Unit
        }
        26 -> {
            obj as DrawScope
            Unit
        }
        27 -> {
            val json2 = obj as JsonBuilder
            // Unlike kinds 18 and 19, this setup leaves encodeDefaults untouched.
            json2.ignoreUnknownKeys = true
            json2.isLenient = true
            Unit
        }
        28 -> {
            val device = obj as UniDevice
            // The raw source id is returned as text.
            device.sourceIdRaw.toString()
        }
        else -> (obj as SkyObject).id
    }
}
