package app.events2

import app.maps.util.ActivityBusyChecker

/**
 * The device events that UniEventManager.handleEvent maps to a device job. Sealed, so its `when`
 * covers every event.
 */
sealed class UniEvent : ActivityBusyChecker()

object EnhancedVisionStartedEvent : UniEvent()
object EnhancedVisionStoppedEvent : UniEvent()
object OrientationStartedEvent : UniEvent()
object OrientationFailedEvent : UniEvent()
object GotoStartedEvent : UniEvent()
object GotoFinishedEvent : UniEvent()
object GotoWarningEvent : UniEvent()
object GotoCancelledEvent : UniEvent()
object AlignmentEvent : UniEvent()
object WarningClearedEvent : UniEvent()
object FirmwareUpdateRequiredEvent : UniEvent()
object NoopEvent : UniEvent()

/** The firmware-update event under the name DebugOverlayManager sends it by. */
typealias ShowFirmwareUpdate = FirmwareUpdateRequiredEvent

/** A goto that ended without being validated (reported, or inferred from the tracking bit): the goto warning. */
typealias GotoFailedEvent = GotoWarningEvent
typealias GotoInterruptedEvent = GotoWarningEvent

/** A failed alignment, which AskForAlignmentCollector reports: the orientation failure. */
typealias AlignmentFailed = OrientationFailedEvent

/** The alignment (orientation) start that ObservationUpdateHandler reports: the orientation-in-progress event. */
typealias AlignmentStartedEvent = OrientationStartedEvent
