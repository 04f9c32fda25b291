/*
 * Reserves a 40 dp, full-width, centered area for a search bar and, while the field is unfocused
 * and its trimmed text is empty, composes a hint built from six string resources. The hint keeps
 * one index state, which it hands both to SwitcherCycleJob in a launched coroutine and to
 * SearchSwitcherContent. SearchSwitcherContent also receives the resolved strings, font size,
 * density, a text measurer and the base style inside a width-constrained box.
 */
package app.search2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import app.theme.TextRole
import app.theme.UniTypography

@Composable
fun CenterSearchBar(text: MutableState<String>, focus: MutableState<Boolean>, modifier: Modifier.Companion = Modifier) {
    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier
            .height(40.dp)
            .fillMaxWidth()
    ) {
        // The rotating hint is shown only while the field is unfocused and blank.
        if (!focus.value && text.value.trim().isEmpty()) {
            ViewTextFieldSwitcher()
        }
    }
}
@Composable
fun ViewTextFieldSwitcher() {

    // Remembered so the list is built once per composition entry rather than on every
    // recomposition.
    val switcher = remember {
        listOf(
            R.string.search_switch_1,
            R.string.search_switch_2,
            R.string.search_switch_3,
            R.string.search_switch_4,
            R.string.search_switch_5,
            R.string.search_switch_6,
        )
    }

    val index = remember { mutableIntStateOf(0) }
    // Keyed on Unit, so the job starts once when the hint enters composition and its coroutine is
    // cancelled when the hint leaves, for example once the field gains focus.
    LaunchedEffect(Unit) {
        SwitcherCycleJob(switcher, index).run(this)
    }
    val density = LocalDensity.current
    // Converting 17.5 dp to sp divides by the user's font scale, so the text keeps the same
    // on-screen size whatever that setting is.
    val fontSize = with(density) { 17.5f.dp.toSp() }
    val baseStyle = UniTypography.textStyle(TextRole.BodySecondary).copy(fontSize = fontSize)
    val textMeasurer = rememberTextMeasurer()
    val measuredTexts = switcher.map {
        stringResource(it)
    }
    BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
        SearchSwitcherContent(
            ArrayList(measuredTexts),
            fontSize,
            density,
            textMeasurer,
            baseStyle,
            index
        ).invoke(this)
    }
}
