/*
 * Wraps composable content in a class that, when invoked with PaddingValues, draws that content
 * inside a Box padded by those values.
 */
package app.widgets

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class ScaffoldContent(
    private val `$content`: @Composable () -> Unit
) {
    @Composable
    operator fun invoke(
        `$paddingValues`: PaddingValues
    ) {
        Box (Modifier.padding(`$paddingValues`)) {
            `$content`.invoke()
        }
    }
}
