/*
 * Runs the whole check in one try block, so an exception from the controller, the report build or
 * the clipboard ends in a failure toast with the exception message and is not rethrown to the
 * caller. The verdict text is built once and reused for the clipboard, the log and the toast.
 */
package app.actions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.firmwareupdate.EnvisionUpdateController
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionUpdateCheckReport
import mivelor.AppContext

/**
 * Builds the [EnvisionUpdateCheckReport] for the current binocular and copies the verdict and every
 * contributing field to the clipboard and the log; a toast shows the verdict.
 */
suspend fun copyUpdateReport(context: Context) {
    try {
        val updateController = AppContext.get<EnvisionUpdateController>()
        val device = updateController.selectFirmwareItem()
        // With no selected device the fallback noBinocular report is used, so a verdict is still
        // produced.
        val report = device?.let { updateController.buildReport(it) } ?: EnvisionUpdateCheckReport.noBinocular
        // Branch order matters: inconclusive wins first, then no update needed, so mandatory only
        // splits reports that need an update; for example updateNeeded true with mandatory false
        // gives Postponable.
        val (verdict, detail) = when {
            report.isInconclusive -> "Inconclusive ⚠️" to "INCONCLUSIVE — no session, the unit answered nothing to examine (no flags set)"
            !report.updateNeeded -> "No update needed" to "NO UPDATE NEEDED"
            report.mandatory -> "Mandatory 🔒" to "MANDATORY — blocks the handshake until installed (no defer)"
            else -> "Postponable ⏭️" to "POSTPONABLE — user can defer (non-mandatory prompt)"
        }
        // Missing versions print as a dash, and the Override line is added only when
        // mandatoryOverrideReason is non-null; trimIndent strips the shared leading spaces.
        val text = """
                                $verdict
                                $detail

                                Reason: ${report.reason}
                                Config: enabled=${report.configEnabled}, mandatory=${report.mandatory}
                                Release (OTA): ${report.bucketVersion ?: "—"} (stm32 ${report.bucketSTM32Version ?: "—"})
                                Unit: stm32 ${report.inventory?.cm7Version ?: "—"} · nrf ${report.inventory?.nrfVersion ?: "—"} · bootloader ${report.inventory?.bootloaderVersion ?: "—"}${report.mandatoryOverrideReason?.let { "\nOverride: $it" } ?: ""}
                            """.trimIndent()
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText("Is Update Mandatory?", text))
        AppLogger.instance.logInfo("[DebugMenu] Is update mandatory?\n$text", LogCategory.AppEnvisionUpdate)
        Toast.makeText(context, "$verdict — $detail\n(full report in clipboard + logcat)", Toast.LENGTH_LONG).show()
    } catch (e: Exception) {
        Toast.makeText(context, "Envision FW check failed: ${e.message}", Toast.LENGTH_LONG).show()
    }
}
