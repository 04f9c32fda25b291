/*
 * A single function object picks one of many small, unrelated callbacks by the integer fixed at
 * construction, so one class can serve many call sites. Each call casts its argument to the type
 * the chosen branch expects and returns that branch's result, or Unit when the branch only has
 * side effects. The branches wrap send exceptions into transfer error types, format bytes as hex,
 * negate or halve integers, build Compose transition specs, adjust graphics layers, draw a blurred
 * shadow, and refresh the catalog after movement. Any kind outside 0 to 28 falls to the last
 * branch, which returns the argument as a Long.
 */
package ralbeNia.dispatch

import reflect.Member2

import app.startup.AppServices

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.togetherWith
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

import app.filelog.AppLogger
import app.filelog.LogCategory

import app.logging.MapHelpers

import app.home.SwitchLambda

import app.result.SessionSpec


import text.Strings

import com.fentavel.valrevik.v5.uniModules.ralbeNia.errors.RalbeNiaTerrestrialTransferError

import java.io.File

import kotlinx.serialization.SerializersCacheKt
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptorsKt

/**
 * The kind never changes, so an instance runs the same branch on every call, and an argument of
 * the wrong type makes the cast throw ClassCastException.
 */
class DispatchFunction(@JvmField val kind: Int) : Function1<Any?, Any?> {
    override operator fun invoke(p1: Any?): Any? = when (kind) {
        0 -> SerializersCacheKt.a(p1 as Member2)
        1 -> SerializersCacheKt.c(p1 as Member2)
        // Plain negation, so 12 gives -12, while Int.MIN_VALUE overflows and stays Int.MIN_VALUE.
        2 -> -(p1 as Int)
        3 -> SerialDescriptorsKt.b(p1 as ClassSerialDescriptorBuilder)
        4 -> SerialDescriptorsKt.a(p1 as ClassSerialDescriptorBuilder)
        5 -> {
            val e = p1 as Exception
            // The original exception is kept as the cause, next to a message that prefixes its
            // text with the failed step.
            RalbeNiaTerrestrialTransferError.LocationSendFailed(
                Strings.concat2("Location send failed: ", e.message), e
            )
        }
        6 -> {
            val e = p1 as Exception
            RalbeNiaTerrestrialTransferError.FlushSendFailed(
                Strings.concat2("Flush send failed: ", e.message), e
            )
        }
        7 -> {
            val e = p1 as Exception
            RalbeNiaTerrestrialTransferError.TimestampSendFailed(
                Strings.concat2("Timestamp send failed: ", e.message), e
            )
        }
        // Java's formatter treats a negative byte as unsigned, so 10 gives "0A" and -1 gives "FF".
        8 -> "%02X".format(p1 as Byte)
        9 -> "%02X".format(p1 as Byte)
        10 -> {
            // Only the exception is passed here, with no prefixed message text.
            val cause = p1 as Exception
            RalbeNiaTerrestrialTransferError.CalibrationCommandSendFailed(cause)
        }
        11 -> {
            val cause = p1 as Exception
            RalbeNiaTerrestrialTransferError.PoiSendFailed(cause)
        }
        12 -> {
            val cause = p1 as Exception
            RalbeNiaTerrestrialTransferError.CalibrationCommandSendFailed(cause)
        }
        13 -> {
            val state = p1 as FocusState
            Unit
        }
        14 -> {
            val g = p1 as GraphicsLayerScope
            // With clipping off, drawn content may extend past the layer's bounds.
            g.clip = false
            Unit
        }
        15 -> {
            // The new content fades in while the old fades out, and both run for 500 ms at once.
            val scope = p1 as AnimatedContentTransitionScope<*>
            ((fadeIn(androidx.compose.animation.core.tween(500)) togetherWith fadeOut(
                androidx.compose.animation.core.tween(500)
            )))
        }
        16 -> {
            // The entering offset comes from SwitchLambda(14) applied to the full height; the exit
            // lambda negates the full height, so old content slides upward out of view as it
            // fades.
            val scope = p1 as AnimatedContentTransitionScope<*>
            ((slideInVertically(
                { SwitchLambda(14).invoke(it) as Int }
            ).plus(fadeIn()) togetherWith slideOutVertically({ -it }).plus(
                fadeOut()
            )))
        }
        17 -> -(p1 as Int)
        18 -> {
            val f = p1 as File
            f.getName()
        }
        19 -> {
            val dist = p1 as Double
            // The distance is printed with no decimals, so 152.7 appears as "153".
            MapHelpers.logInfo(
                AppLogger.instance,
                Strings.concat3("[LocationMonitoring] Significant movement: ", "%.0f".format(dist), "m - refreshing catalog"),
                LogCategory.LocationStore
            )
            // The refresh runs only when the service reports ready; otherwise the call only writes
            // the log line.
            if (AppServices.wikipediaService.ready) {
                AppServices.wikipediaService.refresh(true)
            }
            Unit
        }
        20 -> {
            val it = p1 as SessionSpec
            it.name
        }
        21 -> {
            val scope = p1 as AnimatedContentTransitionScope<*>
            // Both sides combine a 300 ms fade with a scale from or to 0.95, and
            // SizeTransform(false) turns off clipping while the container's size animates.
            with(scope) {
                ((fadeIn(
                    androidx.compose.animation.core.tween(300)
                ).plus(
                    androidx.compose.animation.scaleIn(
                        androidx.compose.animation.core.tween(300),
                        0.95f
                    )
                )) togetherWith fadeOut(
                    androidx.compose.animation.core.tween(300)
                ).plus(
                    androidx.compose.animation.scaleOut(
                        androidx.compose.animation.core.tween(300),
                        0.95f
                    )
                )) using androidx.compose.animation.SizeTransform(false)
            }
        }
        22 -> {
            val g = p1 as GraphicsLayerScope
            g.clip = false
            Unit
        }
        23 -> {
            val g = p1 as GraphicsLayerScope
            // A horizontal scale of -1 mirrors the layer left to right.
            g.scaleX = -1.0f
            Unit
        }
        24 -> {
            val g = p1 as GraphicsLayerScope
            g.clip = false
            Unit
        }
        25 -> {
            val g = p1 as GraphicsLayerScope
            g.clip = false
            Unit
        }
        26 -> {
            val drawScope = p1 as DrawScope
            // The native canvas is needed because BlurMaskFilter is a platform Paint feature.
            val canvas = drawScope.drawContext.canvas.nativeCanvas
            val paint = android.graphics.Paint()
            paint.setAntiAlias(true)
            paint.setStyle(android.graphics.Paint.Style.FILL)
            // The fill is black at 25% alpha, softened by a 6 dp normal blur.
            paint.setColor(Color.Black.copy(0.25f).toArgb())
            paint.setMaskFilter(
                android.graphics.BlurMaskFilter(
                    with(drawScope) { 6.dp.toPx() },
                    android.graphics.BlurMaskFilter.Blur.NORMAL
                )
            )
            // With a 100 px wide box and a 10 px offset, the circle's center is at x = 60, its
            // radius is 50, and its y is half the height plus 10.
            val offsetPx = with(drawScope) { 4.dp.toPx() }
            // Shadow circle shifted down and right by the offset
            canvas.drawCircle(
                drawScope.size.width / 2f + offsetPx,
                drawScope.size.height / 2f + offsetPx,
                drawScope.size.width / 2f,
                paint
            )
            Unit
        }
        // Integer division truncates toward zero, so 7 gives 3 and -7 gives -3.
        27 -> (p1 as Int) / 2
        28 -> (p1 as Int) / 2
        else -> p1 as Long
    }
}
