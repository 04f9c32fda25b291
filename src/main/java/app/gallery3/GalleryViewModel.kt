/*
 * Keeps the device pictures grouped into date bundles for the gallery grid, along with the user's
 * multi-selection. It registers itself as a metadata listener on the shared PictureStore. Each
 * onMetadata delivery replaces pictures, and that setter calls loadPictures, which regroups on a
 * background coroutine and posts the result to photosLiveData. Selection lives in selectedIds and
 * is mirrored to selectedLiveData. toggleSelection reruns loadPictures so that each
 * UserProfilePhoto's isSelected flag follows the selection. If the read-images permission is
 * missing at construction, the permission name is posted through permissionLiveData instead of
 * launching ComponentSwitchMaps.
 */
package app.gallery3

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.discovery.AnalyticsTracker
import app.media.MetadataCallback
import app.media.PictureFileInfo
import app.media.PictureStore
import app.onboarding2.OneShot
import app.ui.compose.SortComparator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import java.text.DateFormat
import java.util.Date
import mivelor.AppContext

class GalleryViewModel(application: Application) : AndroidViewModel(application), MetadataCallback {

    /**
     * Date bundles in display order. Each completed loadPictures run posts a freshly built list
     * here.
     */
    val photosLiveData = MutableLiveData(listOf<PhotoBundle>())
    /**
     * deleteSelected does nothing unless this is true. toggleSelection sets it back to false when
     * the last id is removed.
     */
    val selecting = mutableStateOf(false)
    val selectedLiveData = MutableLiveData(listOf<Long>())
    val loadingState = mutableStateOf(false)
    val pendingState = mutableStateOf(false)
    /**
     * The setter regroups on every assignment, so assigning the same list again still costs a full
     * loadPictures run.
     */
    var pictures = listOf<PictureFileInfo>()
        set(value) {
            field = value
            loadPictures()
        }
    /**
     * Updates replace this list instead of mutating it, so a list already posted to
     * selectedLiveData keeps its contents.
     */
    var selectedIds = listOf<Long>()
    /**
     * Holds the running regroup so that the next loadPictures call can cancel it.
     */
    private var loadJob: Job? = null
    val permissionLiveData = MutableLiveData<OneShot<String>>()

    init {
        val mediaStoreManager = PictureStore.holder.requireValue()
        mediaStoreManager.addListener(this)
        // Android 13 (TIRAMISU) and later check READ_MEDIA_IMAGES; older releases check
        // READ_EXTERNAL_STORAGE.
        val permissionString = if( Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU )
            Manifest.permission.READ_EXTERNAL_STORAGE
        else Manifest.permission.READ_MEDIA_IMAGES
        if (ContextCompat.checkSelfPermission(
                getApplication(),
                permissionString
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Launched in viewModelScope, so it is cancelled together with the view model.
            viewModelScope.launch(Dispatchers.Default) {

                ComponentSwitchMaps(
                    viewModel = this@GalleryViewModel
                )
            }
        } else {
            // postValue may be called from any thread; observers receive the value on the main
            // thread.
            permissionLiveData.postValue(OneShot(permissionString))
        }
    }

    /**
     * The assignment goes through the pictures setter and so starts a regroup.
     */
    override fun onMetadata(pictures: ArrayList<PictureFileInfo>) {
        this.pictures = pictures
    }

    /**
     * Acts only in selection mode. onDone is handed to deletePictures unchanged, and nothing here
     * clears the selection or reloads pictures.
     */
    fun deleteSelected( activity: Activity, onDone: () -> Unit ){
        if( selecting.value ){
            viewModelScope.launch( Dispatchers.Default ) {
                // Holds the lock on the current selectedIds list while reading its size and
                // passing it to deletePictures.
                synchronized( selectedIds ) {
                    val params = Bundle().apply {
                        // "nb" records how many pictures the gallery_multiple_delete event covers.
                        putInt("nb", selectedIds.size)
                    }

                    AnalyticsTracker.instanceProvider.get().addDeviceInfo(params, "gallery_multiple_delete")
                    val mediaStoreManager = PictureStore.holder.requireValue()
                    mediaStoreManager.deletePictures(
                        activity = activity,
                        contentResolver = AppContext.getContext().contentResolver,
                        pictureIds = selectedIds,
                        onDone = onDone
                    )
                }
            }
        }
    }

    fun clearSelection(){
        // photosLiveData is left as it is, so the bundles keep their old isSelected flags until
        // the next loadPictures run.
        selecting.value = false
        synchronized( selectedIds ) {
            selectedIds = listOf()
            selectedLiveData.postValue(selectedIds)
        }
    }

    /**
     * Each call launches its own coroutine and cancels the previous run.
     */
    @Synchronized
    fun loadPictures(){
        // Cancellation is cooperative. The old run stops at its next yield(), and if that comes
        // before the final post it posts nothing.
        loadJob?.cancel()
        loadJob = viewModelScope.launch(Dispatchers.Default) {
            val newPictures = arrayListOf<PhotoBundle>()
            // Group pictures by date
            val groupedPictures = mutableMapOf<String, ArrayList<UserProfilePhoto>>()
            var lastDate = ""
            // Uses the default locale's date style, so grouping keys and bundle titles follow the
            // device locale and ignore time of day.
            val dateFormat = DateFormat.getDateInstance()
            // yield() lets the loop stop between pictures once this run is cancelled. Groups
            // form from consecutive runs of one date. Dates A, A, B, A give three bundles: A(2),
            // B(1), A(1).
            pictures.sortedWith(SortComparator(18)).forEach { picture ->
                yield()
                // Pictures taken at 09:00 and at 21:00 on the same day format to the same key.
                val newDate = dateFormat.format( Date(picture.date))
                if( newDate != lastDate) {
                    // New date group
                    if( groupedPictures[lastDate]?.isNotEmpty() == true){
                        // The bundle is emitted as soon as its run of dates ends, because the map
                        // entry for a date is overwritten if that date appears again later.
                        newPictures.add(PhotoBundle(date = lastDate, photos = groupedPictures[lastDate]!!))
                    }
                    // Replaces any earlier list for this date, so a repeated date starts a new
                    // bundle instead of extending the old one.
                    groupedPictures[newDate] = ArrayList()
                    lastDate = newDate
                }
                // isSelected reflects the selection as it stands at this moment; a later toggle
                // reruns the whole load to refresh it.
                synchronized( selectedIds ) {
                    val mediaStoreManager = PictureStore.holder.requireValue()
                    groupedPictures[newDate]?.add(
                        UserProfilePhoto(
                            uri = mediaStoreManager.getImageUri(
                                id = picture.id
                            ),
                            id = picture.id,
                            isSelected = selectedIds.contains(picture.id),
                            fileName = picture.name
                        )
                    )
                }
            }
            // Add the last group
            if (groupedPictures[lastDate]?.isNotEmpty() == true) {
                // The final run of dates is never closed inside the loop, so it is emitted here.
                newPictures.add(PhotoBundle(date = lastDate, photos = groupedPictures[lastDate]!!))
            }
            // Last cancellation point: a run cancelled during grouping ends here without posting.
            yield()
            synchronized( photosLiveData ) {
                photosLiveData.postValue(newPictures)
            }
        }
    }

    /**
     * Copies the list before changing it so the previously posted list stays intact. Removing the
     * final id also leaves selection mode, while adding an id never enters it here. Either way the
     * grid is regrouped so that isSelected is refreshed.
     */
    fun toggleSelection( id: Long ){
        if( selectedIds.contains(id)){
            selectedIds = arrayListOf(*selectedIds.toTypedArray()).apply { remove(id) }
            selectedLiveData.postValue( selectedIds )
            if( selectedIds.isEmpty() ){
                selecting.value = false
            }
        }else{
            selectedIds = arrayListOf(*selectedIds.toTypedArray()).apply { add(id) }
            selectedLiveData.postValue( selectedIds )
        }
        loadPictures()
    }

    /**
     * Removes this view model from PictureStore's listeners while holding a lock on that
     * collection, so the store stops calling onMetadata on it.
     */
    override fun onCleared() {
        super.onCleared()
        val mediaStoreManager = PictureStore.holder.requireValue()
        synchronized( mediaStoreManager.listeners ) {
            mediaStoreManager.listeners.remove( this@GalleryViewModel )
        }
    }
}
