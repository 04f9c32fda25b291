/*
 * Draws the action chip body: it animates the theme's content color for the text, runs a modifier
 * through a 24dp rounded shape, AppLogger.decorate, sizing, a 1dp vertical-gradient border and a
 * clickable handler, and then hosts the label and content inside a transparent Surface. Theme
 * reads, the remembered click handler and the nested content lambda all go through the passed
 * composer. ChipRecomposeWrapper calls actionChip again with the same arguments when the chip's
 * scope recomposes.
 */
package app.widgets

import androidx.compose.animation.SingleValueAnimationKt
import androidx.compose.foundation.BorderKt
import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.interaction.InteractionSourceKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.RippleKt
import androidx.compose.material3.SurfaceKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import app.filelog.AppLogger
import app.modifiers.ModifierExtensions
import app.ui.scaffold.EvUtils
import app.ui.theme.AppColors
import app.ui.theme.ResourceBitmaps
import app.ui.theme.UniTheme

/** Body of the action chip: a rounded surface with a gradient border that reacts to clicks. */
class ActionChipContent(
    val modifier: Modifier.Companion,
    val onClick: () -> Unit,
    val label: String,
    val content: ComposableLambda,
    val enabled: Boolean
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // Skip test on the change bits: changed = 2 gives 2 and 0xb = 2, so if the composer is
        // also skipping, the whole body is bypassed; changed = 3 gives 3 and the body runs.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Trace markers wrap the body only while a trace is being recorded, and the end call
            // at the bottom has the same guard, so each start has a matching end.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    1337903957,
                    changed,
                    -1,
                    "com.fentavel.unidesign.widgets.UniChip.Companion.ActionChip.<anonymous> (UniChip.kt:152)"
                )
            }
            // This is an animated state rather than a plain color: its target is the theme's
            // contentColor, and the state is handed to ActionChipContentLambda so that changes to
            // the text color animate inside the Surface.
            val textColor = SingleValueAnimationKt.animateColorAsState_euL9pac(
                composer.consume<AppColors>(UniTheme.localColorScheme).contentColor(),
                null,
                "UniChipsTextColor",
                null,
                composer,
                384,
                10
            )
            // The same 24dp corner radius is built again for AppLogger.decorate and for the
            // border, so all three shapes share one outline.
            val shape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(24.0f))
            val clipped = ResourceBitmaps.clipTo(modifier, shape)
            val decorated = AppLogger.decorate(clipped, 0.8f, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(24.0f)))
            val sized = ModifierExtensions.applySize(decorated, 24.0f)
            // Two-entry stop list for the vertical gradient, with offset 0.0 at the top and 1.0 at
            // the bottom; each color is read from the theme inside its own replace group before it
            // is boxed.
            val colorStops = arrayOfNulls<Pair<Float, Color>>(2)
            composer.startReplaceGroup(-636766844)
            val startColor = composer.consume<AppColors>(UniTheme.localColorScheme).contentColor()
            composer.endReplaceGroup()
            colorStops[0] = Pair(0.0f, Color.box_impl(startColor))
            composer.startReplaceGroup(-636766703)
            val endColor = composer.consume<AppColors>(UniTheme.localColorScheme).contentColor()
            composer.endReplaceGroup()
            colorStops[1] = Pair(1.0f, Color.box_impl(endColor))
            @Suppress("UNCHECKED_CAST")
            val bordered = BorderKt.border_ziNgDLE(sized, Dp.constructor_impl(1.0f), Brush.Companion.`verticalGradient_8A_3gB4$default_2`(Brush.Companion, colorStops as Array<Pair<Float, Color>>, 0.0f, 0.0f, 0, 14, null), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(24.0f)))
            val interactionSource = InteractionSourceKt.MutableInteractionSource()
            val indication = RippleKt.`ripple_H2RKhps$default`(
                false,
                0.0f,
                EvUtils.rippleStyle(composer).getColor_0d7_KjU(),
                3,
                null
            )
            // The click wrapper is remembered: a new DelegatingFunction0 is built only when the
            // slot still holds Composer.Empty or when onClick has changed, so recompositions with
            // the same onClick reuse one instance in the clickable modifier.
            composer.startReplaceGroup(-636766288)
            val onClick = this.onClick
            val onClickChanged = composer.changed(onClick)
            var rememberedValue = composer.rememberedValue()
            if (onClickChanged || rememberedValue === Composer.Empty) {
                rememberedValue = DelegatingFunction0(onClick, 0)
                composer.updateRememberedValue(rememberedValue)
            }
            @Suppress("UNCHECKED_CAST")
            val clickHandler = rememberedValue as () -> Unit
            composer.endReplaceGroup()
            // The clickable comes after the border, uses the ripple and interaction source built
            // above, and respects enabled.
            val clickableModifier = ClickableKt.`clickable_O2vRcR0$default`(
                bordered, interactionSource,
                indication, enabled, null,
                null, clickHandler, 24, null
            )
            // The Surface color is transparent, so what shows is drawn by the modifier chain; its
            // body is a remembered lambda that carries the label, the content and the animated
            // text color.
            SurfaceKt.Surface_T9BRK9s(
                clickableModifier,
                null,
                Color.Companion.getTransparent_0d7_KjU(),
                0L,
                0.0f,
                0.0f,
                null,
                ComposableLambdaKt.rememberComposableLambda(
                    -1600519590, true,
                    ActionChipContentLambda(label, content, textColor),
                    composer, 54
                ),
                composer,
                12583296,
                122
            )
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        }
    }
}
