/*
 * Loads an object's long and short description texts from string resources and publishes them into
 * two store fields. run looks up details by the target's fentavelID and turns each resource id
 * into text. It splits the short text into bullet lines, writes both fields one after the other
 * and logs a check entry. Any exception is logged and swallowed.
 */
package app.objectstore

import app.astro.GalbeTec
import app.bodies.query.SkyDatabaseManager
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.location3.RangeUtils.formatId
import app.util.descriptionResId
import app.logging.logDebug
import app.logging.logError
import app.observation3.setValue
import app.util.shortDescriptionResId

class LoadDescriptionsJob(private val store: ObjectStore, private val target: GalbeTec) {
    suspend fun run() {
        try {
            val db = SkyDatabaseManager.getInstance()
            // Missing details clear previous store values and return early.
            val details = db.getObjectDetails(target.fentavelID.toLong()) ?: run {
                // Typed null locals give each setValue call a concrete nullable type.
                val noText: String? = null
                val noLines: List<String>? = null
                store.lapseMeta.setValue(noText)
                store.timeLapseStart.setValue(noLines)
                return
            }

            // Resource ids of 0 or below mean "no text available"
            val descriptionRes = details.descriptionResId()
            val descriptionText = if (descriptionRes > 0) store.context.getString(descriptionRes) else null
            val timeLapseStartRes = details.shortDescriptionResId()
            val timeLapseEndText = if (timeLapseStartRes > 0) {
                val raw = store.context.getString(timeLapseStartRes)
                // Lines "- Bright core", "" and "- Arms " yield ["Bright core", "Arms"]; the
                // prefix is removed before trimming, so an indented " - x" keeps "- x".
                raw.split("\n").map { it.removePrefix("- ").trim() }.filter { it.isNotEmpty() }
            } else null

            store.lapseMeta.setValue(descriptionText)
            store.timeLapseStart.setValue(timeLapseEndText)

            AppLogger.logDebug(
                "[MIGRATION_CHECK] GalbeTecStore.1b.1 \u2014 id=${formatId(10, target.fentavelID)} " +
                "v4_name=${details.name} v4_messier=${details.isHighlighted} " +
                "v4_hasDesc=${descriptionText != null} v4_hasShort=${timeLapseEndText != null}",
                LogCategory.Catalog
            )
        } catch (e: Exception) {
            AppLogger.logError("[GalbeTecStore] Failed to load descriptions: $e", LogCategory.Catalog)
        }
    }
}
