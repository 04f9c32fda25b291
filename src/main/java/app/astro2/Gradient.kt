/*
 * Holds a list of color stops, kept in the order given, for one gradient.
 */
package app.astro2

data class Gradient(val stops: List<GradientStop>)
