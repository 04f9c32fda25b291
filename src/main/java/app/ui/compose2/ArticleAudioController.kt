/*
 * Draws one of five small Compose pieces, each reading the shared State value and casting it to
 * the type that piece needs. Variants 0, 2 and 3 read a Boolean, variant 1 reads a nullable
 * FilterType, and any other variant reads a Number used as a rotation in degrees. The cast runs
 * inside invoke, so a State holding another type throws during composition.
 */
package app.ui.compose2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeOff
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import app.theme.TextRole
import app.ui.theme.AppTheme
import app.astro.FilterType
import app.hub.components.CheckSlot

// Composable content blocks that all read a single State; variant selects which one is drawn.
class ArticleAudioController(
    private val state: State<*>,
    private val variant: Int,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The variant is fixed at construction, so an instance always draws the same branch, and
        // only the State value changes what it shows.
        when (variant) {
            0 -> {
                val booleanResource = state.value as Boolean
                // True shows the muted icon in the secondary color, and false shows the speaker
                // icon in the primary color.
                val imageVector = if (booleanResource) Icons.AutoMirrored.Filled.VolumeOff else Icons.AutoMirrored.Filled.VolumeUp
                val color = if (booleanResource) AppColors.textSecondary else AppColors.textPrimary
                Icon(
                    imageVector = imageVector,
                    contentDescription = null,
                    modifier = Modifier.size(2.dp + PendingCommand.iconSize),
                    tint = color
                )
            }
            1 -> {
                val painter = painterResource(R.drawable.ic_filter)
                // Any non-null filter counts as active and gets the accent tint, while null falls
                // back to the default icon color.
                val filter = state.value as FilterType?
                val colorFilter = ColorFilter.tint(
                    if (filter != null) AppColors.accentActive else AppColors.iconDefault
                )
                Image(
                    painter = painter,
                    contentDescription = "Filter",
                    modifier = Modifier.size(24.dp),
                    colorFilter = colorFilter
                )
            }
            2 -> {
                Column(modifier = Modifier) {
                    // Only this first line reacts to the State: true uses the primary color and
                    // false the inactive one.
                    Text(
                        text = stringResource(2131887382),
                        color = if (state.value as Boolean) AppColors.textPrimary else AppColors.textInactive,
                        style = AppTypography.styleFor(TextRole.BodySecondary)
                    )
                    Text(
                        text = stringResource(2131887383),
                        color = AppColors.textSecondary,
                        style = AppTypography.styleFor(TextRole.BodyCaption)
                    )
                }
            }
            3 -> {
                CheckSlot(state.value as Boolean)
            }
            else -> {
                // This is the fallback for every variant other than 0 to 3. The Number becomes
                // Float degrees, so 90 turns the sun icon a quarter turn. An aspectRatio of 1
                // makes the height match the 24dp width.
                Icon(
                    painter = painterResource(R.drawable.ic_sun),
                    contentDescription = "",
                    modifier = Modifier
                        .width(24.dp)
                        .aspectRatio(1.0f, false)
                        .rotate((state.value as Number).toFloat()),
                    tint = AppTheme.getCurrentColorScheme().getPaletteIconColor()
                )
            }
        }
    }
}
