/*
 * Shows a long block of fixed text in a vertically scrollable column sized by device type. An
 * outer full-width column centres one inner column. On a tablet the inner column is held to 328dp
 * wide; otherwise it fills the width. The inner column carries the theme background, the scrolling
 * and the padding, and holds one Text built from the private constant at the end of the file. No
 * state is kept beyond the scroll position remembered by Compose.
 */
package ui.login.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.scaffold.EvUtils
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme

/**
 * Takes no parameters, so it always shows the same text, while colours and typography are read
 * from the current theme on each composition.
 */
@Composable
fun CGUFullSheetContent() {
    // The outer column spans the full width, so the inner column's horizontal centring has the
    // whole width to centre within.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Modifier order matters here: background and width come before verticalScroll, so the
        // background covers the sized box and does not move. The padding comes after
        // verticalScroll, so it applies to the scrolled content, and the 16dp sides and 21dp top
        // and bottom scroll along with the text.
        Column(
            modifier = if (EvUtils.isTablet()) {
                // Tablet case: a 328dp-wide column centred in the outer column, leaving empty
                // space on either side on wider screens.
                Modifier
                    .background(UniTheme.currentColorScheme().backgroundColor())
                    .align(Alignment.CenterHorizontally)
                    .width(328.dp)
            } else {
                // Phone case: same background and alignment but full width, so the centring has no
                // visible effect.
                Modifier
                    .background(UniTheme.currentColorScheme().backgroundColor())
                    .align(Alignment.CenterHorizontally)
                    .fillMaxWidth()
            }
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 21.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A single Text holds the whole string, so paragraph breaks come only from the newline
            // characters inside it.
            Text(
                text = CGU_TMP,
                color = UniTheme.currentColorScheme().textColor(),
                style = AppTypography.body
            )
        }
    }
}

/**
 * Eight paragraphs are joined with +, each but the last ending in a newline, and the last four
 * repeat the first four word for word.
 */
private val CGU_TMP = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Dis sed donec leo tellus at malesuada. Aenean condimentum sit tellus, neque, faucibus amet nibh. Vitae morbi tincidunt sed sed. Mauris cursus eget amet, in. Magna mauris ullamcorper mi mi ut odio. Lacus, nunc, nisl, lobortis purus augue. Vitae laoreet urna justo malesuada non vel, varius.\n" +
        "Posuere amet vitae sit tincidunt arcu imperdiet adipiscing lectus lacus. Cursus condimentum netus malesuada scelerisque sem sed. In lectus libero sagittis maecenas sed. Mauris ullamcorper phasellus integer ornare tellus. Dictumst diam placerat neque phasellus quisque mattis ut est.\n" +
        "Consectetur porttitor molestie tristique ut augue. Sit ac dictum ultrices mauris. Ultrices ut rhoncus feugiat fames ornare pharetra maecenas. Elit turpis nulla convallis elementum nibh. Varius faucibus tortor consectetur arcu tortor neque. Nunc senectus ullamcorper parturient luctus amet. Metus a elit nec ipsum volutpat, lobortis est ac cursus. Id nulla mauris consequat quam pulvinar nunc in turpis. Etiam adipiscing pellentesque lectus pulvinar purus urna.\n" +
        "Sit dolor volutpat, at sed et. Sem sit potenti est turpis donec sagittis, est est ut. Nisi, magna a mauris, augue nec commodo. Posuere neque at vel eu at vestibulum semper ut. Metus semper justo, dui enim eu malesuada suspendisse. Ut et non eget ipsum vulputate posuere tempor ullamcorper amet. Id orci in ipsum a nascetur nisl facilisi neque justo.\n" +
        "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Dis sed donec leo tellus at malesuada. Aenean condimentum sit tellus, neque, faucibus amet nibh. Vitae morbi tincidunt sed sed. Mauris cursus eget amet, in. Magna mauris ullamcorper mi mi ut odio. Lacus, nunc, nisl, lobortis purus augue. Vitae laoreet urna justo malesuada non vel, varius.\n" +
        "Posuere amet vitae sit tincidunt arcu imperdiet adipiscing lectus lacus. Cursus condimentum netus malesuada scelerisque sem sed. In lectus libero sagittis maecenas sed. Mauris ullamcorper phasellus integer ornare tellus. Dictumst diam placerat neque phasellus quisque mattis ut est.\n" +
        "Consectetur porttitor molestie tristique ut augue. Sit ac dictum ultrices mauris. Ultrices ut rhoncus feugiat fames ornare pharetra maecenas. Elit turpis nulla convallis elementum nibh. Varius faucibus tortor consectetur arcu tortor neque. Nunc senectus ullamcorper parturient luctus amet. Metus a elit nec ipsum volutpat, lobortis est ac cursus. Id nulla mauris consequat quam pulvinar nunc in turpis. Etiam adipiscing pellentesque lectus pulvinar purus urna.\n" +
        "Sit dolor volutpat, at sed et. Sem sit potenti est turpis donec sagittis, est est ut. Nisi, magna a mauris, augue nec commodo. Posuere neque at vel eu at vestibulum semper ut. Metus semper justo, dui enim eu malesuada suspendisse. Ut et non eget ipsum vulputate posuere tempor ullamcorper amet. Id orci in ipsum a nascetur nisl facilisi neque justo."
