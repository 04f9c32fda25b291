/*
 * Renders a titled horizontal list of related articles: a Column stacks an uppercase title above a
 * LazyRow whose items come from a remembered LazyListBuilder. The same contentPadding value feeds
 * both the row's horizontal padding and the LayoutLambda layout modifier, so the two stay in step.
 */
package app.ui.compose2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.theme.AppColors
import app.theme.TextRole
import app.theme.AppTypography
import java.util.Locale

val sectionSpacing = 12.dp
val rowSpacing = 12.dp

@Composable
fun RelatedArticlesSection(
    articles: List<ArticleInfo>,
    onArticleClick: (ArticleInfo) -> Unit,
    modifier: Modifier,
    contentPadding: Dp,
) {
    // This logs on every recomposition of this function, so the debug log shows how often the
    // section is recomposed.
    AppLogger.debug("UniRelatedArticlesSection: recomposition", LogCategory.AppComposeRender)
    Column(
        verticalArrangement = Arrangement.spacedBy(sectionSpacing),
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        // The title is uppercased with Locale.ROOT so the result does not change with the device
        // locale.
        val title = stringResource(2131886248)
        Text(
            text = title.uppercase(Locale.ROOT),
            color = AppColors.textPrimary,
            style = AppTypography.styleFor(TextRole.TitleH2)
        )
        // Row content is rebuilt only when the list or the click handler changes
        val lambda = remember(articles, onArticleClick) { LazyListBuilder(articles, 0, onArticleClick) }
        val layoutModifier = Modifier
            .layout(LayoutLambda(contentPadding, 0))
        val spacedBy = Arrangement.spacedBy(rowSpacing)
        LazyRow(
            modifier = layoutModifier,
            contentPadding = PaddingValues(horizontal = contentPadding),
            horizontalArrangement = spacedBy,
            content = lambda
        )
    }
}
