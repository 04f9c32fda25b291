/*
 * Looks up one sky object by id and passes its name and description lines to an
 * ObservationViewModel. load queries the database and sets the target name, then getOptionalPOI
 * builds the lines and shows them from getObjectInfoScope on the main thread.
 */
package app.observation

import app.bodies.query.CelestialBody
import app.bodies.query.SkyDatabaseManager
import app.util.shortDescriptionResId
import app.discovery.EVMode
import com.fentavel.unicore.core.ObsaLin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import mivelor.AppContext

internal class ObjectInfoLoader(
    private val getObjectInfoScope: CoroutineScope,
    private val id: Long,
    private val obsaLin: ObsaLin,
    private val target: ObservationViewModel
) {

    internal suspend fun load() {
        // Throws CancellationException if the scope is already cancelled, so no query runs for a
        // dropped request.
        getObjectInfoScope.ensureActive()

        val db: SkyDatabaseManager = SkyDatabaseManager.getInstance()
        val body = db.getObjectDetails(
            bodyId = id,
            isTargetMode = obsaLin.ixraNixType == EVMode.Demo,
            telescopeModel = obsaLin.telescopeModel,
        )
        // Becomes empty when no object is found.
        target.targetName = body?.displayName ?: ""
        getOptionalPOI(body)

    }

    private fun getOptionalPOI(body: CelestialBody?) {
        val explanation: List<String> = buildList {
            var explainResourceId: Int? = body?.shortDescriptionResId()
            // A description id of -1 is treated as no description, so the list stays empty.
            if (explainResourceId == -1) {
                explainResourceId = null
            }
            explainResourceId?.let {
                // Each line of the string becomes one entry with a leading "- " removed, so "-
                // A\n- B" gives A and B.
                AppContext.get().getString(it)
                    ?.split("\n")
                    ?.map { s -> s.removePrefix("- ") }
                    ?.let { other -> addAll(other) }
            }
        }

        getObjectInfoScope.launch(Dispatchers.Main) {
            target.showSheet(explanation)
        }
    }


}
