/*
 * Handles a chosen search entry in a fixed order. It logs the display name, plays haptic feedback,
 * records the sky object with RecentSearchManager, passes the result to the optional callback, and
 * finally calls hideKeyboardAndClearFocus. Being a function type, the handler can be passed
 * directly wherever a result-selection lambda is expected. selectSkyObject repeats this sequence
 * for a bare SkyObject after wrapping it in a result.
 */
package app.search

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue
import app.catalog3.CatalogSearchResult
import app.catalog3.SkyObject
import app.ui.compose.ComposeCallback
import app.helpers.AppHelpers
import app.storage3.RecentSearchManager

class SearchItemSelectHandler(
    private val haptics: HapticFeedback,
    private val onResult: RecentSearchManager,
    private val onSelected: ComposeCallback?,
    private val keyboardController: SoftwareKeyboardController?,
    private val focusManager: FocusManager,
    private val queryState: MutableState<String>,
    private val textState: MutableState<TextFieldValue>
) : (CatalogSearchResult) -> Unit {

    /**
     * The recent search is stored before the callback runs; if onSelected is null, every other
     * step still runs.
     */
    override fun invoke(item: CatalogSearchResult) {
        AppHelpers.logEvent("search_item_selected", mapOf("name" to item.displayName))
        haptics.performHapticFeedback(HapticFeedbackType.TextHandleMove)
        onResult.addRecentSearch(item.skyObject)
        onSelected?.invoke(item)
        hideKeyboardAndClearFocus(keyboardController, focusManager, haptics, queryState, textState)
    }

    // Selection of a plain catalog object: wrapped into a search result with an empty query
    fun selectSkyObject(item: SkyObject) {
        AppHelpers.logEvent("search_item_selected", mapOf("name" to item.displayName))
        haptics.performHapticFeedback(HapticFeedbackType.TextHandleMove)
        onResult.addRecentSearch(item)
        val result = CatalogSearchResult.from(item, "")
        onSelected?.invoke(result)
        // Called last, so the keyboard and focus are handled only after the recent search and the
        // callback.
        hideKeyboardAndClearFocus(keyboardController, focusManager, haptics, queryState, textState)
    }
}
