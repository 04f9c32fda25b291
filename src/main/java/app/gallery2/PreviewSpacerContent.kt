/*
 * Draws one lazy-grid item chosen by kind: a spacer as tall as the bottom padding, a spacer for
 * the top padding plus 42dp, or, for any other kind, a message built from the no-photos title and
 * message strings. Heights are computed from the given PaddingValues on each composition, so they
 * follow changes to the padding.
 */
package app.gallery2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.ui.theme.AppTypography
import app.ui.theme.LocalColorScheme

class PreviewSpacerContent(
    val padding: PaddingValues,
    val kind: Int,
) : @Composable LazyGridItemScope.() -> Unit {
    @Composable
    override fun invoke(
        scope: LazyGridItemScope,
    ) {
        when (kind) {
            0 -> {
                Spacer(Modifier.height(padding.calculateBottomPadding()))
            }

            1 -> {
                // With 24dp of top padding, this spacer is 66dp tall.
                Spacer(Modifier.height(padding.calculateTopPadding() + 42.dp))
            }

            else -> {
                // Empty-state message below the top spacing
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Spacer(Modifier.height(16.dp))

                    // align overrides the Column's Start alignment for this child only, so the
                    // title is centered horizontally.
                    Text(
                        text = stringResource(R.string.no_photos_title),
                        color = LocalColorScheme.current.textColor(),
                        modifier = Modifier.Companion.align(Alignment.Companion.CenterHorizontally),
                        style = AppTypography.titleStyle
                    )

                    Spacer(Modifier.height(8.dp))

                    // textAlign centers each wrapped line, while align centers the text block
                    // itself.
                    Text(
                        text = stringResource(R.string.no_photos_message),
                        color = LocalColorScheme.current.textColor(),
                        modifier = Modifier.Companion.align(Alignment.Companion.CenterHorizontally),
                        textAlign = TextAlign.Companion.Center,
                        style = AppTypography.bodyStyle
                    )

                    // Bottom padding plus 142dp; for example, 48dp of padding gives 190dp of space
                    // under the message.
                    Spacer(Modifier.height(padding.calculateBottomPadding() + 142.dp))
                }

            }
        }
    }
}
