package app.ui.composables

import app.tour.TourSession2
import app.uni.models.HomeSheetKind

private suspend fun resumeTourWhenReady(
  player: TourSession2,
  sheet: HomeSheetKind,
) {
  // Preload the articles unless that is already done or in progress.
  if (!player.preloadDone.value && !player.isPreloading.value) player.preloadArticles()
  player.showQueuedFor(sheet)
}
