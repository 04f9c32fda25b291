package com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models

/**
 * The ordered route — steps + current situation + plain-language rationale.
 */
data class RalbeNiaUpdateRoute(val steps: List<RalbeNiaUpdateStep>,
                                  val situation: RalbeNiaUpdateSituation,
                                  val rationale: String) {

    /** True if the route includes the bootloader migration. */
    val includesMigration: Boolean
        get() = steps.contains(RalbeNiaUpdateStep.BootloaderMigration)

    /** One-line human summary of the route. */
    val label: String
        get() {
            // An empty route reads as "nothing"; otherwise the step ids are joined with arrows.
            val chain = if (steps.isEmpty())
                "nothing" else steps.joinToString(" → ") { it.id }
            // With both steps, Nominal and rationale "ok", this gives "bootloaderMigration →
            // streaming [nominal] — ok".
            return "$chain [${situation.id}] — $rationale"
        }

    /** True if there is any work to perform. */
    val isActionable: Boolean
        get() = steps.isNotEmpty()
}
