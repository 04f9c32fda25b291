package app.catalog4

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The sky environment that CatalogFilterState saves (only the default that the code names). */
@Serializable
@SerialName("com.fentavel.uniModulesAndroid.uniCatalogCore.protocols.EnvironmentFilter")
enum class EnvironmentFilter {
    CITY,
}
