/*
 * Implements a Compose lambda with three untyped arguments and renders one of two contents, chosen
 * by the constructor that built it. The first constructor (sectionIndex, label, onClick) sets kind
 * 0 and renders a UniHubMoreCard inside a lazy list item. The second (onClick, label,
 * sectionIndex) sets kind 1 and renders a transparent extended floating action button with a
 * gradient border. Both constructors store the same three values, so only the parameter order
 * tells them apart. In kind 1, sectionIndex is used as the drawable resource id for the icon.
 */
package app.ui.hub

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.hub.components.UniHubMoreCard
import app.logging.MapHelpers
import app.ui.scaffold.EvUtils
import app.ui.theme.GradientBrushes
import app.ui.theme.UniTheme

/**
 * Composable content for a hub collection item (kind 0) and for the
 * observation button of the navigation toolbar (kind 1).
 */
internal class HubSlotContent : Function3<Any?, Any?, Any?, Any?> {
    private val kind: Int
    private val label: String
    private val sectionIndex: Int
    private val onClick: () -> Unit

    constructor(sectionIndex: Int, label: String, onClick: () -> Unit) {
        this.kind = 0
        this.sectionIndex = sectionIndex
        this.label = label
        this.onClick = onClick
    }

    constructor(onClick: () -> Unit, label: String, sectionIndex: Int) {
        this.kind = 1
        this.onClick = onClick
        this.label = label
        this.sectionIndex = sectionIndex
    }

    /**
     * arg1 is the receiver scope, arg2 the Composer and arg3 the changed bitmask; the casts throw
     * ClassCastException if the caller passes other types.
     */
    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?): Any? {
        when (kind) {
            0 -> {
                val scope: LazyItemScope = arg1 as LazyItemScope
                val composer: Composer = arg2 as Composer
                val changed: Int = arg3 as Int
                // The body runs when changed and 0x11 is not 16: changed = 16 passes false and
                // lets the composer skip, while 0, 1 or 17 pass true.
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    val label: String = this.label
                    val onClick: () -> Unit = this.onClick
                    UniHubMoreCard(sectionIndex, label, onClick, null, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // The changed mask in arg3 is never read here, so this branch does no skip check
                // and always emits its content.
                val animatedVisibilityScope: AnimatedVisibilityScope = arg1 as AnimatedVisibilityScope
                val composer: Composer = arg2 as Composer
                val label: String = this.label
                val onClick: () -> Unit = this.onClick
                val sectionIndex: Int = this.sectionIndex
                val cornerRadius = 48.dp
                val modifier: Modifier = Modifier.height(58.dp)
                // Clips to the 48dp rounded shape with 0.7 alpha before adding the border, so the
                // border follows the same corner radius.
                val buttonModifier: Modifier = MapHelpers.clipWithShapeAlpha(modifier, 0.7f, RoundedCornerShape(cornerRadius))
                    .border(1.dp, GradientBrushes.defaultGradient(UniTheme.currentColorScheme(composer)), RoundedCornerShape(cornerRadius))
                val taggedModifier: Modifier = EvUtils.setTestTag(buttonModifier, "gen_navigation_observation_button")
                val contentColor = UniTheme.currentColorScheme(composer).contentColor()
                val shape = RoundedCornerShape(cornerRadius)
                ExtendedFloatingActionButton(
                    text = { Text(text = label) },
                    icon = { Icon(painter = painterResource(id = sectionIndex), contentDescription = null) },
                    onClick = onClick,
                    modifier = taggedModifier,
                    shape = shape,
                    containerColor = Color.Transparent,
                    contentColor = contentColor,
                )
                return Unit
            }
        }
    }
}
