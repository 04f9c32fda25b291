/*
 * Combines the session's unread and reopen flags with a StatusMessage source, and passes only
 * changed combinations to a TourSessionCollector.
 */
package app.tour2

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

class TourStateObserver(private val manager: GuidedTourSession) {

  suspend fun observe() {
    combine(manager.stopUnread, manager.reopenPending, StatusMessage(3, null))
      .distinctUntilChanged().collect(TourSessionCollector(manager, 1))
  }
}
