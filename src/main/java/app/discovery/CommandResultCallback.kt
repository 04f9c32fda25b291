/*
 * Acknowledgement sink for a pushed command, with behaviour chosen by variant. Variant 0 does
 * nothing on start, always forwards responses to TelescopeCommands.logEvUpdate, and reports FW-006
 * on refusal. Any other variant logs the acceptance, drops responses while the session monitor is
 * suppressed and, on refusal, marks the link as not alive before reporting FW-007. Both refusal
 * paths send the same failure bundle to analytics under ev_update.
 */
package app.discovery

import android.os.Bundle
import app.util2.AppUtils

/**
 * Sink qui traite l'acquittement d'une commande push :
 * - commande acceptée par le firmware
 * - statut de réponse transmis aux commandes
 * - commande refusée (nack) par le firmware
 * [variant] choisit le code d'échec rapporté (0 : FW-006, sinon FW-007).
 */
class CommandResultCallback(
    val app: AppController,
    val session: TelescopeCommands,
    val variant: Int,
) : FrameSink {

    override fun onStart() {
        when (variant) {
            0 -> {}
            else -> AppUtils.logVerbose("[app] commande acceptée par le télescope")
        }
    }

    override fun onMessage(status: CaptureResult, error: String?) {
        when (variant) {
            0 -> TelescopeCommands.logEvUpdate(session, status, error)
            else -> {
                AppUtils.logInfo("[app] onResponseStatus=$status error=${error ?: "-"} (analytics uniquement, aucun verdict produit ici)")
                // While suppressed, the response is only logged above and is not forwarded, so
                // logEvUpdate never sees it.
                if (AppController.getInstance().sessionMonitor.isSuppressed()) {
                    return
                }
                TelescopeCommands.logEvUpdate(session, status, error)
            }
        }

    }

    override fun onStop() {
        when (variant) {
            0 -> {
                val bundle = android.os.Bundle().apply {
                    putBoolean("success", false)
                    putString("e", "command refused")
                    putString("nevsv", app.firmwareVersion)
                }
                AnalyticsTracker.getInstance().addDeviceInfo(bundle, "ev_update")
                AppController.getInstance().stateManager.reportPushResult("FW-006(command_refused)", false)
            }
            else -> {
                AppUtils.logVerbose("[app] VERDICT échec — origine: commande refusée (NACK) → FW-007(command_refused)")
                // Only this variant clears link liveness; variant 0 leaves sessionMonitor
                // untouched on refusal.
                AppController.getInstance().sessionMonitor.setLinkAlive(false)
                val bundle = android.os.Bundle().apply {
                    putBoolean("success", false)
                    putString("e", "command refused")
                    putString("nevsv", app.firmwareVersion)
                }
                AnalyticsTracker.getInstance().addDeviceInfo(bundle, "ev_update")
                AppController.getInstance().stateManager.reportPushResult("FW-007(command_refused)", false)
            }
        }
    }

}
