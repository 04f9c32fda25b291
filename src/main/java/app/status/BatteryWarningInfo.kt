/*
 * Carries one warning's display text, its AlertSeverity style and the BootloaderMigrationStep it
 * came from.
 */
package app.status

import ui.components.AlertSeverity

data class BatteryWarningInfo(
    val message: String,
    val style: AlertSeverity,
    val level: BootloaderMigrationStep
)
