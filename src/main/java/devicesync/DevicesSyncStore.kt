/*
 * Holds device-sync state for observers as read-only StateFlows: the list of remote devices, the
 * ids with updates in progress, and an error flag. It also exposes a mutex, two per-document
 * string maps and a set of document ids. It logs once when constructed.
 */
package devicesync

import app.auth.AccountRepository
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.UniFirestoreRouter
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import util.Strings

class DevicesSyncStore(
    accountRepository: AccountRepository,
    firestoreRouter: UniFirestoreRouter
) {
    /**
     * A SupervisorJob parent means one child coroutine's failure does not cancel its siblings.
     */
    val scope = Strings.createScope(SupervisorJob())

    private val _devices = MutableStateFlow(emptyList<RemoteDevice>())
    val devices = _devices.asStateFlow()

    private val _activeUpdates = MutableStateFlow(emptySet<String>())
    val activeUpdates = _activeUpdates.asStateFlow()

    private val _lastApprovedError = MutableStateFlow(false)
    val lastApprovedError = _lastApprovedError.asStateFlow()

    val mutex = Mutex()
    val lastSavedServerKeyByDoc = mutableMapOf<String, String>()
    val lastServerSnapshotByDoc = mutableMapOf<String, String>()
    val devicesDocIds = mutableSetOf<String>()

    init {
        MapHelpers.logInfo(AppLogger.instance, "[DevicesSync] Store initialized", LogCategory.AppFirestore)
    }
}
