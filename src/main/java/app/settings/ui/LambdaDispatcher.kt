/*
 * Implements one Function1 whose body is chosen by kind, covering navigation transitions, list and
 * grid keys and spans, JSON configuration, preference toggles, hex formatting and date-time format
 * building. invoke casts its argument to the type that its kind expects, so passing the wrong type
 * throws ClassCastException. Any kind above 28 or below 0 falls through to the final branch.
 */
package app.settings.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextLayoutResult
import androidx.navigation.NavBackStackEntry
import app.debug.DebugOverlayManager
import app.gallery3.GalleryPhoto
import app.media.PictureFileInfo
import app.actions.PostDismissResync
import com.fentavel.valrevik.ValreVikApplication
import device.UniDevice
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.datetime.format.DateTimeFormatBuilder
import kotlinx.datetime.format.a
import kotlinx.datetime.format.b
import kotlinx.datetime.format.c
import kotlinx.datetime.format.d
import kotlinx.serialization.json.JsonBuilder
import mivelor.AppContext

// Each kind selects one of several small single-argument lambda bodies.
class LambdaDispatcher(val kind: Int) : Function1<Any?, Any?> {

    constructor(manager: DebugOverlayManager, kind: Int) : this(kind)

    override fun invoke(p1: Any?): Any? {
        when (this.kind) {
            0 -> {
                // Slides in from the right over 300 ms when the starting back-stack entry has a
                // route; otherwise returns null.
                val scope = p1 as AnimatedContentTransitionScope<*>
                if ((scope.initialState as NavBackStackEntry).destination.route != null) {
                    return scope.slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Right, tween(300))
                } else {
                    return null
                }
            }
            1 -> {
                // Only checks the argument type and ignores the layout result.
                p1 as TextLayoutResult
                return Unit
            }
            2 -> {
                // Uses the first element's id as the key; an empty list throws
                // NoSuchElementException.
                val list = p1 as List<*>
                return (list.first() as PictureFileInfo).id
            }
            3 -> {
                val element = p1 as kotlin.coroutines.CoroutineContext.Element
                return CoroutineDispatcher.Key.a(element)
            }
            4 -> {
                val element = p1 as kotlin.coroutines.CoroutineContext.Element
                return ExecutorCoroutineDispatcher.Key.a(element)
            }
            5 -> {
                // Formats an entry as key=value, e.g. key "mode" with value 2 gives "mode=2"; a
                // null key or value prints as null.
                val entry = p1 as Map.Entry<*, *>
                return "${entry.key}=${entry.value}"
            }
            6 -> {
                // Lets decoding skip JSON fields that have no matching property instead of
                // failing.
                val builder = p1 as JsonBuilder
                builder.ignoreUnknownKeys = true
                return Unit
            }
            7 -> {
                val modifier = p1 as Modifier
                return modifier.animateContentSize()
            }
            8 -> {
                // Reads slot 5 only when more than five slots exist and it is non-null. Otherwise
                // a non-null slot 4 returns the whole match unchanged, and a null slot 4 replaces
                // the first character with an ampersand, so "xab" becomes "&ab"; an empty match
                // would throw.
                val match = p1 as Ib.g_2
                val result = match as Ib.j_2
                val groups = result.c
                if (groups.size > 5 && groups.a(5) != null) {
                    return groups.a(5)!!.a.get(0).toString()
                } else {
                    return if (groups.a(4) != null) {
                        result.a.group()
                    } else {
                        "&".plus(result.a.group().substring(1))
                    }
                }
            }
            9 -> {
                // %02x pads to two digits and prints negative bytes as unsigned, so 10 gives "0a"
                // and -1 gives "ff".
                val b = p1 as Byte
                return java.lang.String.format("%02x", b)
            }
            10 -> {
                val device = p1 as UniDevice
                return device.name
            }
            11 -> {
                // Spans the whole remaining width of the current line, so the item takes a full
                // row; kinds 13 to 15 repeat this body.
                val scope = p1 as LazyGridItemSpanScope
                return GridItemSpan(scope.maxCurrentLineSpan)
            }
            12 -> {
                val photo = p1 as GalleryPhoto
                return photo.id
            }
            13 -> {
                val scope = p1 as LazyGridItemSpanScope
                return GridItemSpan(scope.maxCurrentLineSpan)
            }
            14 -> {
                val scope = p1 as LazyGridItemSpanScope
                return GridItemSpan(scope.maxCurrentLineSpan)
            }
            15 -> {
                val scope = p1 as LazyGridItemSpanScope
                return GridItemSpan(scope.maxCurrentLineSpan)
            }
            16 -> {
                // Writes the toggle's new value into the shared preferences state; kind 17 does
                // the same for the second flag.
                val enabled = p1 as Boolean
                val app = ValreVikApplication.instance
                AppContext.current().preferences().primaryChecked.value = enabled
                return Unit
            }
            17 -> {
                val enabled = p1 as Boolean
                val app = ValreVikApplication.instance
                AppContext.current().preferences().secondaryChecked.value = enabled
                return Unit
            }
            18 -> {
                p1 as DisposableEffectScope
                return PostDismissResync(0)
            }
            19 -> {
                val builder = p1 as JsonBuilder
                builder.ignoreUnknownKeys = true
                // Also writes properties that still hold their default values, unlike kinds 6 and
                // 20.
                builder.encodeDefaults = true
                return Unit
            }
            20 -> {
                val builder = p1 as JsonBuilder
                builder.ignoreUnknownKeys = true
                return Unit
            }
            21 -> {
                // Kinds 21 to 28 and the fallback pass the builder to a helper picked by kind and
                // return what it gives; the builder type must match each branch's cast.
                val withDate = p1 as DateTimeFormatBuilder.WithDate
                return c(withDate)
            }
            22 -> {
                val withDate = p1 as DateTimeFormatBuilder.WithDate
                return b(withDate)
            }
            23 -> {
                val withDateTime = p1 as DateTimeFormatBuilder.WithDateTime
                return c(withDateTime)
            }
            24 -> {
                val withDateTime = p1 as DateTimeFormatBuilder.WithDateTime
                return a(withDateTime)
            }
            25 -> {
                val withDateTime = p1 as DateTimeFormatBuilder.WithDateTime
                return d(withDateTime)
            }
            26 -> {
                val withTime = p1 as DateTimeFormatBuilder.WithTime
                return c(withTime)
            }
            27 -> {
                val withTime = p1 as DateTimeFormatBuilder.WithTime
                return d(withTime)
            }
            28 -> {
                val withTime = p1 as DateTimeFormatBuilder.WithTime
                return a(withTime)
            }
            else -> {
                // Reached by every kind not matched above, so an unexpected kind ends up casting
                // to WithTime.
                val withTime = p1 as DateTimeFormatBuilder.WithTime
                return b(withTime)
            }
        }
    }
}
