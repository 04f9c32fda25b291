/*
 * Bundles an article with its tour stops, a TourSession2 playlist, a device id and a peripheral
 * UUID; toString prints it under the UniCarriedTour label.
 */
package app.uni.models

import app.device.DeviceId
import app.tour.TourSession2
import java.util.UUID

public data class CarriedTour(
    val article: UniWhatsNewArticle,
    val stops: List<TourStop>,
    val playlist: TourSession2,
    val deviceID: DeviceId,
    val peripheralID: UUID,
) {
    override fun toString(): String =
        "UniCarriedTour(article=$article, stops=$stops, playlist=$playlist, deviceID=$deviceID, peripheralID=$peripheralID)"
}
