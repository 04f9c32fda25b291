package app.ui.composables

import app.catalog.CatalogStore
import app.devices.DevicesStateStore
import device.DeviceType
import app.envision.control.EnvisionControlStore
import app.tour.TourPlaylist
import app.tour.UniTourLaunchCheck
import app.tour.ChoiceOutcome
import app.tour2.GuidedTourSession
import app.tour2.TourPhase
import app.ui.compose2.ObserverDevice
import app.uni.models.UniTourStop
import app.uni.models.UniWhatsNewArticle
import app.filelog.AppLogger
import app.filelog.LogCategory
import androidx.compose.runtime.MutableState

suspend fun startTourPlayer(
  session: UniWhatsNewArticle,
  mode: ObserverDevice,
  viewModel: GuidedTourSession,
  tourRepo: CatalogStore,
  navigator: DevicesStateStore,
  statsRepo: EnvisionControlStore,
  stateHolder: MutableState<UniTourLaunchCheck?>,
) {
  val stops = TourPlaylist.collectStops(session)
  val tourObjects = TourPlaylist.buildChapters(TourPlaylist.resolveStops(stops, session), session)
  // Without any chapters there is nothing to play, so only a warning is logged.
  if (tourObjects.isEmpty()) {
    AppLogger.logWarning("[TourPlayer] No catalog object in ${session.document.id}, tour not started", LogCategory.AppWhatsNew)
    return
  }
  // Launch check: when some stops are not observable, the check is shown
  // instead of starting the tour.
  val checker = UniTourLaunchCheck.checker
  when (mode) {
    ObserverDevice.Binocular -> {
      // When going below the horizon is allowed, the check is skipped and the tour starts with a
      // null outcome.
      if (viewModel.gotoBelowHorizonFlow.value) {
        startTourIfIdle(viewModel, navigator, statsRepo, session, tourObjects, null)
        return
      }
      val check = checker.checkTourLaunch(tourObjects, tourRepo, ObserverDevice.Binocular)
      // Equal sizes mean every stop is observable.
      if (check.observableStops.size == check.stops.size) {
        // Every stop is observable: start right away.
        startTourIfIdle(viewModel, navigator, statsRepo, session, tourObjects, ChoiceOutcome.AllObservable)
      } else {
        // Only some stops are observable, so the check is shown and the user decides.
        stateHolder.value = check
      }
    }
    ObserverDevice.Telescope -> {
      // Telescope tours leave out deep-sky items; nothing starts if every item is deep-sky.
      val candidates = tourObjects.filter { !it.item.isDeepsky }
      if (candidates.isEmpty()) return
      val check = checker.checkTourLaunch(candidates, tourRepo, ObserverDevice.Telescope)
      if (check.observableStops.size == check.stops.size) {
        startTelescopeTour(viewModel, navigator, session, candidates, ChoiceOutcome.AllObservable)
      } else {
        stateHolder.value = check
      }
    }
  }
}

/**
 * Starts the binocular tour of [session] over [stops] unless a tour already runs; [outcome] tells
 * how the launch check let it through (null when it was skipped).
 */
fun startTourIfIdle(
  viewModel: GuidedTourSession,
  navigator: DevicesStateStore,
  statsRepo: EnvisionControlStore,
  session: UniWhatsNewArticle,
  stops: List<UniTourStop>,
  outcome: ChoiceOutcome?,
) {
  if (viewModel.phase.value != TourPhase.Idle) return
  AppLogger.logInfo("[TourPlayer] Binocular tour of ${session.document.id}: ${stops.size} stops ($outcome)", LogCategory.AppWhatsNew)
  // The tour goes to the binoculars that are connected.
  val binoculars = navigator.connectedDevices.value.filter { it.type == DeviceType.ENVISION }.map { it.id }
  viewModel.startTour(session, stops, ObserverDevice.Binocular, binoculars)
}

/** Starts the telescope tour of [session] over [stops] unless a tour already runs. */
fun startTelescopeTour(
  viewModel: GuidedTourSession,
  navigator: DevicesStateStore,
  session: UniWhatsNewArticle,
  stops: List<UniTourStop>,
  outcome: ChoiceOutcome?,
) {
  if (viewModel.phase.value != TourPhase.Idle) return
  AppLogger.logInfo("[TourPlayer] Telescope tour of ${session.document.id}: ${stops.size} stops ($outcome)", LogCategory.AppWhatsNew)
  viewModel.startTour(session, stops, ObserverDevice.Telescope)
}

/** Closes the launch check of [session]'s tour without starting it. */
fun dismissLaunchCheckWithoutStart(session: UniWhatsNewArticle, state: MutableState<UniTourLaunchCheck?>) {
  if (state.value == null) return
  state.value = null
  AppLogger.logInfo("[TourLaunchCheck] ${session.document.id}: tour not started", LogCategory.AppWhatsNew)
}
