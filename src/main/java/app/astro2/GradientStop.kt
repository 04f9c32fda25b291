/*
 * Pairs a float position with a color string for one gradient stop.
 */
package app.astro2

data class GradientStop(val position: Float, val colorHex: String)
