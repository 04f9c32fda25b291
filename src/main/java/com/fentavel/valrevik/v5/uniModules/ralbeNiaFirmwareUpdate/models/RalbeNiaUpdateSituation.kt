package com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models

/**
 * Every observable device situation, named. ``when`` over this enum is exhaustive
 * with no `else`, so adding a situation breaks the build at every handling site
 * until it is deliberately wired.
 */
enum class RalbeNiaUpdateSituation {
    /** Nominal state. */
    Nominal,

    /** Waiting for FirmwareIsNormal. */
    WaitingForFirmwareIsNormal,

    /** The bootloader migration must run before anything else. */
    MigrationNeededFirst,

    /** Unplug the ValreVik from USB, plug it back in, then reinstall. */
    PowerCycleUsbUnpluggedThenReinstall,

    /** Device unreachable — do not act. */
    UnreachableDoNotAct;

    /** A short stable id for logs / route preview. */
    val id: String
        get() = when (this) {
            // These ids appear in route labels and logs, so keep them stable when renaming cases.
            // With no else branch, a new case will not compile until it gets an id.
            Nominal -> "nominal"
            WaitingForFirmwareIsNormal -> "waitingForFirmwareIsNormal"
            MigrationNeededFirst -> "migrationNeededFirst"
            PowerCycleUsbUnpluggedThenReinstall -> "powerCycleUsbUnpluggedThenReinstall"
            UnreachableDoNotAct -> "unreachableDoNotAct"
        }
}
