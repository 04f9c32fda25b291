package app.modifiers

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Modifier helpers: a fill in a rounded shape of the given corner radius, in dp. */
object ModifierExtensions {
    @JvmStatic
    fun roundedBackground(radius: Dp, color: Color, modifier: Modifier): Modifier =
        modifier.background(color, RoundedCornerShape(radius))

    @JvmStatic
    fun roundedBackground(radius: Float, color: Color, modifier: Modifier): Modifier = roundedBackground(radius.dp, color, modifier)

    @JvmStatic
    fun roundedBackground(radius: Int, color: Color, modifier: Modifier): Modifier = roundedBackground(radius.dp, color, modifier)

    /** The same, for callers that pass the modifier before the colour. */
    @JvmStatic
    fun roundedBackground(radius: Float, modifier: Modifier, color: Color): Modifier = roundedBackground(radius.dp, color, modifier)

    @JvmStatic
    fun roundedBackground(radius: Int, modifier: Modifier, color: Color): Modifier = roundedBackground(radius.dp, color, modifier)

    /** A border of [width] and [color] in a rounded shape of [radius] dp. */
    @JvmStatic
    fun roundedBorder(radius: Float, modifier: Modifier, width: Dp, color: Color): Modifier =
        modifier.border(width, color, RoundedCornerShape(radius.dp))

    /** A hairline (1 dp) border of colour [border] in a rounded shape of [radius]. */
    @JvmStatic
    fun roundedBorder(radius: Dp, border: Color, modifier: Modifier): Modifier =
        modifier.border(1.dp, border, RoundedCornerShape(radius))

    @JvmStatic
    fun roundedClip(modifier: Modifier, radius: Float): Modifier = modifier.clip(RoundedCornerShape(radius.dp))

    @JvmStatic
    fun roundedClip(modifier: Modifier, radius: Dp): Modifier = modifier.clip(RoundedCornerShape(radius))

    /** A fill in a rounded shape, for callers that name the radius and colour first. */
    @JvmStatic
    fun decorate(radius: Float, color: Color, modifier: Modifier): Modifier = roundedBackground(radius.dp, color, modifier)

    @JvmStatic
    fun applySize(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)

    /** String [id] read as stringResource reads it, inside a replace group of [key]. */
    @OptIn(InternalComposeApi::class)
    @JvmStatic
    fun groupedStringResource(composer: Composer, key: Int, id: Int, current: Composer, changed: Int): String {
        composer.startReplaceGroup(key)
        val text = current.consume(LocalContext).resources.getString(id)
        composer.endReplaceGroup()
        return text
    }
}

/** The drag indicator's pill: a fill of [outlineColor] in a rounded shape of [radius] dp. */
fun Modifier.fillAccentIndicator2(radius: Int, outlineColor: Color): Modifier =
    ModifierExtensions.roundedBackground(radius, outlineColor, this)
