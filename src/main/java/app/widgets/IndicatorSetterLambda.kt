package app.widgets

class IndicatorSetterLambda(
    public val degreesA: Float,
    public val degreesB: Float,
    public val valrevikAngle: Float?,
    public val kind: Int,
) : Function1<Any?, Any?> {
    // kind 0 configures an altitude indicator, any other value an azimuth indicator
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // p1 must match kind: kind 0 needs a TelescopeView and any other kind a
                // CompassView, otherwise the cast throws ClassCastException.
                val altitudeIndicator = p1 as TelescopeView
                altitudeIndicator.altitudeADeg = degreesA
                altitudeIndicator.altitudeBDeg = degreesB
                altitudeIndicator.setValrevikAltitude(valrevikAngle)
            }
            else -> {
                val azimutIndicator = p1 as CompassView
                // In this branch degreesA is the azimuth minimum and degreesB the maximum.
                azimutIndicator.setAzimuthMinDeg(degreesA)
                azimutIndicator.setAzimuthMaxDeg(degreesB)
                // valrevikAngle may be null and is handed to the view as is.
                azimutIndicator.setValrevikAzimuth(valrevikAngle)
            }
        }
        return Unit
    }

}
