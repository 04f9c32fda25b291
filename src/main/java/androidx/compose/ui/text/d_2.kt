/*
 * Packs many small two-argument bodies into one Function2 object, choosing the body by the integer
 * fixed at construction. Values 0 through 17 cast the first argument to SaverScope and the second
 * to a text, geometry or input type, then return whatever the matching helper returns. Value 18
 * only checks its argument types. Value 19 and above treat the arguments as a Composer and an Int
 * of change flags, emit one icon, text or box, and return Unit. Each argument is cast with as, so
 * pairing a selector with the wrong argument types throws ClassCastException at the call. Because
 * a is a val, one instance always runs the same branch.
 */
package androidx.compose.ui.text

import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBackKt
import androidx.compose.material.icons.filled.CloseKt
import androidx.compose.material.icons.filled.DeleteKt
import androidx.compose.material.icons.filled.PanToolKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextMotion
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

import dimens.Dimens
import app.modifiers.ModifierExtensions
import app.debug2.ColorPalette
import app.theme.AppColors

/**
 * Two-argument function whose body is selected by [a]: savers for text types
 * and small composable content lambdas.
 */
class d_2(
    @JvmField val a: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * Each call dispatches once on a, with no fall-through between branches; the final else
     * catches every value not listed, including negatives and anything above 28, so invoke never
     * fails for an unknown selector.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Every branch from 18 on returns this local, so callers that read the result of those
        // selectors always get Unit.
        val unit = Unit
        return when (a) {
            // Selectors 0 to 17 follow one pattern: the scope comes first, the value second, and
            // the helper's return value is passed straight back. For example, a = 2 with a
            // TextUnit goes to SaversKt.b, and its result becomes the result of invoke.
            0 -> SaversKt.E(p1 as SaverScope, p2 as TextRange)
            1 -> SaversKt.k(p1 as SaverScope, p2 as Shadow)
            2 -> SaversKt.b(p1 as SaverScope, p2 as TextUnit)
            3 -> SaversKt.j(p1 as SaverScope, p2 as Offset)
            4 -> SaversKt.O(p1 as SaverScope, p2 as LocaleList)
            5 -> SaversKt.a(p1 as SaverScope, p2 as Locale)
            6 -> SaversKt.w(p1 as SaverScope, p2 as LineHeightStyle)
            // The star projection lets this branch accept a range of any item type.
            7 -> SaversKt.u(p1 as SaverScope, p2 as AnnotatedString.Range<*>)
            8 -> SaversKt.P(p1 as SaverScope, p2 as LinkAnnotation.Clickable)
            9 -> SaversKt.D(p1 as SaverScope, p2 as VerbatimTtsAnnotation)
            10 -> SaversKt.e(p1 as SaverScope, p2 as UrlAnnotation)
            11 -> SaversKt.n(p1 as SaverScope, p2 as ParagraphStyle)
            12 -> SaversKt.G(p1 as SaverScope, p2 as SpanStyle)
            13 -> SaversKt.L(p1 as SaverScope, p2 as TextLinkStyles)
            // Selectors 14 to 16 call helpers from Savers_androidKt rather than SaversKt, for
            // platform paragraph style, line break and text motion.
            14 -> Savers_androidKt.d(p1 as SaverScope, p2 as PlatformParagraphStyle)
            15 -> Savers_androidKt.b(p1 as SaverScope, p2 as LineBreak)
            16 -> Savers_androidKt.f(p1 as SaverScope, p2 as TextMotion)
            // Selector 17 calls a member reached through the TextFieldValue class itself rather
            // than a Savers file.
            17 -> TextFieldValue.a(p1 as SaverScope, p2 as TextFieldValue)
            18 -> {
                // These casts act as checks: a non-Boolean first argument or a non-Float second
                // argument throws before anything else runs.
                p1 as Boolean
                p2 as Float
                // value is read but not used
                Dimens.defaultValue
                // The result is Unit whatever the two arguments held.
                unit
            }
            19 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                // The low two bits of the flags decide whether work can be skipped. With intValue
                // = 2, (2 and 3) is 2, so the first argument is false and the lowest bit is 0,
                // letting the composer skip. With intValue = 3, the first argument is true and the
                // icon is emitted. Every later branch repeats this test.
                if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    // Tracing calls come in pairs: start runs only while a trace is in progress,
                    // and the matching end below is guarded by the same check. Keep the two
                    // together if the body changes.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(910668248, intValue, -1, "com.example.viewer.v5.uniModules.uniOnboarding.components.ComposableSingletons\$UniOnboardingPermissionSheetKt.lambda\$910668248.<anonymous> (UniOnboardingPermissionSheet.kt:218)")
                    }
                    // Draws the default-set PanTool icon in white at 24dp, with "Permissions" as
                    // its accessibility description.
                    val panTool: ImageVector = PanToolKt.getPanTool(Icons.INSTANCE.getDefault())
                    val white: Long = Color.Companion.getWhite_0d7_KjU()
                    // The composer is handed on so the Icon is emitted inside this branch's group.
                    IconKt.Icon_ww6aTOc(panTool, "Permissions", SizeKt.size_3ABfNKs(Modifier, Dp.constructor_impl(24f)), white, composer, 3504, 0)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    // When the composer reports nothing to redo, skipToGroupEnd leaves the content
                    // from the last composition in place instead of emitting it again.
                    composer.skipToGroupEnd()
                }
                unit
            }
            20 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1354061176, intValue, -1, "com.example.viewer.v5.uniModules.uniOnboarding.components.ComposableSingletons\$UniOnboardingPermissionSheetKt.lambda\$-1354061176.<anonymous> (UniOnboardingPermissionSheet.kt:366)")
                    }
                    val panTool: ImageVector = PanToolKt.getPanTool(Icons.INSTANCE.getDefault())
                    val white: Long = Color.Companion.getWhite_0d7_KjU()
                    // Same icon, tint and size as selector 19, but the description is null, so
                    // accessibility services get no label for this copy.
                    IconKt.Icon_ww6aTOc(panTool, null, SizeKt.size_3ABfNKs(Modifier, Dp.constructor_impl(24f)), white, composer, 3504, 0)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            21 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                // Same skip test with the AND operands swapped; the result is identical.
                if (composer.shouldExecute((intValue and 3) != 2, 1 and intValue)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-2073249421, intValue, -1, "com.example.viewer.v5.uniModules.ralbeNia.ui.screens.ComposableSingletons\$RalbeNiaPoiMapScreenKt.lambda\$-2073249421.<anonymous> (RalbeNiaPoiMapScreen.kt:292)")
                    }
                    // The modifier is built inside out: padding first (8dp top, 4dp bottom, no
                    // horizontal padding), then a 36dp width and a 5dp height. The padding
                    // therefore sits outside the sized area, giving a 36 by 5 area inside a total
                    // height of 5 + 8 + 4 = 17dp.
                    val modifier: Modifier = SizeKt.height_3ABfNKs(
                        SizeKt.width_3ABfNKs(
                            PaddingKt.`padding_qDBjuR0$default`(Modifier, 0.0f, Dp.constructor_impl(8f), 0.0f, Dp.constructor_impl(4f), 5, null),
                            Dp.constructor_impl(36f)
                        ),
                        Dp.constructor_impl(5f)
                    )
                    // The Box has no content, so what shows is whatever
                    // ModifierExtensions.roundedBackground adds. It receives 2.5f, cancelIconColor
                    // copied with its alpha set to 0.5f, and the sized modifier.
                    BoxKt.Box(
                        ModifierExtensions.roundedBackground(
                            2.5f,
                            Color.`copy_wmQWz5c$default`(AppColors.cancelIconColor, 0.5f, 0.0f, 0.0f, 0.0f, 14, null),
                            modifier
                        ),
                        composer,
                        0
                    )
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            22 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1904166063, intValue, -1, "com.example.viewer.v5.uniModules.uniUI.components.debug.ComposableSingletons\$UniDebugArticlesListViewKt.lambda\$-1904166063.<anonymous> (UniDebugArticlesListView.kt:120)")
                    }
                    // No modifier is passed, so this icon gets no explicit size, unlike the 24dp
                    // and 20dp icons in other branches; the tint is plain white.
                    IconKt.Icon_ww6aTOc(ArrowBackKt.getArrowBack(Icons.AutoMirrored.Filled.INSTANCE), "Back", null, Color.Companion.getWhite_0d7_KjU(), composer, 3120, 4)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            23 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(695635140, intValue, -1, "com.example.viewer.v5.uniModules.uniUI.components.debug.ComposableSingletons\$UniDebugCoordinateParserViewKt.lambda\$695635140.<anonymous> (UniDebugCoordinateParserView.kt:152)")
                    }
                    // Same icon, label and tint as selector 22; only the trace key and location
                    // differ.
                    IconKt.Icon_ww6aTOc(ArrowBackKt.getArrowBack(Icons.AutoMirrored.Filled.INSTANCE), "Back", null, Color.Companion.getWhite_0d7_KjU(), composer, 3120, 4)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            24 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-74022732, intValue, -1, "com.example.viewer.v5.uniModules.uniUI.components.debug.ComposableSingletons\$UniDebugDevicesViewKt.lambda\$-74022732.<anonymous> (UniDebugDevicesView.kt:296)")
                    }
                    // Same back icon, but tinted with ColorPalette.textOnDark instead of white.
                    IconKt.Icon_ww6aTOc(ArrowBackKt.getArrowBack(Icons.AutoMirrored.Filled.INSTANCE), "Back", null, ColorPalette.textOnDark, composer, 3120, 4)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            25 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-141905710, intValue, -1, "com.example.viewer.v5.uniModules.uniUI.components.debug.ComposableSingletons\$UniDebugIxraNixListViewKt.lambda\$-141905710.<anonymous> (UniDebugIxraNixListView.kt:195)")
                    }
                    // Same back icon, tinted with AppColors.backIconColor.
                    IconKt.Icon_ww6aTOc(ArrowBackKt.getArrowBack(Icons.AutoMirrored.Filled.INSTANCE), "Back", null, AppColors.backIconColor, composer, 3120, 4)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            26 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1464431108, intValue, -1, "com.example.viewer.v5.uniModules.uniUI.components.debug.ComposableSingletons\$UniDebugIxraNixListViewKt.lambda\$1464431108.<anonymous> (UniDebugIxraNixListView.kt:264)")
                    }
                    // Only the message string is set; every other Text argument is given as null,
                    // 0L, 0 or false.
                    TextKt.Text_Nvy7gAk("Delete every downloaded firmware?", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            27 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1534967544, intValue, -1, "com.example.viewer.v5.uniModules.uniUI.components.debug.ComposableSingletons\$UniDebugIxraNixListViewKt.lambda\$-1534967544.<anonymous> (UniDebugIxraNixListView.kt:441)")
                    }
                    // Draws a Close icon at 20dp, tinted cancelIconColor and described as
                    // "Cancel"; selector 28 draws the same thing.
                    val close: ImageVector = CloseKt.getClose(Icons.INSTANCE.getDefault())
                    val tint: Long = AppColors.cancelIconColor
                    IconKt.Icon_ww6aTOc(close, "Cancel", SizeKt.size_3ABfNKs(Modifier, Dp.constructor_impl(20f)), tint, composer, 3504, 0)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            28 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1795573336, intValue, -1, "com.example.viewer.v5.uniModules.uniUI.components.debug.ComposableSingletons\$UniDebugIxraNixListViewKt.lambda\$-1795573336.<anonymous> (UniDebugIxraNixListView.kt:505)")
                    }
                    // Same as selector 27; the separate trace key marks a different place in the
                    // same screen.
                    val close: ImageVector = CloseKt.getClose(Icons.INSTANCE.getDefault())
                    val tint: Long = AppColors.cancelIconColor
                    IconKt.Icon_ww6aTOc(close, "Cancel", SizeKt.size_3ABfNKs(Modifier, Dp.constructor_impl(20f)), tint, composer, 3504, 0)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            else -> {
                // Reached for 29 and for any other value not matched above, so a mistaken selector
                // draws this delete icon instead of failing.
                val composer = p1 as Composer
                val intValue = p2 as Int
                if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-2022475414, intValue, -1, "com.example.viewer.v5.uniModules.uniUI.components.debug.ComposableSingletons\$UniDebugIxraNixListViewKt.lambda\$-2022475414.<anonymous> (UniDebugIxraNixListView.kt:560)")
                    }
                    // Draws a Delete icon at 20dp, tinted deleteIconColor and described as "Clear
                    // all".
                    val delete: ImageVector = DeleteKt.getDelete(Icons.INSTANCE.getDefault())
                    val tint: Long = AppColors.deleteIconColor
                    IconKt.Icon_ww6aTOc(delete, "Clear all", SizeKt.size_3ABfNKs(Modifier, Dp.constructor_impl(20f)), tint, composer, 3504, 0)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
        }
    }
}
