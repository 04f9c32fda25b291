package app.actions

/** A catalog action waiting for the home screen: see [AppPresentationCoordinator.onCatalogAction]. */
sealed class QuaratorEvent
