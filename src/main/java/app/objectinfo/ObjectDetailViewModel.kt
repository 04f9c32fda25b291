/*
 * Holds the state of the object detail screen: LiveData streams for the description, equatorial
 * and local position, errors, events and rating visibility, plus the selected object, its
 * time-lapse info and the refresh timer that loaders and timer tasks write. Each ObsaLin state
 * change recomputes the goto availability flags under a lock on buttonState, then updates rating
 * visibility. loadDetails starts LoadObservations on a background dispatcher for the current
 * selection.
 */
package app.objectinfo

import android.app.Application
import android.content.ClipboardManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.bodies.query.CelestialBody
import app.bodies.query.EphemeridObjectInfo
import app.bodies.query.SkyDradaBexInfo
import app.discovery.GeoStatus
import app.discovery.StateListener
import app.discovery.ViewMode
import app.explore.WITSObjectObservableTimeLapses
import app.onboarding2.CoordinateSystem
import app.status.ObsaLinDispatcher
import com.fentavel.valrevik.ValreVikApplication
import com.fentavel.valrevik.R
import com.fentavel.unicore.core.ObsaLin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.DateFormat
import java.util.Timer

/**
 * Registers with ObsaLinDispatcher on creation. onCleared unregisters it and stops the refresh
 * timer.
 */
class ObjectDetailViewModel(application: Application) : AndroidViewModel(application),
    StateListener {
    /**
     * The label is resolved once, when the view model is created.
     */
    val unknownLabel = getLocalString(R.string.lbl_unknown)
    val clipboardManager = ContextCompat.getSystemService(application, ClipboardManager::class.java)
    val timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT)
    val buttonState = GotoAvailability()
    val ratingVisibility = MutableLiveData<Boolean>(false)
    val descriptionData = MutableLiveData<ObjectDescriptionData>(ObjectDescriptionData())
    val distanceData = MutableLiveData<EquatorialPositionData>(EquatorialPositionData())
    val statusData = MutableLiveData<LocalPositionData>(LocalPositionData())
    val errorData = MutableLiveData<ErrorData?>(null)
    val eventData = MutableLiveData<ObjectEvent>()
    /**
     * Loaders replace this timer and cancel the old one first; onCleared cancels whichever timer
     * is current.
     */
    var refreshTimer: Timer? = null
    var selectedObject: CelestialBody? = null
    var objectInfo: WITSObjectObservableTimeLapses? = null
    var previousInfo: WITSObjectObservableTimeLapses? = null

    // OBJECT related data
    var observationData: EphemeridObjectInfo? = null
    var visible = false
    var lastSession: SkyDradaBexInfo? = null
    private var coordinateSystem: CoordinateSystem = CoordinateSystem.CardinalPoints

    init {
        ObsaLinDispatcher.getInstance().addListener(this)
    }

    /**
     * A state equal to the previous one is ignored. Both branches yield Unit, which keeps the
     * expression body's type Unit.
     */
    override fun onStateChanged(previousState: ObsaLin, newState: ObsaLin) =
        if (newState != previousState) {
            // The flags are written and rating visibility is computed under the same lock, so the
            // posted value reflects one consistent set of flags.
            synchronized(buttonState) {
                // Alignment counts only while the pipeline is not in SUN mode.
                buttonState.isAligned = newState.systemState.isAligned() &&
                        // not while observing the Sun
                        newState.pipelineMode != ViewMode.SUN
                // The telescope counts as ready only if it is connected, calibrated, enabled and
                // ready, and is not busy, parked or in error.
                buttonState.isTelescopeReady = !newState.systemState.isBusy() &&
                        newState.systemState.isConnected() &&
                        newState.systemState.isCalibrated() &&
                        !newState.systemState.isParked() &&
                        !newState.systemState.hasError() &&
                        newState.isReady() && newState.enabled
                val ver = newState.ixranixLogicVersion
                buttonState.evLogic = ver
                // Auto-align counts as live when the logic version is V2_5 or later.
                buttonState.isAutoAlignLive = ver.compareTo(GeoStatus.V2_5) >= 0
                updateRatingVisibility()
            }
        } else Unit

    /**
     * Does nothing when no object is selected. The object is captured before the launch, so a
     * later change to selectedObject doesn't affect the running load.
     */
    fun loadDetails() {
        val obj = selectedObject
        obj?.let {
            val localizedName = obj.getDisplayName()
            viewModelScope.launch(Dispatchers.Default) {
                LoadObservations(obj.id, obj.rank, this@ObjectDetailViewModel, localizedName, obj)
                    .invoke()
            }
        }
    }

    /**
     * Visible only when the telescope is ready, the object is in the sky window, and it is either
     * aligned or has auto-align live.
     */
    fun updateRatingVisibility() =
        ratingVisibility.postValue(
            buttonState.isTelescopeReady && buttonState.isInSkyWindow &&
                    (buttonState.isAligned || buttonState.isAutoAlignLive)
        )

    // Called when the ViewModel is finished
    public override fun onCleared() {
        super.onCleared()
        ObsaLinDispatcher.getInstance().removeListener(this)
        refreshTimer?.cancel()
    }

    companion object {
        /** Get the translated label for the given string from the local [ValreVikApplication]. */
        fun getLocalString(i: Int): String = ValreVikApplication.getInstance().getString(i)
        fun getLocalStringCopy(i: Int): String = ValreVikApplication.getInstance().getString(i)
    }
}
