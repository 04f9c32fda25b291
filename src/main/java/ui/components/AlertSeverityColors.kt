package ui.components

import androidx.compose.ui.graphics.Color

/*
 * The colours that BackgroundRingDrawer paints a StatusBadge or GlowingIcon with, one set for each
 * AlertSeverity (a badge without a severity is grey): the glow, the ring's top-to-bottom gradient
 * and the highlight arc on the ring.
 */

/** The glow around the badge. */
fun AlertSeverity?.glowColor(): Color = when (this) {
    AlertSeverity.Warning -> Color(0xFFFFB020)
    AlertSeverity.Normal -> Color(0xFF3D8BFF)
    AlertSeverity.Error -> Color(0xFFFF4D4D)
    AlertSeverity.Update -> Color(0xFFA66BFF)
    AlertSeverity.Valid -> Color(0xFF43D929)
    null -> Color(0xFF9E9E9E)
}

/** The ring's gradient stops, from the lighter top to the darker bottom. */
fun AlertSeverity?.ringColorStops(): List<Pair<Float, Color>> {
    val base = glowColor()
    return listOf(0f to highlightColor(), 0.5f to base, 1f to base.copy(alpha = 0.4f))
}

/** The highlight arc on the ring: the glow colour lightened halfway to white. */
fun AlertSeverity?.highlightColor(): Color {
    val base = glowColor()
    return Color(
        red = (base.red + 1f) / 2f,
        green = (base.green + 1f) / 2f,
        blue = (base.blue + 1f) / 2f,
        alpha = 1f,
    )
}
