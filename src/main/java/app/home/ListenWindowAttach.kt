package app.home

import androidx.compose.runtime.Composable

/**
 * Composed by the guided tours' collection list (UniHubCollectionListScreen) alone. No file tells
 * what it listens for once the list's window is attached, so it does nothing.
 */
@Composable
fun ListenWindowAttach() {
}
