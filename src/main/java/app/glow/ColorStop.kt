package app.glow

/**
 * One stop of the animated glow gradient: a packed Compose colour (Color.value as a Long) and the
 * stop's alpha, which the glow loop draws at random each cycle.
 */
data class ColorStop(val color: Long, val alpha: Float)

/** Orders glow stops by their alpha, so the gradient runs from the faintest stop to the strongest. */
class StopComparator(private val mode: Int) : Comparator<ColorStop> {
    override fun compare(a: ColorStop, b: ColorStop): Int = a.alpha.compareTo(b.alpha)
}
