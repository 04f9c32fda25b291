package app.firmwareupdate

/** Collects the controller's screen state flow; the collection never completes. */
suspend fun observeScreenState(
    controller: EnvisionUpdateController,
) {
    // Each emitted state goes to an UpdateStateCollector bound to the same controller.
    controller.screenState.collect(UpdateStateCollector(controller))
}
