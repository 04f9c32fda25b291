package app.geo

/** The ground point that the terrain SDK locks onto: where it lies, its elevation and distance. */
class TargetLock {
    var elevation: Float = 0f
    var distance: Float = 0f
    var coordinate: LatLng2 = LatLng2(0.0, 0.0)
}
