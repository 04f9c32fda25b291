package app.home

import app.debug.UiStateHolder
import app.uni.models.UniWhatsNewArticle
import kotlinx.coroutines.delay

/**
 * Clears the flag at once when there is no [currentArticle]; otherwise sets it after
 * a short delay if the holder still has a state.
 */
   suspend fun CheckSheetVisibility(
        connection: UiStateHolder,
        currentArticle: androidx.compose.runtime.State<UniWhatsNewArticle?>,
        searchDialogShown: androidx.compose.runtime.MutableState<Boolean>
    ) {
        // With no article the flag is cleared immediately, without the delay.
        if (currentArticle.value == null) {
            setSearchDialogShown(searchDialogShown,
                false)
            return
        }
        delay(300L)
        // Checked after the wait; a null state leaves the flag as it was rather than clearing it.
        if (connection.state.value != null) setSearchDialogShown(searchDialogShown,
            true)
    }
