package app.retry

import androidx.lifecycle.ProcessLifecycleOwner
import app.auth.AccountRepository
import app.auth.model.AccountState
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.location3.NetworkStore
import app.logging.MapHelpers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.CancellationException

/**
 * Runs a one-time load once the network is validated and an authenticated user exists.
 * A load is attempted whenever the network, the auth state or the trigger flow emits,
 * until one succeeds; reset() allows a fresh load.
 */
class CacheLoader(
    private val logTag: String,
    private val prefs: NetworkStore,
    private val authStore: AccountRepository,
    private val cacheProbe: (suspend () -> Boolean)? = null,
    private val loader: suspend () -> Unit,
) {
    private val logCategory: LogCategory = LogCategory.AppArticles

    private val _isLoading = MutableStateFlow(false)
    /** true once a load has completed; cleared by reset() */
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /** true while the loader is running */
    private val _isReady = MutableStateFlow(false)
    val isReady: StateFlow<Boolean> = _isReady.asStateFlow()

    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mutex = Mutex()

    private var cacheChecked = false

    /**
     * One spare slot lets tryEmit succeed without suspending. Further emits while one is pending
     * are dropped.
     */
    val resetTrigger = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    init {
        // Register for app foreground events on the main thread.
        scope.launch(Dispatchers.Main) {
            // Lifecycle observers must be added on the main thread. This one fires resetTrigger
            // each time the app returns to the foreground.
            ProcessLifecycleOwner.get().lifecycle.addObserver(LifecycleDispatcher(this@CacheLoader, 0))
        }
        // Auto-load loop: attempt a load whenever the network, auth state or trigger emits.
        scope.launch {
            // The state flows emit their current value on collection, so a load is tried at once
            // if network and auth are already in place. conflate merges emissions that arrive
            // during a load into one later call.
            merge(
                prefs.validated.filter { it }.map { },
                authStore.authState.filter { it != AccountState.NotAuthenticated }.map { },
                resetTrigger.map { },
            )
                .conflate()
                .collect { load() }
        }
    }

    /** Fires the loader. Skips if a load has already completed.
     * Requires both network validation and an authenticated user.
     */
    suspend fun load() {
        // Checking and running under one lock keeps concurrent callers from running the loader
        // twice.
        mutex.withLock {
            if (_isLoading.value) {
                return
            }

            // Require network.
            if (!prefs.validated.value) {
                MapHelpers.logDebug("[$logTag] Offline, waiting for network", logCategory)
                checkCache()
                return
            }

            // Require an active Firebase Auth user before running queries.
            if (authStore.authState.value == AccountState.NotAuthenticated) {
                MapHelpers.logDebug("[$logTag] No Firebase user yet, waiting for auth", logCategory)
                checkCache()
                return
            }

            _isReady.value = true
            try {
                loader()
                // Set only when loader returns normally, so a failed load leaves it false and the
                // next emission retries. There is no timer.
                _isLoading.value = true
            } catch (e: CancellationException) {
                // Re-throw coroutine cancellation to preserve structured concurrency.
                throw e
            } catch (e: Exception) {
                MapHelpers.logError("[$logTag] Load failed, waiting for next trigger: ${e.message}", logCategory)
                try {
                    checkCache()
                } catch (c: CancellationException) {
                    throw c
                } catch (c: Exception) {
                    MapHelpers.logError("[$logTag] Cache probe failed: ${c.message}", logCategory)
                }
            } finally {
                _isReady.value = false
            }
        }
    }

    /** Allow next load to fire */
    fun reset() {
        MapHelpers.i(AppLogger, "[$logTag] Reset", logCategory)
        // Starts no load itself; the next network, auth or foreground emission does.
        _isLoading.value = false
        cacheChecked = false
    }

    /** Probes the cache at most once per reset and logs whether it served data. */
    private suspend fun checkCache() {
        val probe = cacheProbe ?: return
        if (cacheChecked) return
        // Marked before probing, so the probe runs at most once per reset even if it throws.
        cacheChecked = true
        val hit = probe()
        MapHelpers.i(AppLogger, "[$logTag] Cache ${if (hit) "served" else "empty"}", logCategory)
    }
}
