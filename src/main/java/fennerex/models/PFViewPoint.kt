/*
 * Serializable view point pairing a coordinate with an optional name; toString returns describe().
 */
package fennerex.models

import app.data.geo.LocationCoordinate
import kotlinx.serialization.Serializable

@Serializable
public data class PFViewPoint(
  public val coordinate: LocationCoordinate,
  public val viewPointName: String?,
) {
  public fun describe(): String {
    // A null name is printed as Unnamed.
    val viewPointNameStr = viewPointName ?: "Unnamed"
    return "name: $viewPointNameStr, Coord: (${coordinate.latitude}, ${coordinate.longitude})"
  }

  override fun toString(): String = describe()

  public companion object {
  }
}
