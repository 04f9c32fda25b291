/*
 * Drives a single-picture viewer over the sorted device picture list, tracking the shown picture
 * by both index and id. It registers with PictureStore; each onMetadata delivery re-sorts the
 * list, posts it, reselects by the current index, and then calls syncCurrentPicture. Selecting a
 * picture calls loadLocation. When media-location permission is granted and the picture's metadata
 * names a positive object id, loadLocation fetches the object details and the stored picture on a
 * background coroutine and hands them to BleDevice on the main thread. Without such an id it
 * clears photoLocationState.
 */
package app.gallery3

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.bodies.query.SkyDatabaseManager
import app.discovery.AppController
import app.discovery.EVMode
import app.maps.util.MapUtils
import app.media.MetadataCallback
import app.media.PictureFileInfo
import app.media.PictureStore
import app.ui.compose.SortComparator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlin.math.min

class PhotoViewerViewModel(application: Application): AndroidViewModel(application), MetadataCallback {

    /**
     * Stays -1 until a picture is selected. syncCurrentPicture uses it to look the picture up
     * again by id.
     */
    var selectedId = -1L
    var currentPicture: PictureFileInfo? = null
    val selectedIndexState = mutableStateOf(0)
    val selectedIdState = mutableStateOf(-1L)
    /**
     * Sorted copy of the store's list. onMetadata and syncCurrentPicture access it while holding
     * the picturesLiveData lock.
     */
    var pictures = listOf<PictureFileInfo>()
    val picturesLiveData = MutableLiveData(pictures)
    /**
     * Set to null when the shown picture has no positive object id.
     */
    val photoLocationState = mutableStateOf<CalculateTerrainContinuation?>(null)

    init {
        val mediaStoreManager = PictureStore.holder.requireValue()
        mediaStoreManager.addListener(this)
        if (ContextCompat.checkSelfPermission(
                getApplication(),
                if( Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU )
                    Manifest.permission.READ_EXTERNAL_STORAGE
                else Manifest.permission.READ_MEDIA_IMAGES
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            viewModelScope.launch(Dispatchers.Default) {
                ArticleDimens(
                    viewModel = this@PhotoViewerViewModel
                )
            }
        }
        // Runs at construction, while selectedId is still -1, so the metadata lookup uses that id.
        loadLocation()
    }

    override fun onMetadata(pictures: ArrayList<PictureFileInfo>) {
        synchronized( picturesLiveData ) {
            this.pictures = pictures.sortedWith(SortComparator(info = 17))
            picturesLiveData.postValue(this.pictures)
            // selectPicture overwrites selectedId from the old index. Example: if the list shrinks
            // from 10 to 5 while index 7 is shown, selectPicture skips, and syncCurrentPicture
            // then finds the old id if it is still present.
            selectPicture(
                index = selectedIndexState.value
            )
        }
        // Called outside the block, but syncCurrentPicture takes the same lock itself.
        syncCurrentPicture()
    }

    fun syncCurrentPicture(){
        synchronized( picturesLiveData ) {
            val index = pictures.indexOfFirst { photo ->
                photo.id == selectedId
            }
            // Updates only when the id is still present; otherwise the index and currentPicture
            // keep their old values.
            if (index > -1) {
                selectedIndexState.value = min(
                    a = index,
                    b = pictures.lastIndex
                )
                currentPicture = pictures[index]
            }
        }
    }

    fun loadLocation(){
        // Without ACCESS_MEDIA_LOCATION this returns before touching photoLocationState, so any
        // earlier location stays in place.
        if (ContextCompat.checkSelfPermission(
                getApplication(),
                Manifest.permission.ACCESS_MEDIA_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        val mediaStoreManager = PictureStore.holder.requireValue()
        val metadata = mediaStoreManager.getPictureInfo(
            id = selectedId
        )
        // Only a positive object id starts a lookup. Null metadata, a null id, or an id of zero or
        // below falls through to clearing the state.
        metadata?.objectInfo?.fentavelId?.let { objectId ->
            if( objectId > 0L ) {
                // The database reads stay on Dispatchers.Default; only the hand-off below switches
                // to Main.
                viewModelScope.launch(Dispatchers.Default) {
                    // Throws cancellation if the view model was cleared before this coroutine
                    // began running.
                    ensureActive()
                    val skyDatabaseManager = SkyDatabaseManager.sharedLock.requireValue()
                    val object0 = SkyDatabaseManager.getObjectDetails(
                        manager = skyDatabaseManager,
                        objectId = objectId,
                        eventCacheState = 0,
                        freeMode = AppController.INSTANCE_HOLDER.get().linkManager.getSettings().mode == EVMode.Demo,
                        unitSystem = AppController.INSTANCE_HOLDER.get().linkManager.getSettings().units,
                        shadowUpdateRate = 2
                    )
                    val repository = SkyDatabaseManager.sharedLock.requireValue().pictureDatabase.repository()
                    val picture = repository.getPictureById( objectId )
                    // A child of the outer coroutine, so cancelling the view model scope also
                    // cancels this hand-off.
                    launch(Dispatchers.Main) {
                        BleDevice(
                            newObject = object0,
                            viewModel = this@PhotoViewerViewModel,
                            picture = picture
                        )
                    }
                }
                // Skips the clearing below while the lookup is in flight.
                return
            }
        }
        photoLocationState.value = null
    }

    fun selectPicture( index: Int ){
        // An index at or past the end is ignored, leaving the current selection untouched.
        if( index < pictures.size) {
            selectedIndexState.value = index
            selectedId = pictures[index].id
            selectedIdState.value = selectedId
            currentPicture = pictures[index]
            loadLocation()
        }
    }
    /**
     * Removes this view model from PictureStore's listeners while holding that collection's lock.
     */
    override fun onCleared() {
        super.onCleared()
        val mediaStoreManager = PictureStore.holder.requireValue()
        synchronized( mediaStoreManager.listeners ) {
            mediaStoreManager.listeners.remove(this@PhotoViewerViewModel)
        }
    }

}
