/*
 * Groups the tour close confirmation's texts and a cancel label as composable getters over string
 * resources, so each read resolves during composition.
 */
package app.ui.compose2

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R

/** Texts by area, as the tour's close confirmation ([UniTourCloseConfirmation]) reads them. */
object AppStrings {
    object app {
        object tour2 {
            val closeTitle: String @Composable get() = stringResource(R.string.tour_close_title)
            val quitAction: String @Composable get() = stringResource(R.string.tour_close_quit)
        }

        object common {
            /**
             * The cancel label comes from the Android platform's own resources, not the app's.
             */
            val cancel: String @Composable get() = stringResource(android.R.string.cancel)
        }
    }
}
