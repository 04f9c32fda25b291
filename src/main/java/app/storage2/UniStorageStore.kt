/*
 * Builds the storage list shown in the UI from the telescope's observed and planned items, and
 * keeps busy, list and completed-count flows up to date. A refresh comes from a manual call, from
 * the TelescopeCommands reload hook, or from connection state changes; it runs syncStorage on the
 * IO dispatcher. syncStorage merges both item sources, passes them through collectItems to filter
 * them and map them to UniStorageObservation, and publishes the result. It then walks the item
 * paths one by one through runSequentially. The busy flag is set before work starts and is cleared
 * in a finally block.
 */
package app.storage2

import app.catalog.CatalogStore
import app.catalog3.Celestial
import app.discovery.StateListener
import app.discovery.TelescopeCommands
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.storage.UniStorageObservation
import app.telescope.protocol.Notification as Notification2
import app.ui.scaffold.EvUtils
import com.fentavel.valrevik.ValreVikApplication
import com.fentavel.valrevik.R
import com.fentavel.unicore.core.ObsaLin
import org.koin.core.context.GlobalContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class UniStorageStore : StateListener {

    // --- Infrastruttura ---
    private val scope = CoroutineScope(SupervisorJob())
    /**
     * A single formatter is shared by all coroutines, so every use of it is wrapped in
     * synchronized. It uses the device's default locale.
     */
    private val dateFormat = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())

    // --- Flag di caricamento ---
    private val _busy = MutableStateFlow(false)
    val busy = _busy.asStateFlow()

    // --- Stati reattivi esposti all'UI ---
    private val _currentState = MutableStateFlow<List<UniStorageObservation>>(emptyList())
    val currentStateFlow = _currentState.asStateFlow()

    private val _countState = MutableStateFlow(0)
    val count = _countState.asStateFlow()

    // --- Stati interni ---
    private val lastError = MutableStateFlow<Int?>(null)
    private val connected = MutableStateFlow(false)
    /**
     * Wall-clock millis of the last refresh started by a connected state; onStateChanged uses it
     * for its 2000 ms throttle.
     */
    private var lastTriggerTime = 0L
    private var refreshing = false

    init {
        lastError.asStateFlow()
        connected.asStateFlow()
        // Registers a reload hook that always runs a non-manual refresh.
        TelescopeCommands.storageReload = { refresh(false) }

        AppLogger.i("[UniStorageStore] Store initialized", LogCategory.General)
    }

    /**
     * Filters the raw items, then maps each kept one to a UniStorageObservation. The returned Int
     * is how many mapped items have progress of at least 1.0.
     */
    suspend fun collectItems(items: ArrayList<Notification2>): Pair<List<UniStorageObservation>, Int> {
        var count = 0
        val validItems = ArrayList<Notification2>()
        for (t in items) {
            // Items without a location are dropped before any other check.
            val p = t.getLocation() ?: continue
            val flagInRange = p.getFlag() < 17
            val modeInRange = p.getMode() < 19
            // An item is kept if its flag is 2 or 10, or if its mode is not 0, 1 or 13. Both range
            // checks must also pass. For example, flag 5 with mode 1 is dropped, while flag 2 with
            // mode 1 is kept.
            val relevant = p.getFlag() == 2.toByte() || p.getFlag() == 10.toByte() || (p.getMode() != 0.toByte() && p.getMode() != 1.toByte() && p.getMode() != 13.toByte())
            if (flagInRange && (modeInRange && relevant)) {
                validItems.add(t)
            }
        }

        val mappedList = ArrayList<UniStorageObservation>(validItems.size)

        for (t in validItems) {
            val p = t.getLocation()!!

            var maxSub: Long = 0L
            val off68 = p.__offset(68)
            if (off68 != 0) {
                // The masking reads the field as an unsigned 32-bit value. An absent field (offset
                // 0) leaves the value at 0.
                maxSub = 0xFFFFFFFFL and p.bb.getInt(off68 + p.bb_pos).toLong()
            }

            var maxMass: Long = 0L
            val off70 = p.__offset(70)
            if (off70 != 0) {
                maxMass = 0xFFFFFFFFL and p.bb.getInt(off70 + p.bb_pos).toLong()
            }

            // Se il campo 70 e' vuoto si usa il campo 12 come denominatore
            if (maxMass == 0L) {
                val off12 = p.__offset(12)
                if (off12 != 0) {
                    maxMass = 0xFFFFFFFFL and p.bb.getInt(off12 + p.bb_pos).toLong()
                }
            }

            // A zero denominator gives progress 0 instead of dividing by zero. For example, 30/60
            // gives 0.5, and 60/60 gives 1.0, which counts as complete.
            val progress = if (maxMass == 0L) 0f else (maxSub.toFloat() / maxMass.toFloat())
            if (progress >= 1.0f) count++

            val tsStr = if (p.getTimestamp() != 0L) {
                try {
                    synchronized(dateFormat) { dateFormat.format(Date(p.getTimestamp())) }
                } catch (e: Exception) { "???" }
            } else {
                "???"
            }

            val stStr = if (p.getTime() != 0L) {
                try {
                    synchronized(dateFormat) { dateFormat.format(Date(p.getTime())) }
                } catch (e: Exception) { "???" }
            } else {
                "???"
            }

            var stringToTest: String? = null

            // Flag 3 entries take their title from the message. When Aa.J_2.v rejects the message,
            // the title comes from a string resource chosen by mode instead, or from the payload
            // coordinates for any other mode.
            if (p.getFlag() == 3.toByte()) {
                val msg = p.getMessage()
                if (!Aa.J_2.v(msg)) {
                    val modeInt = p.getMode().toInt()
                    stringToTest = when (modeInt) {
                        5 -> ValreVikApplication.appContext().getString(R.string.storage_ic_default)
                        6 -> {
                            val ctx = ValreVikApplication.appContext()
                            ctx.getString(R.string.storage_airplane)
                        }
                        7 -> {
                            val ctx = ValreVikApplication.appContext()
                            ctx.getString(R.string.storage_bad_weather)
                        }
                        8 -> {
                            val ctx = ValreVikApplication.appContext()
                            ctx.getString(R.string.storage_custom)
                        }
                        10 -> {
                            val ctx = ValreVikApplication.appContext()
                            ctx.getString(R.string.storage_approaching)
                        }
                        18 -> {
                            val ctx = ValreVikApplication.appContext()
                            ctx.getString(R.string.storage_setting)
                        }
                        else -> p.getPayload()?.let { payload ->
                            EvUtils.formatCoordinates(payload.getX(), payload.getY())
                        } ?: "???"
                    }
                } else {
                    stringToTest = msg
                }
            } else {
                val desc = p.getDescription()
                if (!Aa.J_2.v(desc)) {
                    // For other flags the title comes from the description. Otherwise the code
                    // reads a 64-bit sky id from field 24 and looks up its name in the catalog.
                    var skyId: Long = 0L
                    val off24 = p.__offset(24)
                    if (off24 != 0) {
                        skyId = p.bb.getLong(off24 + p.bb_pos)
                    }

                    if (skyId != 0L) {
                        try {
                            // The catalog is resolved through Koin on each lookup. Any failure, or
                            // a result that is not a Celestial, leaves the title null, and the
                            // fallback below handles it.
                            val catalog = GlobalContext.get().get<CatalogStore>()
                            val sky = catalog.getCatalogItem(skyId)
                            val celestial = sky as? Celestial

                            stringToTest = celestial?.obj?.name
                        } catch (e: Exception) {
                            // Fall through
                        }
                    }
                } else {
                    stringToTest = desc
                }
            }

            // Last fallback: payload coordinates, or "???" when there is no payload.
            var titleStr: String? = stringToTest
            if (titleStr == null) {
                val p2 = p.getPayload()
                if (p2 != null) {
                    titleStr = EvUtils.formatCoordinates(p2.getX(), p2.getY())
                } else {
                    titleStr = "???"
                }
            }

            val iconPath = if (p.getFlag() == 3.toByte()) R.drawable.app_icon_not_found else R.drawable.ic_storage_observed

            // A missing text gets a fresh random id on every sync, so that item's id is not stable
            // between refreshes. Its path stays null.
            val safeId = t.getText() ?: UUID.randomUUID().toString()

            mappedList.add(UniStorageObservation(
                id = safeId,
                iconRes = iconPath,
                title = titleStr,
                tsString = tsStr,
                stString = stStr,
                st = p.getTime(),
                flag = p.getFlag(),
                progress = progress,
                path = t.getText()
            ))
        }

        return Pair(mappedList, count)
    }

    private suspend fun syncStorage(isManualRefresh: Boolean) {
        // Only a manual refresh, or a busy flag already set while refreshing is false, sets busy
        // again here.
        val hasEmit = isManualRefresh || (_busy.value == true && refreshing == false)

        try {
            if (hasEmit) {
                _busy.value = true
            }

            val services = appservices.currentServices()
            // Observed items that are not an ArrayList are treated as an empty list. Observed
            // items come before planned ones in the combined list.
            val observed = services.getService()?.source?.observedItems() as? ArrayList<Notification2> ?: ArrayList()

            val planned = core.CoreCollectionsKt.toNotificationList(services.getService()?.source?.plannedItems() ?: emptyList())

            val combined = ArrayList<Notification2>()
            combined.addAll(observed)
            combined.addAll(planned)

            val (mappedData, processedCount) = collectItems(combined)

            _currentState.value = mappedData
            _countState.value = processedCount

            // Paths are handed over in list order. runSequentially consumes this list as it goes.
            if (mappedData.isNotEmpty()) {
                val paths = ArrayList<String?>(mappedData.size)
                for (item in mappedData) { paths.add(item.path) }
                runSequentially(paths) { refreshing = false }
            } else {
                refreshing = false
            }
        } catch (e: Exception) {
            AppLogger.e("[UniStorageStore] Error on syncStorage", e, LogCategory.General)
            refreshing = false
        } finally {
            // Busy is cleared whether the sync succeeds or fails.
            _busy.value = false
        }
    }

    /**
     * Takes the first path off the list and skips null paths by recursing. It launches
     * observeStorage for the first non-null path, passing along the remaining list. When the list
     * is empty, it launches shortsDelayAction with onComplete.
     */
    private fun runSequentially(paths: ArrayList<String?>, onComplete: () -> Unit) {
        if (paths.isEmpty()) {
            scope.launch(Dispatchers.IO) {
                shortsDelayAction(onComplete)
            }
            return
        }
        val currentPath = paths.removeAt(0)
        if (currentPath == null) {
            runSequentially(paths, onComplete)
            return
        }
        scope.launch(Dispatchers.IO) {
            observeStorage(currentPath, paths, onComplete)
        }
    }

    fun refresh(isManualRefresh: Boolean) {
        if (isManualRefresh) {
            // Setting busy before launching makes a manual refresh visible to the UI right away.
            _busy.value = true
        }
        scope.launch(Dispatchers.IO) {
            syncStorage(isManualRefresh)
        }
    }

    override fun onStateChanged(previousState: ObsaLin, newState: ObsaLin) {
        val code = newState.getStateCode()
        // Negative state codes never overwrite lastError.
        if (code >= 0) {
            lastError.value = code
        }

        val isConnectedOld = connected.value
        // The connection state is taken from a single system-state bit.
        val isConnectedNew = newState.getSystemState().hasBit8388608()

        connected.value = isConnectedNew

        if (isConnectedNew) {
            val now = System.currentTimeMillis()
            // While connected, a refresh runs when the state code changes or when more than 2000
            // ms have passed since the last one. For example, two events with the same code 1500
            // ms apart trigger only one refresh.
            if (previousState.getStateCode() != newState.getStateCode() || now - lastTriggerTime > 2000) {
                lastTriggerTime = now
                refresh(false)
            }
        } else if (isConnectedOld && !isConnectedNew) {
            refresh(false)
        }
    }
}
