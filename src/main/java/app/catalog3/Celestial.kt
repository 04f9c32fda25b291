/*
 * Wraps a celestial object as the SkyObject variant serialized under the Celestial serial name.
 */
package app.catalog3

import app.astro.GalbeTec as CelestialObject
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.fentavel.uniModulesAndroid.uniCatalogCore.models.CatalogItem.Celestial")
data class Celestial(
    val obj: CelestialObject
) : SkyObject()
