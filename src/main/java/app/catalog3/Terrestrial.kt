/*
 * Wraps a point of interest as the SkyObject variant serialized under the Terrestrial serial name.
 */
package app.catalog3

import poi.UniPOI as PointOfInterest
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.fentavel.uniModulesAndroid.uniCatalogCore.models.CatalogItem.Terrestrial")
data class Terrestrial(
    val poi: PointOfInterest
) : SkyObject()
