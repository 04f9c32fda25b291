/*
 * Maps a fixed integer index to one piece of Compose UI content or to a key value, so a single
 * class can stand in for many small composable lambdas. Each instance keeps its index for life,
 * and every call to invoke branches on it. Most branches emit a Text, Icon, Column or progress
 * indicator with app theme colors and return Unit. Two branches instead cast the second argument
 * and return one of its properties. The first argument is never read.
 */
package app.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowCircleDown
import androidx.compose.material.icons.filled.Autorenew
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.FileDownloadOff
import androidx.compose.material.icons.filled.Memory
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.SignalWifiOff
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.catalog3.CatalogSearchResult
import app.catalog3.SkyObject
import app.compose.components.Dimens
import app.science.ui.ComposableLambdasAlt
import app.theme.AppColors
import app.theme.TextRole
import app.theme.TextStyles
import app.ui.scaffold.AppUtils
import app.ui.theme.AppTypography
import app.ui.theme.AppTheme

/**
 * lambdaIndex picks the branch at construction, so two instances with the same index behave
 * identically and a caller can share one instance per index.
 */
class ComposableLambdaSingletons(private val lambdaIndex: Int): Function2<Any?, Any?, Any?> {
  /**
   * Must run inside composition because branches call stringResource, LocalContext.current and
   * rememberScrollState. Every UI branch returns Unit, since Text, Icon, Column and
   * CircularProgressIndicator all return Unit.
   */
  @Composable
  override operator fun invoke(
    p1: Any?,
    p2: Any?,
  ): Any? {
    // Indices 0 through 28 each have their own branch; any other value, negative ones included,
    // falls to the else branch.
    when (lambdaIndex) {
      0 -> {
        return Text(
          stringResource(R.string.design_system_text_field_character_reward_placeholder),
          color = Color.White
        )
      }
      // Uses the same placeholder styling as case 0 but with white at 70 percent alpha, so this
      // hint reads dimmer than the reward placeholder.
      1 -> {
        return Text(
          stringResource(R.string.design_system_text_field_character_name_placeholder),
          color = Color.White.copy(alpha = 0.7f)
        )
      }
      // The label is limited to one line with an ellipsis, so a long translated string is cut off
      // instead of wrapping and making the search field taller.
      2 -> {
        return Text(
          text = stringResource(R.string.tools_nav_search),
          style = TextStyles.textStyle(TextRole.BodyPrimary).copy(
            color = AppColors.placeholder,
            fontSize = 14.sp
          ),
          maxLines = 1,
          overflow = TextOverflow.Ellipsis
        )
      }
      3 -> {
        return Icon(
          imageVector = Icons.Default.Search,
          contentDescription = null,
          modifier = Modifier.size(18.dp),
          tint = AppColors.placeholder
        )
      }
      // Unlike the search icon above, this icon has a content description, so accessibility
      // services announce it as a clear action.
      4 -> {
        return Icon(
          imageVector = Icons.Default.Cancel,
          contentDescription = "Clear",
          modifier = Modifier.size(18.dp),
          tint = AppColors.placeholder
        )
      }
      // Scroll is applied before padding, so the 16 dp horizontal inset sits inside the scrolling
      // area. The scroll position is remembered across recompositions.
      5 -> {
        return Column(
          modifier = Modifier
          .verticalScroll(rememberScrollState())
          .padding(horizontal = 16.dp),
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start
        ) {
          // The text is read through the current context each time this branch recomposes; nothing
          // here caches it.
          Text(
            text = AppUtils.readCguText(LocalContext.current),
            color = AppTheme.currentColorScheme().paletteColorH,
            style = AppTypography.body
          )
        }
      }
      6 -> {
        return Text(
          text = stringResource(R.string.search_results_empty),
          style = TextStyles.textStyle(TextRole.BodySecondary),
          color = AppColors.textSecondary
        )
      }
      // Uses the same icons as cases 3 and 4, tinted with the secondary icon and text colors.
      7 -> {
        return Icon(
          imageVector = Icons.Default.Search,
          contentDescription = null,
          modifier = Modifier.size(18.dp),
          tint = AppColors.iconSecondary
        )
      }
      8 -> {
        return Icon(
          imageVector = Icons.Default.Cancel,
          contentDescription = "Clear",
          modifier = Modifier.size(18.dp),
          tint = AppColors.textSecondary
        )
      }
      9 -> {
        return Text(stringResource(R.string.lumen_log_title))
      }
      // Cases 10, 11 and 13 draw nothing and return Unit, which leaves the slot empty.
      10 -> return Unit
      11 -> return Unit
      12 -> {
        // Reads the shared lambda holder; the value itself is not used
        ComposableLambdasAlt.lambdaOne
        return Unit
      }
      13 -> return Unit
      // Draws a small 20 dp spinner with a 2 dp stroke in the primary icon color.
      14 -> {
        return CircularProgressIndicator(
          modifier = Modifier.size(20.dp),
          color = AppColors.iconPrimary,
          strokeWidth = 2.dp
        )
      }
      // Precondition: p2 must be a SkyObject, or the cast throws ClassCastException. This branch
      // returns the object's resourceKey rather than drawing UI.
      15 -> {
        p2 as SkyObject
        return p2.resourceKey
      }
      // Follows the same pattern for a CatalogSearchResult and returns its id; p1 is ignored here
      // too.
      16 -> {
        p2 as CatalogSearchResult
        return p2.id
      }
      17 -> {
        return Text(text = stringResource(R.string.db_download_description))
      }
      18 -> {
        return Text(text = stringResource(R.string.db_download_title))
      }
      19 -> {
        return Icon(
          imageVector = Icons.Default.MoreVert,
          contentDescription = "Browser preference",
          tint = AppColors.iconPrimary
        )
      }
      // Cases 20 and 21 both show a check mark: a 16 dp one in the selected tint, and a white one
      // at medium icon size.
      20 -> {
        return Icon(
          imageVector = Icons.Default.Check,
          contentDescription = null,
          modifier = Modifier.size(16.dp),
          tint = AppColors.iconSelected
        )
      }
      21 -> {
        return Icon(
          imageVector = Icons.Default.Check,
          contentDescription = null,
          modifier = Modifier.size(Dimens.iconSizeMedium),
          tint = Color.White
        )
      }
      // Cases 22 through 28 are white status icons. Most of them use bannerHeight as their size,
      // while cases 25 and 28 use iconSizeMedium.
      22 -> {
        return Icon(
          imageVector = Icons.Default.Memory,
          contentDescription = null,
          modifier = Modifier.size(Dimens.bannerHeight),
          tint = Color.White
        )
      }
      23 -> {
        return Icon(
          imageVector = Icons.Default.Download,
          contentDescription = null,
          modifier = Modifier.size(Dimens.bannerHeight),
          tint = Color.White
        )
      }
      24 -> {
        return Icon(
          imageVector = Icons.Default.ArrowCircleDown,
          contentDescription = null,
          modifier = Modifier.size(Dimens.bannerHeight),
          tint = Color.White
        )
      }
      25 -> {
        return Icon(
          imageVector = Icons.Default.FileDownloadOff,
          contentDescription = null,
          modifier = Modifier.size(Dimens.iconSizeMedium),
          tint = Color.White
        )
      }
      26 -> {
        return Icon(
          imageVector = Icons.Default.Autorenew,
          contentDescription = null,
          modifier = Modifier.size(Dimens.bannerHeight),
          tint = Color.White
        )
      }
      27 -> {
        return Icon(
          imageVector = Icons.Default.Check,
          contentDescription = null,
          modifier = Modifier.size(Dimens.bannerHeight),
          tint = Color.White
        )
      }
      // The else branch after this one repeats case 21, so an unknown index shows a white medium
      // check mark instead of throwing.
      28 -> {
        return Icon(
          imageVector = Icons.Default.SignalWifiOff,
          contentDescription = null,
          modifier = Modifier.size(Dimens.iconSizeMedium),
          tint = Color.White
        )
      }
      else -> return Icon(
        imageVector = Icons.Default.Check,
        contentDescription = null,
        modifier = Modifier.size(Dimens.iconSizeMedium),
        tint = Color.White
      )
    }
  }
}
