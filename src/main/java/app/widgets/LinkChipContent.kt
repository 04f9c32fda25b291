/*
 * Draws the link chip body. It reads the background and content colors from the theme and builds a
 * modifier chain: a 1dp border, a 16dp rounded clip, a rounded background, 14dp by 6dp padding and
 * a click handler. It then emits a layout node whose row children are the label text and a 16dp
 * square icon, both tinted with the content color. The node is created on first insertion and
 * reused afterwards, and an Updater writes its measure policy, composition locals, key hash and
 * modifier.
 */
package app.widgets

import androidx.collection.a_2
import androidx.compose.foundation.BorderKt
import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.AspectRatioKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.foundation.text.contextmenu.internal.k_2
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.PainterResources_androidKt
import androidx.compose.ui.unit.Dp
import app.modifiers.ModifierExtensions
import app.ui.theme.AppColors
import app.ui.theme.AppTypography
import app.ui.theme.ResourceBitmaps
import app.ui.theme.UniTheme

/** Body of the link chip: a bordered, clickable row with the label text followed by an icon. */
class LinkChipContent(
    val modifier: Modifier,
    val onClick: () -> Unit,
    val text: String,
    val enabled: Boolean
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // Same skip test as the action chip: with changed = 2 and a skipping composer, nothing
        // below runs.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    -12573366,
                    changed,
                    -1,
                    "com.fentavel.unidesign.widgets.UniChip.Companion.LinkChip.<anonymous> (UniChip.kt:212)"
                )
            }
            // The background and text colors come from the theme's color scheme, and each is read
            // inside its own replace group.
            composer.startReplaceGroup(2081436553)
            val backgroundColor = composer.consume<AppColors>(UniTheme.localColorScheme).backgroundColor()
            composer.endReplaceGroup()
            composer.startReplaceGroup(2081436751)
            val textColor = composer.consume<AppColors>(UniTheme.localColorScheme).contentColor()
            composer.endReplaceGroup()
            val contentColor = composer.consume<AppColors>(UniTheme.localColorScheme).contentColor()
            val borderColor = Color.`copy_wmQWz5c$default`(contentColor, 0.0f, 0.0f, 0.0f, 0.0f, 14, null)
            // The border and the clip share a 16dp corner radius, and roundedBackground also
            // receives 16, so the outline, clip and fill line up.
            val borderShape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(16.0f))
            val bordered = BorderKt.border_xT4_qwU(modifier, Dp.constructor_impl(1.0f), borderColor, borderShape)
            val clipShape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(16.0f))
            val clipped = ResourceBitmaps.clipTo(bordered, clipShape)
            val withBackground = ModifierExtensions.roundedBackground(16.0f, backgroundColor, clipped)
            // The padding is 14dp horizontally and 6dp vertically. It comes after the background,
            // so the fill covers the padded area, and before clickable, so the click region is the
            // area inside that padding.
            val padded = PaddingKt.padding_VpY3zN4(
                withBackground,
                Dp.constructor_impl(14.0f),
                Dp.constructor_impl(6.0f)
            )
            // No interaction source or indication is passed here, so clickable uses its defaults;
            // when enabled is false, taps do nothing.
            val clickableModifier = ClickableKt.`clickable_XHw0xAI$default`(
                padded,
                enabled,
                null,
                null,
                onClick,
                6,
                null
            )
            val arrangement = Arrangement
            val centerVertically = Alignment.CenterVertically
            val measurePolicy = k_2.g(8, arrangement, centerVertically, composer, 54)
            val compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val compositionLocalMap = composer.currentCompositionLocalMap
            // The modifier chain is materialized against this composer, so composed modifiers are
            // resolved before the chain is set on the node.
            val materializedModifier = ComposedModifierKt.materializeModifier(composer, clickableModifier)
            val nodeCompanion = ComposeUiNode.Companion
            val constructor = nodeCompanion.Constructor
            if (composer.applier == null) {
                ComposablesKt.invalidApplier()
            }
            // A node is created only while inserting; later passes reuse the existing node and
            // only update it.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val updater = Updater.constructor_impl(composer)
            val setKeyHash = a_2.s(nodeCompanion, updater, measurePolicy, updater, compositionLocalMap)
            // The composite key hash is written only on insertion or when the stored value differs
            // from the current one.
            if (updater.inserting || updater.rememberedValue() != compositeKeyHash) {
                a_2.w(setKeyHash, compositeKeyHash, updater, compositeKeyHash)
            }
            Updater.set_impl_2(updater, materializedModifier, nodeCompanion.SetModifier)
            val rowScope = RowScopeInstance
            // Row children: the label text, in textColor with AppTypography.labelStyle, followed
            // by the icon.
            TextKt.Text__4IGK_g(
                text,
                null,
                textColor,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                AppTypography.labelStyle,
                composer,
                0,
                1572864,
                65530
            )
            composer.startReplaceGroup(2081437919)
            // The icon is 16dp wide, and an aspect ratio of 1.0 makes it 16dp tall, so it is a
            // 16x16dp square.
            val iconModifier = AspectRatioKt.`aspectRatio$default`(
                SizeKt.width_3ABfNKs(Modifier, Dp.constructor_impl(16.0f)),
                1.0f,
                false,
                2,
                null
            )
            // The icon has an empty content description and uses the same textColor tint as the
            // label.
            IconKt.Icon_ww6aTOc_3(
                PainterResources_androidKt.painterResource(2131231103, composer, 0),
                "",
                iconModifier,
                textColor,
                composer,
                440,
                0
            )
            if (a_2.y(composer)) {
                ComposerKt.traceEventEnd()
            }
        }
    }
}
