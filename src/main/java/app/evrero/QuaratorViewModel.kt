/*
 * Backs the home screen: it listens for device state changes and location updates, turns them into
 * LiveData and Compose state for the UI, builds the menu sections, and pushes the chosen object
 * filter into the shared explore view model. It registers with the state dispatcher and the
 * location manager in init and unregisters in onCleared, so the two must stay paired. Callbacks
 * may arrive on any thread, so values are published with postValue. A one-off version check runs
 * on a background dispatcher and then switches to Main.
 */
package app.evrero

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.discovery.StateListener
import app.discovery.TelescopeModel
import app.explore.ExploreViewModel
import app.home.view.FormState
import app.home.view.HomePageSection
import app.bodies.query.ObjectTypeFilter
import app.location2.LocationObserver
import app.location2.UniLocationManager
import app.maps.util.MapUtils
import app.menu.MenuAction
import app.onboarding2.AppVersion
import app.onboarding2.ExploreRowDataElement
import app.status.ObsaLinDispatcher
import app.ui.scaffold.EvUtils
import app.update.UpdateChecker
import app.util.GeoLocation
import com.fentavel.valrevik.R
import com.fentavel.unicore.core.ObsaLin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mivelor.AppContext

class QuaratorViewModel(application: Application) : AndroidViewModel(application), StateListener,
    LocationObserver {
    val header = MutableLiveData<Boolean>()
    val subtitle = MutableLiveData<Boolean>()
    val observerLabel = MutableLiveData<String>()
    val locationText = MutableLiveData<String>()
    val visibleLocationText = MutableLiveData<Int>()
    val magnitudeText = MutableLiveData<Any>()
    val altitudeText = MutableLiveData<Any>()
    val progress = MutableLiveData<Int>()
    val cityName = MutableLiveData<String>()
    val loading = MutableLiveData<Boolean>()
    val menuSections = MutableLiveData<ArrayList<HomePageSection>>()
    val shopSections = MutableLiveData<HomePageSection?>(null)
    val pendingState = MutableLiveData<Any?>()
    val hasLocation = MutableLiveData<Boolean>()
    var items: List<ExploreRowDataElement> = emptyList()
    val selectedFilter = mutableStateOf(BootloaderMigrationStep.all)

    /**
     * Guards the version check so it is launched at most once per view model, on the first state
     * that reports its system info as available; later states only refresh hasLocation.
     */
    private var locationSyncStarted = false

    /**
     * Shares cityName with onLocation, so observers see whichever of the two posted last.
     */
    override fun onMessage(newCity: String) {
        cityName.postValue(newCity)
    }

    override fun onStateChanged(previousState: ObsaLin, newState: ObsaLin) {
        // When system info is null, the version check and hasLocation are skipped, but every field
        // below is still posted.
        val systemInfo = newState.systemInfo.value

        if (systemInfo != null) {
            hasLocation.postValue(systemInfo.isAvailable)

            if (systemInfo.isAvailable && !locationSyncStarted) {
                locationSyncStarted = true

                // Both version triples and the update lookup are gathered off the main thread;
                // BearingResult is then called on Main with all three together.
                viewModelScope.launch(Dispatchers.Default) {
                    val telescope = AppVersion(
                        major = newState.rank,
                        minor = newState.revision,
                        patch = newState.revisionMinor
                    )

                    val online = UpdateChecker.getOtaVersion()

                    val systemfw = AppVersion(
                        major = systemInfo.major,
                        minor = systemInfo.minor,
                        patch = systemInfo.patch
                    )

                    withContext(Dispatchers.Main) {
                        BearingResult(
                            telescope = telescope,
                            appOnline = online,
                            systemInfoFw = systemfw
                        )
                    }
                }
            }
        }

        header.postValue(newState.isConnected())
        subtitle.postValue(newState.enabled)
        observerLabel.postValue(newState.evSsid)
        locationText.postValue("My ${EvUtils.getTelescopeName(newState.telescopeModel, newState.telescopeModelColor)}")
        magnitudeText.postValue(newState.systemState.displayText())
        altitudeText.postValue(newState.batteryLevel)
        // A stateCode of -1 maps to 100, and any other value is inverted, so 30 becomes 70.
        progress.postValue(newState.stateCode.let { if (it == -1) 100 else 100 - it })
        visibleLocationText.postValue(
            EvUtils.getTelescopeIconRes(
                newState.telescopeModel,
                newState.telescopeModelColor
            )
        )
        // Posted as true on every state change, whatever the new state holds.
        loading.postValue(true)
        // The menu is rebuilt on each state change because its last section depends on the
        // telescope model; buildMenu also reposts shopSections as a side effect.
        menuSections.postValue(buildMenu(newState.telescopeModel))
    }

    override fun onLocation(newLocation: GeoLocation) {
        // Each coordinate gets two decimals and the two are joined by a slash, so 48.8566 and
        // 2.3522 become 48.86/2.35. String.format without a locale uses the default one, so the
        // decimal separator can differ.
        val coords = String.format("%.2f/%.2f", newLocation.latitude, newLocation.longitude)
        cityName.postValue(coords)
    }

    /**
     * Returns five sections in a fixed order; the shop section is not part of the list but is
     * posted to shopSections. Each item's onClick is a MenuAction, and its index selects the
     * branch run on click.
     */
    private fun buildMenu(model: TelescopeModel): ArrayList<HomePageSection> {
        val list = arrayListOf<HomePageSection>()

        val shopSection = HomePageSection(
            title = AppContext.application().getString(2131887366),
            items = arrayListOf(
                FormState(
                    drawableId = 2131231502,
                    title = AppContext.application().getString(R.string.title_solar_filter),
                    onClick = MenuAction(3)
                ),
                FormState(
                    drawableId = 2131231505,
                    title = AppContext.application().getString(R.string.title_backpack),
                    onClick = MenuAction(5)
                )
            )
        )
        shopSections.postValue(shopSection)

        list += HomePageSection(
            title = AppContext.application().getString(R.string.legacy_settings150481),
            items = arrayListOf(
                FormState(
                    drawableId = R.drawable.facebook_fentavel_app,
                    title = AppContext.application().getString(R.string.help14026),
                    onClick = MenuAction(6)
                )
            )
        )
        list += HomePageSection(
            title = AppContext.application().getString(R.string.left210570),
            items = arrayListOf(
                FormState(
                    drawableId = 2131231554,
                    title = AppContext.application().getString(R.string.left210563),
                    onClick = MenuAction(7)
                ),
                FormState(
                    drawableId = 2131231556,
                    title = AppContext.application().getString(R.string.left210564),
                    onClick = MenuAction(8)
                )
            )
        )
        list += HomePageSection(
            title = AppContext.application().getString(R.string.bottom140603),
            items = arrayListOf(
                FormState(
                    drawableId = R.drawable.envision,
                    title = "ENVISION Smart Binoculars",
                    onClick = MenuAction(9)
                )
            )
        )
        list += HomePageSection(
            title = AppContext.application().getString(R.string.legacy_settings19710),
            items = arrayListOf<FormState>().apply {
                add(
                    FormState(
                        drawableId = R.drawable.legacy_view_general_fentavel_scope,
                        title = AppContext.application().getString(R.string.legacy_settings19715),
                        onClick = MenuAction(10)
                    )
                )
                // Unknown or unchecked models get only the general item. Odyssey and Odyssey Pro
                // get one pair of items, using action indexes 11 and 1, and every other model gets
                // the other pair, using indexes 2 and 4, each with its own drawables.
                if (model != TelescopeModel.UNKNOW && model != TelescopeModel.NOT_CHECKED) {
                    if (model == TelescopeModel.ODYSSEY || model == TelescopeModel.ODYSSEY_PRO) {
                        add(
                            FormState(
                                drawableId = R.drawable.legacy_view_general_fentavel_scope2,
                                title = AppContext.application().getString(R.string.help13037),
                                onClick = MenuAction(11)
                            )
                        )
                        add(
                            FormState(
                                drawableId = R.drawable.legacy_shop_backpack_thumbnail,
                                title = AppContext.application().getString(R.string.build_backpack),
                                onClick = MenuAction(1)
                            )
                        )
                    } else {
                        add(
                            FormState(
                                drawableId = R.drawable.legacy_view_general_fentavel_scope1,
                                title = AppContext.application().getString(R.string.help13037),
                                onClick = MenuAction(2)
                            )
                        )
                        add(
                            FormState(
                                drawableId = R.drawable.legacy_shop_backpack_thumbnail1,
                                title = AppContext.application().getString(R.string.build_backpack),
                                onClick = MenuAction(4)
                            )
                        )
                    }
                }
            }
        )
        return list
    }

    /**
     * Maps the selected filter to object types and hands them to the shared explore view model.
     * visibleTypes is set before updateFilteredRows, so the update sees the new types.
     */
    fun applyFilter() {
        val types = arrayListOf<ObjectTypeFilter>()
        // The all value selects all five types, while each other value adds at most one. A value
        // that matches none leaves the list empty, and the empty list is still passed on.
        if (selectedFilter.value == BootloaderMigrationStep.all) {
            types.addAll(
                listOf(
                    ObjectTypeFilter.Planet,
                    ObjectTypeFilter.Nebula,
                    ObjectTypeFilter.Galaxy,
                    ObjectTypeFilter.Cluster,
                    ObjectTypeFilter.Star
                )
            )
        } else {
            if (selectedFilter.value == BootloaderMigrationStep.solarSystem) types += ObjectTypeFilter.Planet
            if (selectedFilter.value == BootloaderMigrationStep.nebula) types += ObjectTypeFilter.Nebula
            if (selectedFilter.value == BootloaderMigrationStep.galaxy) types += ObjectTypeFilter.Galaxy
            if (selectedFilter.value == BootloaderMigrationStep.cluster) types += ObjectTypeFilter.Cluster
            if (selectedFilter.value == BootloaderMigrationStep.star) types += ObjectTypeFilter.Star
        }

        val exploreViewModel = ExploreViewModel.instance.getInstance() as ExploreViewModel
        exploreViewModel.visibleTypes = types
        exploreViewModel.updateFilteredRows()
    }

    init {
        // Registers this instance with both sources; onCleared removes both, so any new
        // registration here needs a matching removal there.
        ObsaLinDispatcher.addListener(this)
        (UniLocationManager.STATE.requireInstance() as UniLocationManager).addCallback(this)

        // The first menu assumes no known model, so the last section holds only the general item
        // until a state arrives.
        menuSections.postValue(buildMenu(TelescopeModel.NOT_CHECKED))

        // Collection runs on Default inside viewModelScope and stops when that scope is cancelled
        // as the view model is cleared.
        viewModelScope.launch(Dispatchers.Default) {
            (ExploreViewModel.instance.getInstance() as ExploreViewModel).filteredRowsView
                .collect { rows -> onRowsUpdated(rows) }
        }
    }

    private fun onRowsUpdated(rows: List<ExploreRowDataElement>) {
    }

    override fun onCleared() {
        super.onCleared()
        ObsaLinDispatcher.removeListener(this)
        (UniLocationManager.STATE.requireInstance() as UniLocationManager).removeCallback(this)
    }
}
