package app.firmwaregate

/**
 * What a firmware gate asks of the user before a device job (EvUtils.getFirmwareGateAction):
 * update the device's firmware first, or learn that its firmware can't run the job.
 */
enum class FirmwareGateAction {
    Update,
    Unsupported,
}
