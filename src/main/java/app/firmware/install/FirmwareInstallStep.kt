package app.firmware.install

/** Where the firmware install sheet of EvUtils.UniFirmwareInstallGate is: waiting for the user, or installing. */
enum class FirmwareInstallStep {
    Idle,
    Installing,
}
