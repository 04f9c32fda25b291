/*
 * Assembles the search screen: SearchView reads the query, result and status states from a
 * SearchViewModel, starts SearchLaunchCoroutine once, and hands these states along with keyboard
 * and focus handles to SectionLambda inside a full-size surface. The smaller wrappers route their
 * content through ConfigurationReader to obtain a ScreenConfiguration, while SearchTopBar lays out
 * a back button beside a weighted search field.
 */
package app.compose.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.R
import app.collections.SearchItemData
import app.constellation.SearchField
import app.firmware.ui.SectionLambda
import app.ui.theme.AppTheme
import app.ui.scaffold.ConfigurationReader
import app.ui.scaffold.setTestTag
import app.ui.search.SearchState
import app.ui.search.SearchViewModel
import app.widgets.AppButtons

@Composable
public fun EmptySearch(modifier: Modifier = Modifier) {
    // Kind 1 selects the start-search page in EmptyStateContent.
    ConfigurationReader(content = { config -> EmptyStateContent(kind = 1, modifier = modifier, config = config) })
}

@Composable
public fun NoResultFound(modifier: Modifier = Modifier) {
    // Kind 0 is the one value that selects the no-result page.
    ConfigurationReader(content = { config -> EmptyStateContent(kind = 0, modifier = modifier, config = config) })
}

@Composable
public fun ObjectList(modifier: Modifier = Modifier, searchList: List<SearchItemData>, controller: SoftwareKeyboardController?, onClickItem: (SearchItemData) -> Unit) {
    ConfigurationReader(content = { config -> Extreme(modifier = modifier, searchList = searchList, controller = controller, onClickItem = onClickItem, config = config) })
}

@Composable
public fun SearchItem(start: Int, end: Int, modifier: Modifier, searchResultString: String) {
    // The configuration is received but not passed on; only the highlight range and the text reach
    // SearchItemContent.
    ConfigurationReader(content = { SearchItemContent(start = start, end = end, modifier = modifier, text = searchResultString) })
}

@Composable
public fun SearchTopBar(modifier: Modifier, searchValue: String, onTextChange: (String) -> Unit, onClickDelete: () -> Unit, onBack: () -> Unit, focusRequester: FocusRequester) {
    Row(modifier = modifier.padding(all = 8.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        AppButtons.iconFacultative(iconResHigh = R.drawable.navigate_back_arrow, onClick = onBack)
        Spacer(modifier = Modifier.width(8.dp))
        // Weight 1 lets the field take all the row width left over after the back button and the 8
        // dp spacer.
        var fieldModifier = Modifier.weight(1.0f)
        // the result of setTestTag is applied to the field's modifier
        fieldModifier = fieldModifier.setTestTag(testTag = "search_field")
        SearchField.show(modifier = fieldModifier, value = searchValue, onTextChange = onTextChange, onClickDelete = onClickDelete, focusRequester = focusRequester)
    }
}

@Composable
public fun SearchView(viewModel: SearchViewModel = viewModel(), onBack: () -> Unit, onClickItem: (SearchItemData) -> Unit) {
    // These casts expect the view model properties to be Compose State objects; the states
    // themselves, not their current values, are passed down, so the reads happen inside
    // SectionLambda.
    val queryState = viewModel.queryState as State<String>
    val resultsState = viewModel.resultsState as State<List<SearchItemData>>
    val statusState = viewModel.statusState as State<SearchState>
    val controller = LocalSoftwareKeyboardController.current
    // remember keeps a single FocusRequester across recompositions, so the handle given to
    // SectionLambda stays the same.
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    // A constant key means the effect starts once when SearchView enters composition and is
    // cancelled when it leaves; recomposition does not restart it.
    LaunchedEffect(key1 = null) {
        SearchLaunchCoroutine()
    }
    Surface(modifier = Modifier.fillMaxSize(), color = AppTheme.currentColorScheme().background) {
        SectionLambda(viewModel = viewModel, onBack = onBack, focusRequester = focusRequester, controller = controller, focusManager = focusManager, onClickItem = onClickItem, queryState = queryState, statusState = statusState, resultsState = resultsState)
    }
}
