/*
 * Renders one of two full-page empty states through ErrorPageView.errorPage, picking the images
 * and strings from an integer kind and capping the width at landscapeMaxWidth when the screen is
 * in landscape.
 */
package app.compose.content

import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.R
import app.onboarding2.ScreenConfiguration
import app.widgets.ErrorPageView

@Composable
fun EmptyStateContent(kind: Int, modifier: Modifier, config: ScreenConfiguration) {
    // Only kind 0 gives the no-result page; any other value, such as the 1 passed by EmptySearch,
    // falls through to the start-search page.
    if (kind == 0) {
        ErrorPageView.errorPage(if (config.isLandscape) modifier.widthIn(max = config.landscapeMaxWidth) else modifier, R.drawable.label_noresult, R.drawable.monochromon, stringResource(R.string.label_noresult), stringResource(R.string.message_noresult))
    } else {
        ErrorPageView.errorPage(if (config.isLandscape) modifier.widthIn(max = config.landscapeMaxWidth) else modifier, R.drawable.label_startsearch, R.drawable.digi_headphone_white, stringResource(R.string.label_startsearch), stringResource(R.string.message_startsearch))
    }
}
