package app.obsalin

import app.location3.LocationStore

/**
 * The legacy ObsaLin bridge that has LocationStore refresh the device location (GpsRefreshTask).
 * ServiceProvider resolves it as index 8 (ObsaLinSource) and runStartup names it in its log.
 */
class GpsRefreshBridge(val locationStore: LocationStore)

typealias ObsaLinSource = GpsRefreshBridge
