/*
 * The composable transform accepts a link string but emits nothing.
 */
package app.compose

import androidx.compose.runtime.Composable

class NoOpImageTransformerImpl {
    @Composable
    fun transform(link: String) {
    }
}
