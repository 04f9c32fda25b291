/*
 * Maps an integer case index to one of many unrelated single-argument bodies, so one class serves
 * as many distinct functions. The index is fixed at construction, so every call on an instance
 * runs the same branch. Each branch casts the argument to the type it expects, and any other
 * argument throws. Branches cover kotlinx-datetime format and serializer helpers, a star-type
 * test, first-letter capitalisation, an exponential scale conversion, Compose drawing and layer
 * settings, and integer division.
 */
package app.lambdas

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.Dp
import app.astro.ObjectType
import app.astro.StaticObjectData
import app2.CardId
import app.catalog.CatalogHelper
import app.device.Device
import app.theme.AppColors
import kotlinx.datetime.format.DateTimeFormatBuilder
import kotlinx.datetime.format.UtcOffsetFormatKt
import kotlinx.datetime.format.YearMonthFormatKt
import kotlinx.datetime.internal.format.parser.ParseError
import kotlinx.datetime.internal.format.parser.ParserKt
import kotlinx.datetime.serializers.DayBasedDateTimeUnitSerializer
import kotlinx.datetime.serializers.MonthBasedDateTimeUnitSerializer
import kotlinx.datetime.serializers.TimeBasedDateTimeUnitSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import java.util.Locale
import kotlin.math.roundToLong

// Runs the function body selected by caseIndex.
// Case 26 (the StatusBadge shadow) is ui.components.BadgeShadowDrawer.
class FunctionDispatcher1(private val caseIndex: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            // Cases 0 to 12 hand the builder to kotlinx-datetime format functions and return
            // whatever those functions return.
            0 -> return UtcOffsetFormatKt.e(p1 as DateTimeFormatBuilder.WithUtcOffset)
            1 -> return UtcOffsetFormatKt.d(p1 as DateTimeFormatBuilder.WithUtcOffset)
            2 -> return UtcOffsetFormatKt.c(p1 as DateTimeFormatBuilder.WithUtcOffset)
            3 -> return UtcOffsetFormatKt.g(p1 as DateTimeFormatBuilder.WithUtcOffset)
            4 -> return UtcOffsetFormatKt.i(p1 as DateTimeFormatBuilder.WithUtcOffset)
            5 -> return UtcOffsetFormatKt.m(p1 as DateTimeFormatBuilder.WithUtcOffset)
            6 -> return UtcOffsetFormatKt.o(p1 as DateTimeFormatBuilder.WithUtcOffset)
            7 -> return UtcOffsetFormatKt.a(p1 as DateTimeFormatBuilder.WithUtcOffset)
            8 -> return UtcOffsetFormatKt.b(p1 as DateTimeFormatBuilder.WithUtcOffset)
            9 -> return UtcOffsetFormatKt.l(p1 as DateTimeFormatBuilder.WithUtcOffset)
            10 -> return UtcOffsetFormatKt.j(p1 as DateTimeFormatBuilder.WithUtcOffset)
            11 -> return UtcOffsetFormatKt.h(p1 as DateTimeFormatBuilder.WithUtcOffset)
            12 -> return YearMonthFormatKt.a(p1 as DateTimeFormatBuilder.WithYearMonth)
            13 -> {
                // Returns true only for NAMED_STAR; every other object type gives false.
                return (p1 as StaticObjectData).objectType == ObjectType.NAMED_STAR
            }
            14 -> {
                var str = p1 as String
                // An empty string is returned unchanged, which also keeps str[0] from throwing.
                if (str.isNotEmpty()) {
                    str = StringBuilder().apply {
                        val ch = str[0]
                        // Only a lowercase first character is converted, through
                        // CatalogHelper.titlecase with Locale.ROOT. For "abc" the result is the
                        // converted 'a' followed by "bc", while "Abc" comes back as is.
                        val s = if (Character.isLowerCase(ch)) {
                            val locale = Locale.ROOT
                            CatalogHelper.titlecase(ch, locale)
                        } else {
                            ch.toString()
                        }
                        append(s)
                        val substring = str.substring(1)
                        append(substring)
                    }.toString()
                }
                return str
            }
            15 -> {
                // Cases 15 and 17 to 19 forward their argument to kotlinx-datetime internals and
                // return the result.
                return ParserKt.a(p1 as ParseError)
            }
            16 -> {
                return Device.copy(
                    p1 as Device,
                    null,
                    null,
                    null,
                    false,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    false,
                    false,
                    false,
                    null,
                    null,
                    null,
                    null,
                    true,
                    false,
                    null,
                    Int.MAX_VALUE,
                    7
                )
            }
            17 -> {
                return DayBasedDateTimeUnitSerializer.a(p1 as ClassSerialDescriptorBuilder)
            }
            18 -> {
                return MonthBasedDateTimeUnitSerializer.b(p1 as ClassSerialDescriptorBuilder)
            }
            19 -> {
                return TimeBasedDateTimeUnitSerializer.a(p1 as ClassSerialDescriptorBuilder)
            }
            20 -> {
                val card = p1 as CardId
                return "?"
            }
            21 -> {
                val s = p1 as String
                return "?"
            }
            22 -> {
                // The result doubles for each 5.873826 added to the input, and an input of 0 gives
                // 0.03. For an input of 99.855 (17 doublings), d = 30 * 131072 / 1000 = 3932.16.
                val d = 30.0 * Math.pow(2.0, (p1 as Double) / 5.873826) / 1000.0
                // Above 2000 the value is rounded to a whole number, so 3932.16 becomes 3932.0;
                // smaller values keep their fraction.
                return if (d > 2000.0) {
                    d.roundToLong().toDouble()
                } else d
            }
            23 -> {
                val drawWithContent = p1 as ContentDrawScope
                // The content must be drawn first because BlendMode.SrcIn keeps the gradient only
                // where pixels already exist. This replaces the content's colours with a gradient
                // from white at the top to 60% gray at the bottom.
                drawWithContent.drawContent()
                drawWithContent.drawRect(
                    brush = Brush.verticalGradient(
                        listOf(
                            Color.White,
                            androidx.compose.ui.graphics.Color.Gray.copy(alpha = 0.6f)
                        )
                    ),
                    blendMode = BlendMode.SrcIn
                )
                return Unit
            }
            24 -> {
                val scope = p1 as DrawScope
                val colors = listOf(AppColors.gradientStart, AppColors.gradientEnd)
                // The gradient centre sits at 30% of the width and height, and the radius is half
                // the shorter side. For example, a 200 x 100 area gives centre (60, 30) and radius
                // 50.
                val x = scope.size.width * 0.3f
                val y = scope.size.height * 0.3f
                scope.drawRect(
                    brush = Brush.radialGradient(
                        colors = colors,
                        center = Offset(x, y),
                        radius = scope.size.minDimension * 0.5f
                    )
                )
                return Unit
            }
            25 -> {
                val layerScope = p1 as GraphicsLayerScope
                // Offscreen renders the layer into its own buffer before compositing. Blend modes
                // drawn inside the layer then act on the layer's content alone, not on what lies
                // behind it.
                layerScope.compositingStrategy = CompositingStrategy.Offscreen
                return Unit
            }
            27 -> {
                // Integer division truncates toward zero, so 10 gives 3 and -10 gives -3; cases 27
                // and 28 behave identically.
                return (p1 as Int) / 3
            }
            28 -> {
                return (p1 as Int) / 3
            }
            else -> {
                // Every index without its own branch ends here and returns Unit; the argument must
                // be a SemanticsPropertyReceiver.
                val semantics = p1 as SemanticsPropertyReceiver
                return Unit
            }
        }
    }
}
