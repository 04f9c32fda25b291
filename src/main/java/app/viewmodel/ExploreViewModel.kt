/*
 * Tracks whether a location fix is available, whether WITS is enabled and whether a catalogue load
 * is running, and publishes each as LiveData. The WITS flag is seeded from preferences and forced
 * off when the app switches into demo mode. Catalogue cells are exposed to Compose as State. In
 * init the view model registers itself as a location observer and a state listener. onCleared
 * removes both registrations, so the two must stay paired.
 */
package app.viewmodel

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import app.catalog.ui2.FilterCallback
import app.catalog.ui2.FilterResult
import app.discovery.EVMode
import app.discovery.StateListener
import app.explore.BodyDao
import app.location2.LocationMode
import app.location2.LocationObserver
import app.location2.UniLocationManager
import app.status.ObsaLinDispatcher
import app.util.GeoLocation
import app.wits.WitsManager
import com.fentavel.unicore.core.ObsaLin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class ExploreViewModel(application: Application) : AndroidViewModel(application), LocationObserver, StateListener {
  /**
   * Uses Locale.ROOT so the digits do not depend on the device language; init sets the zone to
   * UTC.
   */
  private val timeFormat: SimpleDateFormat = SimpleDateFormat("HH:mm:ss", Locale.ROOT)

  var loaded = false

  // Per-cell display data
  data class CatalogCellData(
    val id: Long,
    val faintMag: Float,
    val defaultPredictionJd: Double
  )

  private val cityCallback = FilterCallback<FilterResult> { }
  
  // Expose catalogue cells as Compose State for reactive recomposition
  private val cellsState = mutableStateOf<List<CatalogCellData>>(emptyList())
  /**
   * Read-only view of cellsState, so only this class can replace the list.
   */
  val cells: State<List<CatalogCellData>> = cellsState

  /**
   * Every write in this class uses postValue, so the callbacks may run on threads other than the
   * main thread.
   */
  val locationReady = MutableLiveData<Boolean>()
  val witsEnabled = MutableLiveData<Boolean>()
  val loading = MutableLiveData<Boolean>()
  val status = MutableLiveData<Boolean>()

  private var catalogue = emptyList<CatalogCellData>()

  init {
    timeFormat.timeZone = TimeZone.getTimeZone("UTC")
    val ctx = getApplication<Application>()
    val prefs = PreferenceManager.getDefaultSharedPreferences(ctx)
    // The flag defaults to true when the key has never been saved.
    witsEnabled.postValue(prefs.getBoolean("WITS_PARAMS", true))
    UniLocationManager.get().addCallback(this)

    ObsaLinDispatcher.addListener(this)

    // Runs on viewModelScope, so it is cancelled when the view model is cleared.
    viewModelScope.launch(Dispatchers.Default) {
      ObservationCollector(this@ExploreViewModel)
    }
  }

  override fun onMessage(newCity: String) {
  }

  override fun onStateChanged(
    previousState: ObsaLin,
    newState: ObsaLin
  ) {
    // Reacts only on the transition into Demo, so repeated Demo states do not disable WITS again.
    if (previousState.getIxraNixType() != EVMode.Demo && newState.getIxraNixType() == EVMode.Demo) {
      // Entering demo mode turns WITS off
      WitsManager.instance.get().setWitsEnabled(false)
      witsEnabled.postValue(false)
    }
  }

  override fun onLocation(newLocation: GeoLocation) {
    // Only GPS, manual and network fixes mark the location as ready
    if (newLocation.mode == LocationMode.GPS || newLocation.mode == LocationMode.MANUAL || newLocation.mode == LocationMode.NETWORK) {
      locationReady.postValue(true)
    }
  }

  fun refreshLocationStatus() {
    val manager = UniLocationManager.get()
    // Both availability and permission are required; otherwise false is posted, unlike onLocation.
    val ready = manager.isLocationAvailable && manager.hasPermission()
    locationReady.postValue(ready)
    if (ready) {
      UniLocationManager.get().requestLocation()
    }
  }

  fun refreshCatalogue() {
    loading.postValue( true )

    val manager = WitsManager.instance.get()
    // Runs on the manager's scope, so the work is not cancelled by onCleared.
    manager.scope.launch(Dispatchers.Default) {
      BodyDao(manager)
    }
  }

  override fun onCleared() {
    super.onCleared()
    UniLocationManager.get().removeCallback(this)
    ObsaLinDispatcher.removeListener(this)
  }
}
