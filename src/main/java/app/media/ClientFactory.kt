/*
 * Exposes the PictureStore constructor as a function that takes a context.
 */
package app.media

import android.content.Context

class ClientFactory {

    companion object {

        val FACTORY: (Context) -> PictureStore = ::PictureStore

    }

}
