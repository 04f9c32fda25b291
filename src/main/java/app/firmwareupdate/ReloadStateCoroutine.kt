/*
 * Calls startUpdate on the controller, leaving its screen and awaiting state untouched.
 */
package app.firmwareupdate

private suspend fun ReloadStateCoroutine(viewModel: EnvisionUpdateController) {
    viewModel.startUpdate()
}
