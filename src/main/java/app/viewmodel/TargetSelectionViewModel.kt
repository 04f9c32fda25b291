/*
 * Mirrors ExploreViewModel's hidden target filters for the target selection screen and turns their
 * count into a status label. selected is seeded from hiddenTargets on creation. After any later
 * change to selected, updateStatus must be called to refresh statusText and hasSelection. This
 * class posts objects only in init.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.bodies.query.ObjectTypeFilter
import app.explore.ExploreViewModel
import app.ui.scaffold.EvUtils
import com.fentavel.valrevik.R
import mivelor.AppContext

/**
 * ViewModel for the target selection screen.
 */
class TargetSelectionViewModel(application: Application) : AndroidViewModel(application) {

    var selected: List<ObjectTypeFilter> = emptyList()

    /**
     * Built from the still-empty list before init runs, so it stays empty until the post from init
     * lands.
     */
    val objects = MutableLiveData(selected.toList())

    val statusText = MutableLiveData(
        AppContext.get().getString(R.string.targets_controls_selection_hide_none)
    )

    val hasSelection = MutableLiveData(false)

    init {
        selected = ExploreViewModel.instance.hiddenTargets
        objects.postValue(selected.toList())
        updateStatus()
    }

    fun updateStatus() {
        val status = when {
            selected.isEmpty() -> AppContext.get().getString(R.string.targets_controls_selection_hide_none)
            selected.size == 1 -> EvUtils.getObjectTypeFilterLabel(selected.first())
            selected.size == ObjectTypeFilter.values().size -> AppContext.get().getString(R.string.targets_controls_selection_hide_all)
            else -> AppContext.get().getString(R.string.targets_controls_selection_hide_several, selected.size.toString())
        }

        val hasSelection = selected.isNotEmpty()

        statusText.postValue(status)
        this.hasSelection.postValue(hasSelection)
    }
}
