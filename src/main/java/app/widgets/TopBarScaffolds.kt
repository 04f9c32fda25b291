/*
 * Wraps Scaffold around a top bar from TopBarContent that collapses on scroll. One
 * exitUntilCollapsedScrollBehavior is given both to the bar and, through its
 * nestedScrollConnection, to the scaffold modifier, so scrolling the content drives the bar. The
 * container colour comes from AppTheme's current scheme.
 */
package app.widgets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import app.topbar.TopBarContent
import app.ui.theme.AppTheme

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBarScaffold(
    modifier: Modifier = Modifier,
    title: String,
    navigation: ComposableLambda,
    actions: @Composable RowScope.() -> Unit,
    content: ComposableLambda,
) {
    // The same behavior instance must reach both the modifier and the top bar, or scrolling would
    // not move the bar.
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()
    val mod = modifier.nestedScroll(scrollBehavior.nestedScrollConnection)
    val colors = AppTheme.currentColorScheme.background
    Scaffold(
        modifier = mod,
        topBar = TopBarContent(
            navigation = navigation,
            actions = actions,
            scrollBehavior = scrollBehavior,
            title = title
        ),
        containerColor = colors,
        content = ScaffoldContent(content),
    )
}
