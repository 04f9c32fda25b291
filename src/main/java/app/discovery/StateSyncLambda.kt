/*
 * Publishes the manager's current device state. A snapshot of currentState is taken under lock and
 * written out as crash-report custom keys. It is then compared with previousState to log analytics
 * events and start a logic-version update, and passed to every listener in pendingEvents before it
 * becomes the new previousState. While connected over either link, it also asks for device info or
 * status when those values are still unknown. The comparison and the replacement of previousState
 * run in one lock section, so each comparison sees the state stored by the sync before it.
 */
package app.discovery

import android.os.Bundle
import com.fentavel.unicore.core.EVAFDInfo
import com.fentavel.unicore.core.EVGoToInfo
import com.fentavel.unicore.core.EVSystemState
import com.fentavel.unicore.core.EVVisualState
import diagnostics.EVUtils
import kotlin.jvm.internal.Ref
import app.telescope.protocol.EnumNames
import kotlinx.coroutines.launch
import com.fentavel.unicore.core.ObsaLin

/**
 * Takes a snapshot of the current state, records it as crash report keys, logs state changes
 * and notifies the state listeners.
 */
internal fun ObsaLinManager.syncState() {
    val state = synchronized(lock) {
        // The nested system, visual, AFD and go-to objects are rebuilt from their fields. The
        // snapshot therefore does not share those objects with currentState, but starDetectedMap
        // is passed by reference. goToInfo stays null when the current one is null.
        currentState.copy(
            systemState = EVSystemState(currentState.systemState.raw),
            visualState = EVVisualState(currentState.visualState.stateMask),
            afdInfo = EVAFDInfo(
                status = currentState.afdInfo.status,
                currentRa = currentState.afdInfo.currentRa,
                currentDec = currentState.afdInfo.currentDec,
                starDetectedMap = currentState.afdInfo.starDetectedMap,
                frameSeqID = currentState.afdInfo.frameSeqID
            ),
            goToInfo = currentState.goToInfo?.let { 
                EVGoToInfo(it.accepted, it.ra, it.dec, it.type, it.mode)
            }
        )
    }
    var bundle: Bundle
    EVUtils.setCustomKey(
        "system_state_isGeolocSet",
        state.systemState.hasBit1().toString()
    )
    EVUtils.setCustomKey(
        "system_state_isTimeSet",
        state.systemState.hasBit2().toString()
    )
    EVUtils.setCustomKey(
        "system_state_isMasterTaken",
        state.systemState.hasBit4().toString()
    )
    EVUtils.setCustomKey(
        "system_state_isMoving",
        state.systemState.hasBit8().toString()
    )
    EVUtils.setCustomKey(
        "system_state_isAligning",
        state.systemState.hasBit16().toString()
    )
    EVUtils.setCustomKey(
        "system_state_isTracking",
        state.systemState.hasBit32().toString()
    )
    EVUtils.setCustomKey(
        "system_state_isRecharging",
        state.systemState.hasBit64().toString()
    )
    // This bit is tested directly on raw rather than through a hasBit helper. Long.MIN_VALUE is
    // the value that makes the connected branch below request status, and here it reports false.
    EVUtils.setCustomKey(
        "system_state_isExiting",
        (state.systemState.raw != Long.MIN_VALUE && (state.systemState.raw and 0x80L) == 0x80L).toString()

    )
    EVUtils.setCustomKey("user_isMaster", state.enabled.toString())
    // EnumNames.ViewModes is indexed by ordinal minus one. A mode with ordinal 3 reads entry 2,
    // and UNKNOWN is mapped to "Unknown" before any index is taken.
    EVUtils.setCustomKey("pipeline_mode", if (state.pipelineMode == ViewMode.UNKNOWN) "Unknown" else EnumNames.ViewModes[state.pipelineMode.ordinal - 1])
    EVUtils.setCustomKey("sn", if (state.productId.isEmpty()) "Unknow" else state.productId)
    EVUtils.setCustomKey("swv", "${state.rank}.${state.revision}.${state.revisionMinor}-${state.ixranixVersionSh}")
    EVUtils.setCustomKey("batchVersion", state.batchVersion.ifEmpty { "unknown batch" })
    EVUtils.setCustomKey("evModel", state.telescopeModel.name)

    synchronized(lock) {
        // An event is sent only when battery, state code, pipeline mode, raw system state or focus
        // position differs from the last synced state. A sync with no such change logs nothing.
        if (previousState.batteryState != state.batteryState ||
            previousState.stateCode != state.stateCode ||
            previousState.pipelineMode != state.pipelineMode ||
            previousState.systemState.raw != state.systemState.raw ||
            previousState.currentFocusPosition != state.currentFocusPosition) {
            bundle = Bundle()
            bundle.putString("pb", previousState.batteryState.name)
            bundle.putString("b", state.batteryState.name)
            bundle.putInt("pdp", previousState.stateCode)
            bundle.putInt("dp", state.stateCode)
            bundle.putString("ppm", previousState.pipelineMode.name)
            bundle.putString("pm", state.pipelineMode.name)
            bundle.putLong("pss", previousState.systemState.raw)
            bundle.putLong("ss", state.systemState.raw)
            bundle.putInt("batp", state.batteryLevel)
            // Gain comes from currentFrame, which is read here under the lock, not from the
            // snapshot.
            bundle.putInt("ft", currentFrame.frameInfo.metadata.gain)
            bundle.putString("evm", state.telescopeModel.name)
            bundle.putString("evbv", state.batchVersion)
            bundle.putShort("fcs", state.currentFocusPosition.currentSteps)
            bundle.putShort("fss", state.currentFocusPosition.savedSteps)
            bundle.putShort("pfcs", previousState.currentFocusPosition.currentSteps)
            bundle.putShort("pfss", previousState.currentFocusPosition.savedSteps)
            AnalyticsTracker.instanceProvider.get().addDeviceInfo(bundle, "evinfo")
        }

        // Fires when bit 512 has just turned on, or when it is on and the product ID has changed.
        // For example, a different device reporting the bit already set fires it again.
        if (state.systemState.hasBit512()
            && (previousState.systemState.hasBit512() != state.systemState.hasBit512()
                    || previousState.productId != state.productId)) {
            AnalyticsTracker.logEvent(AnalyticsTracker.instanceProvider.get(), "state_cf")
        }

        // Runs before previousState is replaced below; otherwise this comparison would always see
        // the new state.
        if (previousState.pipelineMode != state.pipelineMode || 
            previousState.ixranixLogicVersion != state.ixranixLogicVersion) {
            // The applier runs on ioScope, so this lock is not held while it works. The launch
            // receives this snapshot through the ObjectRef.
            ioScope.launch {
                LogicVersionApplier(Ref.ObjectRef<ObsaLin>().apply { element = state }).invoke(this)
            }
        }

        synchronized(pendingEvents) {
            for (listener in pendingEvents) {
                listener.onStateChanged(previousState, state)
            }
            // Listeners get the old and new states before the swap. The swap happens under
            // pendingEvents, so listener iteration and replacement do not interleave.
            previousState = state
        }

        if (state.connectionStatus == ConnectionState.CONNECTED || 
            state.connectionStatus == ConnectionState.WIFI_CONNECTED) {
            // These requests repeat on every sync while the value stays unknown, since nothing
            // here records that one was already sent.
            if (state.ixranixLogicVersion == GeoStatus.UNKNOWN) {
                TelescopeCommands().sendGetDeviceInfo()
            }
            if (state.systemState.raw == Long.MIN_VALUE) {
                TelescopeCommands().requestStatus()
            }
        }
    }
}
