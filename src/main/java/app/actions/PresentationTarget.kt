package app.actions

import presentation.PresentationStyle

/** A screen that [AppPresentationCoordinator.present] shows over the home screen. */
abstract class PresentationTarget

/** One presented target, in the order it was presented. */
data class Presentation(val target: PresentationTarget, val style: PresentationStyle, val deepLink: DeepLink?)
