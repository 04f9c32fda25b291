/*
 * Draws the placeholder shown when no captures match. It uses the same layout as the plain empty
 * view but with a filter icon. The caption is chosen by checking two inputs in order: an active
 * filter comes first, then a non-null filterType, which gives a caption naming that type, and
 * otherwise a default caption. The type's display name comes from resolveFilterTypeName, which
 * looks up a string resource by name at runtime.
 */
package gallery.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.astro.FilterType
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import ui.components.ComposeCallback as GlowColor
import ui.components.glowingCard

@Composable
fun GalleryFilterEmptyView(filterActive: Boolean, filterType: FilterType?, modifier: Modifier = Modifier) {
  Column(
    modifier =
      modifier
        .fillMaxSize()
        .padding(horizontal = 16.dp),
    horizontalAlignment = Alignment.CenterHorizontally,
    verticalArrangement = Arrangement.Center
  ) {
    glowingCard(
      iconRes = R.drawable.ak_filter,
      size = 56.dp,
      callback = GlowColor.Info,
      repeatPulse = true
    )
    Spacer(modifier = Modifier.padding(top = 24.dp))
    Text(
      text = stringResource(R.string.gallery_empty_no_captures_found).uppercase(),
      color = AppColors.textPrimary,
      style = UniTypography.textStyle(TextRole.TitleH2),
      textAlign = TextAlign.Center
    )
    // filterActive is checked first, so a non-null filterType is ignored while it is true; for
    // example, filterActive=true with any filterType still yields the select-filter message.
    val messageText =
      if (filterActive) {
        stringResource(R.string.gallery_empty_select_filter)
      } else if (filterType != null) {
        // This runs only in the non-null branch, so resolveFilterTypeName never receives null.
        val subjectName = resolveFilterTypeName(filterType)
        // The resolved name fills the format argument of this resource.
        stringResource(R.string.gallery_empty_nothing_captured_yet, subjectName)
      } else {
        stringResource(R.string.gallery_empty_nothing_captured_yet_default)
      }
    Text(
      text = messageText,
      color = AppColors.textSecondary,
      style = UniTypography.textStyle(TextRole.BodyCaption),
      textAlign = TextAlign.Center,
      modifier = Modifier.padding(top = 8.dp)
    )
  }
}

// Looks up the filter's string resource by name; falls back to the enum name when none exists.
@Composable
private fun resolveFilterTypeName(filterType: FilterType): String {
  val resources = LocalContext.current.resources
  val packageName = LocalContext.current.packageName
  // A runtime lookup by name, which returns 0 when no string resource has that name in this
  // package.
  val identifier = resources.getIdentifier(filterType.resourceName, "string", packageName)
  return if (identifier != 0) {
    stringResource(identifier)
  } else {
    // With no matching resource, the raw enum constant name is shown instead of failing.
    filterType.name
  }
}
