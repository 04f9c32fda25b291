/*
 * Turns an id callback into a tap handler: kind 0 routes object taps, any other kind routes POI
 * taps, each wrapping onResult in a SequencedAction.
 */
package app.ui.composables

import app.tour.WhatsNewNavigator
import app.tour.TourSession2

internal class ObjectIdHandler(
  private val onResult: () -> Unit,
  private val player: TourSession2?,
  private val kind: Int,
) : (String) -> Unit {
  override fun invoke(it: String) {
    when (kind) {
      0 -> WhatsNewNavigator.onObjectTapped(it, SequencedAction(onResult, player, 1))
      else -> WhatsNewNavigator.onPoiTapped(it, SequencedAction(onResult, player, 0))
    }
  }
}
