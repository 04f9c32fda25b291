package app.ui.compose2

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector

// Error handler for a preferences flow: emits empty Preferences on error
internal val tourFlowLambda1: suspend FlowCollector<Preferences>.(Throwable) -> Unit = {
    emit(emptyPreferences())
}
