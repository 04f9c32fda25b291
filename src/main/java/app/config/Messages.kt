package app.config

import app.defaults.DefaultFeatureFlags

/** Process-wide values shared by the terrain module: the feature flags in force (null until installed). */
object Messages {
    var featureFlags: DefaultFeatureFlags? = null
}
