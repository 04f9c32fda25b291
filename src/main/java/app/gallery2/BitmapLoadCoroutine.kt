/*
 * Launches BitmapLoadCoroutineData on the main dispatcher in scope, giving it state and the
 * thumbnail PictureStore returns for the id of the picture at index in items.
 */
package app.gallery2

import androidx.compose.runtime.MutableState
import app.media.PictureFileInfo
import app.media.PictureStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun BitmapLoadCoroutine(scope: CoroutineScope, items: List<*>, index: Int, state: MutableState<*>) {
    // getThumbnail runs on the caller's thread before launch, since arguments are evaluated first;
    // a bad index or a non-PictureFileInfo element throws here.
    scope.launch(
        Dispatchers.Main,
        block = BitmapLoadCoroutineData(
            state,
            (PictureStore.Companion
                .getInstance()
                .getThumbnail(1, (items.get(index) as PictureFileInfo).id)),
            null
        )
    )
}
