/*
 * Holds one map point, its grouping key and an optional icon and name.
 */
package app.ui.maps

import com.google.android.gms.maps.model.LatLng

data class UniMapItem(
    val id: String,
    val coordinate: LatLng,
    val clusterKey: String,
    val iconRes: Int?,
    val name: String?
)
