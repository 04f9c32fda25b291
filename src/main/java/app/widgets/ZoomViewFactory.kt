/*
 * Builds a TouchImageView for AndroidView and sets its listener so the events it reports go to the
 * given callback.
 */
package app.widgets

import android.content.Context
import app.compose.callbacks.ViewListener

internal class ZoomViewFactory(
    private val callback: (ZoomEvent) -> Unit
): (Context) -> TouchImageView {
    override fun invoke(context: Context): TouchImageView {
        return TouchImageView(context).apply {
            listener = ViewListener { event ->
                callback(event)
            }
        }
    }
}
